/*
 * Writes every RulesSwitchModel received into paiPanSetData.majorLiuShi, and keeps nothing while
 * paiPanSetData is null.
 */
package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

class MajorLiuShiListener(private val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {

        activity.paiPanSetData?.majorLiuShi = it
    }
}
