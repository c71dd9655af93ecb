/*
 * Wraps a result code, a message and a ReportDetailModel payload that starts empty.
 */
package com.cynovik.wxbz.entity

class ReportDetailResp {
    var code: Int = 0
    var msg: String = ""
    var obj: ReportDetailModel = ReportDetailModel()
}
