/*
 * Holds one rule's settings plus its second-level groups.
 */
package com.cynovik.wxbz.entity

import java.util.ArrayList

class RulesSwitchSetData {
    var baZiSeting: RulesSwitchModel = RulesSwitchModel()
    var setingChildList:ArrayList<RulesSwitchSetModel> = arrayListOf() //二级数据
}
