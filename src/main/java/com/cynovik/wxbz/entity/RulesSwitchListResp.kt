/*
 * Wraps a result code, a message and a RulesSwitchData payload.
 */
package com.cynovik.wxbz.entity

class RulesSwitchListResp {
    var code: Int = 0
    var msg: String = ""
    var obj: RulesSwitchData = RulesSwitchData()
}
