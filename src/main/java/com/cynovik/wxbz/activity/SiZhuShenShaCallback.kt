package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

/**
 * Writes the switched rule back into the screen's switch data as majorSiZhuShenSha; dropped when no data is
 * loaded.
 */
class SiZhuShenShaCallback(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.getSwitchData()?.majorSiZhuShenSha = it
    }
}
