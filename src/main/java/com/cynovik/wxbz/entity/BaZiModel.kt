/*
 * Holds one person's birth chart as mutable, serializable fields: the Gregorian date parts, the
 * lunar date, per-pillar strings for the year, month, day and hour pillars, and five-element
 * scores kept as decimal strings. Computed properties build display strings from these fields each
 * time they are read and cache nothing, so the fields must be filled before they are read. The
 * five-element scores are parsed as Double and scaled by 1000 into Int values. diffDaysByLunar
 * combines the lunar calendar library with DateUtil to count days from the preceding jie solar
 * term.
 */
package com.cynovik.wxbz.entity

import android.text.TextUtils
import java.io.Serializable
import java.util.Locale
import com.nlf.calendar.Solar as SolarDate
import app.main.module.util.DateUtil

class BaZiModel : Serializable {

    // 基本信息
    var id: String = ""
    /**
     * year is a String while the other date parts are Int: dateFormat and baZiYmd insert it as it
     * is, and diffDaysByLunar parses it with toInt.
     */
    var year: String = ""
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0

    // 农历
    var nongLiYear: String = ""
    var nongLiMonth: String = ""
    var nongLiDay: String = ""
    var nongLiHour: String = ""

    // 天干
    var tianGanYear: String = ""
    var tianGanYearRemark: String = ""
    var tianGanMonth: String = ""
    var tianGanMonthRemark: String = ""
    var tianGanDay: String = ""
    var tianGanDayRemark: String = ""
    var tianGanHour: String = ""
    var tianGanHourRemark: String = ""

    // 八字
    var baZiYear: String = ""
    var baZiMonth: String = ""
    var baZiDay: String = ""
    var baZiHour: String = ""

    // 五行
    var fiveElementsYear: String = ""
    var fiveElementsMonth: String = ""
    var fiveElementsDay: String = ""
    var fiveElementsHour: String = ""

    // 地支
    var diZhiYear: String = ""
    var diZhiYearRemark: String = ""
    var diZhiMonth: String = ""
    var diZhiMonthRemark: String = ""
    var diZhiDay: String = ""
    var diZhiDayRemark: String = ""
    var diZhiHour: String = ""
    var diZhiHourRemark: String = ""

    // 藏干
    var zangGanYear: String = ""
    var zangGanMonth: String = ""
    var zangGanDay: String = ""
    var zangGanHour: String = ""

    // 纳音
    var naYinYear: String = ""
    var naYinMonth: String = ""
    var naYinDay: String = ""
    var naYinHour: String = ""

    // 旬空
    var xunKongYear: String = ""
    var xunKongMonth: String = ""
    var xunKongDay: String = ""
    var xunKongHour: String = ""

    // 旬
    var xunYear: String = ""
    var xunMonth: String = ""
    var xunDay: String = ""
    var xunHour: String = ""

    // 地势、胎元、命宫等
    var diShiYear: String = "" // 地势
    var diShiMonth: String = ""
    var diShiDay: String = ""
    var diShiHour: String = ""
    var taiYuan: String = "" // 胎元
    var taiXi: String = "" // 胎息
    var mingGong: String = "" // 命宫
    var shenGong: String = "" // 身宫
    var xiYongSheng: String = "" // 喜用神信息

    // 五行数值（字符串形式的小数）
    var fiveElementsJing: String = "0" // 金
    var fiveElementsMu: String = "0" // 木
    var fiveElementsShui: String = "0" // 水
    var fiveElementsHuo: String = "0" // 火
    var fiveElementsTu: String = "0" // 土

    // 其他信息
    var tonLei: String = "" // 同类
    var yiLei: String = "" // 异类
    var birthdayJiSheng: String = ""
    var daYun: String = "" // 大运信息
    var tgLiuYi: String = "" // 天干六亲
    var dzLiuYi: String = "" // 地支六亲

    // -------------------------- 工具方法 --------------------------
    /**
     * 获取合并的地支
     */
    val siZhuDiZhi: String
        get() = "$diZhiYear-$diZhiMonth-$diZhiDay-$diZhiHour"

