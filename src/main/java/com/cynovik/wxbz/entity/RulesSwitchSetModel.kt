/*
 * Names a group and lists its child settings.
 */
package com.cynovik.wxbz.entity

import java.util.ArrayList

class RulesSwitchSetModel {

    var name: String = ""

    var dataList: ArrayList<RulesSwitchSetChildModel> = arrayListOf()
}
