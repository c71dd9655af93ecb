/*
 * Holds one second-level setting, with a default switch and a user switch that can be reset to it.
 */
package com.cynovik.wxbz.entity

import java.io.Serializable

/**
 * 规则设置列表数据源 二级
 */
class RulesSwitchSetChildModel : Serializable {
    var id: Long = 0
    var setingId: Int = 1
    var type: Int = 1 // 二级类型
    var name = ""
    var setingSwitch: Int = 1
    var conditionType = ""
    var userSetingSwitch: Int = 1 // 用户开启状态

    fun getUserRuleSwitch(): Boolean {
        // Any value other than 1, including 0, reads as off.
        return userSetingSwitch == 1
    }

    fun resetUserSettingParams() {
        // Restores the user switch to the default setingSwitch.
        userSetingSwitch = setingSwitch
    }
}
