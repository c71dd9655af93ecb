package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

/**
 * Writes the switched rule back into the screen's switch data as majorAuspiciousBirthPosition; dropped when no data is
 * loaded.
 */
class SetListener22Listener1(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.getSwitchData()?.majorAuspiciousBirthPosition = it
    }
}
