package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

/**
 * A Function1 usable as a lambda; a null paiPanSetData drops the value.
 */
class MajorLiuNianXingYunListener(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.paiPanSetData?.majorLiuNianXingYun = it
    }
}
