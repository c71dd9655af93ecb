package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

/**
 * Writes the switched rule back into the screen's switch data as majorYuanJuDz; dropped when no data is
 * loaded.
 */
class YuanJuDiZhiCallback(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.getSwitchData()?.majorYuanJuDz = it
    }
}
