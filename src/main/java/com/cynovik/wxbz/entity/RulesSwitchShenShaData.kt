/*
 * Holds one rule's settings plus its list of 神煞 entries, which starts empty.
 */
package com.cynovik.wxbz.entity

import java.util.ArrayList

/**
 * 神煞设置返回结果
 */
class RulesSwitchShenShaData {
    var baZiSeting: RulesSwitchModel = RulesSwitchModel()
    var setingShenShaList:ArrayList<RulesSwitchShenShaModel> = ArrayList() //二级数据
}
