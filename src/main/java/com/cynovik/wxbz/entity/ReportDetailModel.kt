/*
 * Holds one report's status, zodiac animal, solar time and chart models, each starting from an
 * empty default object or value.
 */
package com.cynovik.wxbz.entity

import android.text.TextUtils

import java.util.ArrayList

import app.main.module.util.DateUtil

class ReportDetailModel {
    var reportStatus: Int = 0
    var animal: String = ""
    var solarTime: String = ""
    var baZi: BaZiModel = BaZiModel()
    var baZiVos: ArrayList<BaZiListOnSiZhuModel> = ArrayList()
    var paiPanReport: PaiPanReportModel = PaiPanReportModel()

    fun getDateFormat() : String {
        // An empty solarTime returns "" directly, so DateUtil only ever receives a non-empty
        // string to convert.
        if (TextUtils.isEmpty(solarTime)) {
            return ""
        }
        return DateUtil.convertDateFormat(solarTime,"yyyy-MM-dd HH:ss","yyyy年MM月dd日 HH:ss")
    }
}
