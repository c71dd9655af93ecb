/*
 * Assigns each incoming RulesSwitchModel to paiPanSetData.majorLiuYue, and ignores it when
 * paiPanSetData is null.
 */
package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

class MajorLiuYueListener(private val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {

        activity.paiPanSetData?.majorLiuYue = it
    }
}
