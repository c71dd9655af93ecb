package com.calendar.lunar

import com.nlf.calendar.Lunar
import java.util.Date

/**
 * The four pillars of a moment (now by default), by the BaZi rules: the year changes at 立春 and
 * the month at each 节. toString() gives the lunar date, e.g. "甲辰年三月初五".
 */
class BaziInfo(date: Date = Date()) {

    private val lunar: Lunar = Lunar.fromDate(date)
    private val eightChar = lunar.eightChar

    fun stemYear(): String = eightChar.yearGan
    fun stemMonth(): String = eightChar.monthGan
    fun stemDay(): String = eightChar.dayGan
    fun stemHour(): String = eightChar.timeGan

    fun branchYear(): String = eightChar.yearZhi
    fun branchMonth(): String = eightChar.monthZhi
    fun branchDay(): String = eightChar.dayZhi
    fun branchHour(): String = eightChar.timeZhi

    override fun toString(): String =
        lunar.yearInGanZhi + "年" + lunar.monthInChinese + "月" + lunar.dayInChinese
}
