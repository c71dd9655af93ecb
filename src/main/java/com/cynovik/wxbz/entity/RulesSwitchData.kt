/*
 * Groups three lists of RulesSwitchModel entries, each starting empty.
 */
package com.cynovik.wxbz.entity

import java.util.ArrayList

class RulesSwitchData {
    var tianGanList: ArrayList<RulesSwitchModel> = ArrayList()
    var diZhiList: ArrayList<RulesSwitchModel> = ArrayList()
    var userSetints: ArrayList<RulesSwitchModel> = ArrayList()
}
