/*
 * Pairs each rule's default switch, value and compute way with the user's own copies of them.
 * Reset copies the defaults over the user's values.
 */
package com.cynovik.wxbz.entity

import java.io.Serializable

class RulesSwitchModel : Serializable{
    var id: Long = 0
    var setingId: Long = 0
    var type: Int = 1 // 类型规则
    var ruleName: String = "" // 规则名字
    var ruleDefaultSwitch: Int = 1 // 默认开关状态
    var ruleDefaultValue: String = "" // 使用的规则
    var ruleComputeWay: Int = 2
    var userRuleSwitch: Int = 1 // 用户开关状态
    var userRuleValue: String = "" // 使用的规则
    var userRuleComputeWay: Int = 2

    /**
     * Removes every CRLF pair from userRuleValue; for example, "a\r\nb" becomes "ab", while a lone
     * \n stays.
     */
    val ruleValueText: String get() {
        return userRuleValue.replace("\r\n","")
    }

    fun getUserRuleSwitchText() : String {
        // Only 1 counts as on (开启); 0 or any other value shows 关闭.
        return if (userRuleSwitch == 1) "开启" else "关闭"
    }

    /**
     * After this runs, all three user fields equal their defaults, undoing any user change.
     */
    fun resetUserSettingParams(){
        userRuleSwitch = ruleDefaultSwitch
        userRuleValue = ruleDefaultValue
        userRuleComputeWay = ruleComputeWay
    }
}
