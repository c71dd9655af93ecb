package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

/**
 * Stores the toggled rule back as majorYuanJuTg; nothing is stored before the settings have loaded.
 */
class YuanJuTianGanRuleListener(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.paiPanSetData?.majorYuanJuTg = it
    }
}
