/*
 * Writes the toggled rule into paiPanSetData.majorQiYun, skipping it while paiPanSetData is null.
 */
package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

class SetListener2Listener1(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.paiPanSetData?.majorQiYun = it
    }
}
