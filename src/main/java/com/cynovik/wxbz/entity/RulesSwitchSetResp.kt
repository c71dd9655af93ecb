/*
 * Wraps a result code, a message and a RulesSwitchSetData payload.
 */
package com.cynovik.wxbz.entity

class RulesSwitchSetResp {
    var code: Int = 0
    var msg: String = ""
    var obj: RulesSwitchSetData = RulesSwitchSetData()
}
