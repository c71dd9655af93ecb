/*
 * Holds a report's status, animal, solar time, chart, opinion and per-pillar lists, all starting
 * from empty defaults. The dateFormat property derives its display text from solarTime.
 */
package com.cynovik.wxbz.entity

import android.text.TextUtils

import java.util.ArrayList

import app.main.module.util.DateUtil

class ReportDetailNewModel {
    var reportStatus: Int = 0
    var animal: String = "" // 生肖
    var solarTime: String = ""
    var baZi: BaZiModel = BaZiModel()
    var baZiOpinion:BaZiOpinion = BaZiOpinion()
    var baZiVos: ArrayList<BaZiListOnSiZhuModel> = ArrayList()
    var paiPanReportVos: ArrayList<PaiPanReportNewModel> = ArrayList()
    var userPaiPanReport: UserPaiPanReportModel = UserPaiPanReportModel()

    val dateFormat: String get() {
        // An empty solarTime gives "" without calling DateUtil. Otherwise the dash-separated
        // pattern is rewritten into the 年月日 pattern.
        if (TextUtils.isEmpty(solarTime)) {
            return ""
        }
        return DateUtil.convertDateFormat(solarTime,"yyyy-MM-dd HH:ss","yyyy年MM月dd日 HH:ss")
    }
}
