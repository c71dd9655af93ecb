package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

class MajorLiuRiListener(private val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {

        // When paiPanSetData is null the selection is discarded, not queued.
        activity.paiPanSetData?.majorLiuRi = it
    }
}
