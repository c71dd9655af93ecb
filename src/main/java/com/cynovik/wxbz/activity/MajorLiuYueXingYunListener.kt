/*
 * As a one-argument callback, it sets paiPanSetData.majorLiuYueXingYun to the given value, or does
 * nothing when null.
 */
package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

class MajorLiuYueXingYunListener(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.paiPanSetData?.majorLiuYueXingYun = it
    }
}
