/*
 * Holds one day's perpetual calendar data as plain strings, plus a week number and a list of sizhu
 * strings; only the weekday label is derived.
 */
package com.cynovik.wxbz.entity

import java.util.ArrayList

import app.main.module.util.DateUtil

class PerpetualCalendarModel {
    var id:Long = 0
    var year:String = ""
    var month = ""
    var day = ""
    //农历年月
    var lunarCalendarTime = ""

    var lunarCalendarDay = ""

    var week = -1

    var yearOf = ""

    var fiveElements = ""

    var pengzuTaboos = ""

    var eclipticUnderworld = ""

    var twelveValues = ""

    var yearPassedDay = ""

    var yearRemainDay = ""

    var suitable = ""

    var avoid = ""

    var thoroughfare = ""

    var fetalGodFormula = ""

    var moslemCalendar = ""

    var fiveElementsToday = ""

    var luckyGod = ""

    var demon = ""

    var moon = ""

    var sunMoonYellowScripture = ""

    var mengZhongjiYue = ""

    var nineStars = ""

    var lizao = ""

    var distanceChuXiDayCount = ""

    var siZhuList = ArrayList<String>()

    /**
     * Adds one to week before the lookup, so week 0 is passed as 1 and the default of -1 is passed
     * as 0; what comes back for each is up to DateUtil.getChineseWeekday.
     */
    val weekDesc: String get() {
        return DateUtil.getChineseWeekday(week+1)
    }
}
