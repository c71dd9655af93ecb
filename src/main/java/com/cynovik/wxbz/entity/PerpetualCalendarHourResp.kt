/*
 * Wraps a status code and message around a list of hour entries, empty by default.
 */
package com.cynovik.wxbz.entity

import java.util.ArrayList

class PerpetualCalendarHourResp {
    var code = 0
    var msg = ""
    var obj = ArrayList<PerpetualCalendarHourModel>()
}
