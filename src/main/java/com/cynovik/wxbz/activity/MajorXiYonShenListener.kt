package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

class MajorXiYonShenListener(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        // If paiPanSetData is null, the chosen value is silently dropped.
        activity.paiPanSetData?.majorXiYonShen = it
    }
}
