/*
 * Wraps a status code and message around one day's calendar model, which is never null by default.
 */
package com.cynovik.wxbz.entity

class PerpetualCalendarResp {
    var code = 0
    var msg = ""
    var obj = PerpetualCalendarModel()
}
