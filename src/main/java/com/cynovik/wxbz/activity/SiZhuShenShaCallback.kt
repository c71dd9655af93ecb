/*
 * Writes the toggled rule into paiPanSetData.majorSiZhuShenSha, skipping it while paiPanSetData is
 * null.
 */
package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

class SiZhuShenShaCallback(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.paiPanSetData?.majorSiZhuShenSha = it
    }
}
