/*
 * Writes the toggled rule into paiPanSetData.majorLiuRiXingYun, skipping it while paiPanSetData is
 * null.
 */
package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

class SetListener11Listener1(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.paiPanSetData?.majorLiuRiXingYun = it
    }
}
