package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

class MajorJiaoYunListener(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        // Dropped without error when paiPanSetData is null; nothing is stored.
        activity.paiPanSetData?.majorJiaoYun = it
    }
}