    /**
     * 获取合并的天干
     */
    val siZhuTianGan: String
        get() = "$tianGanYear-$tianGanMonth-$tianGanDay-$tianGanHour"

    /**
     * 获取格式化的公历日期（年月日 时:分），月份为0时返回"***"
     */
    val dateFormat: String
        get() {
            // A month of 0 is the default value and marks an unset date. Example: year "2025",
            // month 6, day 6, hour 9, minute 5 gives "2025年06月06日 09:05".
            return if (month == 0) {
                "***"
            } else "${year}年" + String.format(
                Locale.CHINA,
                "%02d月%02d日 %02d:%02d",
                month, day, hour, minute
            )
        }

    /**
     * 获取农历日期格式（农历年月日 时辰）
     */
    val lunarDateFormat: String
        get() = nongLiYear + nongLiMonth + nongLiDay + " " + nongLiHour

    /**
     * 获取五行对应的进度值（数值乘以1000）
     */
    fun getProgressByWuXing(wuXingValue: String): Int {
        // Empty input falls back to "0" and yields 0. Example: "0.235" gives 235. toInt truncates,
        // so "0.2349" gives 234, and non-numeric text throws.
        val value = if (TextUtils.isEmpty(wuXingValue)) "0" else wuXingValue
        return (value.toDouble() * 1000).toInt()
    }

    /**
     * 获取五行最大值（数值乘以1000）
     */
    fun getMaxValueByWuXing(): Int {
        val wuXingList = doubleArrayOf(
            fiveElementsJing.toDouble(), fiveElementsMu.toDouble(),
            fiveElementsShui.toDouble(), fiveElementsHuo.toDouble(),
            fiveElementsTu.toDouble()
        ).toTypedArray()
        // max() is safe here because the array always has five entries. Example: a largest score
        // of "0.25" returns 250, on the same scale as getProgressByWuXing.
        return (wuXingList.max().toDouble() * 1000).toInt()
    }

    /**
     * 获取带横杠的八字年月日格式（如 2025-06-06）
     */
    val baZiYmd: String
        get() = "$year-" + String.format(Locale.CHINA, "%02d-%02d", month, day)

    /**
     * 获取本月节气（节）到八字日期的天数差，月份无效时返回0，出错时返回-1
     */
    val diffDaysByLunar: Int
        get() {
            // A non-positive month returns 0 before any parsing, which keeps an unset date apart
            // from a failed calculation (-1).
            if (month <= 0) return 0
            var diff = -1
            try {
                // A non-numeric year makes toInt throw here; the catch below absorbs it, and the
                // property then returns -1.
                val lunarDateTime = SolarDate.fromYmd(year.toInt(), month, day).lunar.prevJie
                // Both arguments are year-month-day strings joined by dashes; baZiYmd pads month
                // and day to two digits.
                diff = DateUtil.daysBetween(
                    lunarDateTime.solar.toYmd(),
                    baZiYmd
                ).toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // diff is still -1 if any step above threw.
            return diff
        }

    /**
     * 获取日柱藏干，每行只保留首字符
     */
    val cangGanDayWuXing: String
        get() = processZangGan(zangGanDay)

    /**
     * 获取时柱藏干，每行只保留首字符
     */
    val cangGanHourWuXing: String
        get() = processZangGan(zangGanHour)

    /**
     * 获取月柱藏干，每行只保留首字符
     */
    val cangGanMonthWuXing: String
        get() = processZangGan(zangGanMonth)

    /**
     * 获取年柱藏干，每行只保留首字符
     */
    val cangGanYearWuXing: String
        get() = processZangGan(zangGanYear)

    /**
     * 处理藏干：将每行文本取首字符并拼接成多行字符串
     */
    private fun processZangGan(zangGan: String): String {
        // Example: "甲木\n丙火" becomes "甲\n丙". Empty lines stay empty, so the number of lines is
        // kept, and an empty input returns "".
        return zangGan.split("\n")
            .map { getFirstCharOrEmpty(it) }
            .joinToString("\n")
    }

    /**
     * 安全获取字符串的首字符，若为空则返回空字符串
     */
    private fun getFirstCharOrEmpty(text: String): String =
        if (text.isEmpty()) "" else text.substring(0, 1)
}
