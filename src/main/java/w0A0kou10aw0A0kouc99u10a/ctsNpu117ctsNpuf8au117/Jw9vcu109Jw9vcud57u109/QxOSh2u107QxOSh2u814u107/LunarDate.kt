/*
 * Converts a Gregorian LocalDate into a lunar year, month, day and leap flag once, in init, by
 * subtracting day counts read from LunarCalendarData, then formats those fields as Chinese text.
 * The formatting and lookup methods only read fields set in init, so no call order is needed.
 * Festivals and solar terms come from LunarFestivals (lunar fields) or SolarFestivals and
 * SolarTerms (Gregorian fields).
 */
package w0A0kou10aw0A0kouc99u10a.ctsNpu117ctsNpuf8au117.Jw9vcu109Jw9vcud57u109.QxOSh2u107QxOSh2u814u107

import org.threeten.bp.LocalDate

/** 公历转农历引擎 */
class LunarDate(date: LocalDate) {

    val year = date.year
    val month = date.monthValue
    val day = date.dayOfMonth

    val lunarYear: Int
    val lunarMonth: Int
    val lunarDay: Int
    val isLeapMonth: Boolean

    val monthNames = arrayOf(
        "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"
    )
    val lunarMonthNames = arrayOf(
        "正", "二", "三", "四", "五", "六", "七", "八", "九", "寒", "冬", "腊"
    )
    val digitNames = arrayOf(
        "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
    )
    val zodiacAnimals = arrayOf(
        "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"
    )

    init {
        val data = LunarCalendarData
        // Day count from the table's base day; offset 0 is the first day of lunar year 1900, where
        // the year loop starts.
        var offset = (date.toEpochDay() - data.baseEpochDay()).toInt()

        // 定位农历年份
        var y = 1900
        // Subtracts whole years until the remainder fits in year y; an offset past maxYear leaves
        // y at maxYear + 1.
        while (y <= data.maxYear()) {
            val days = data.yearDays(y)
            if (offset < days) break
            offset -= days
            y++
        }
        lunarYear = y

        // 定位农历月份
        val leap = data.leapMonthOf(lunarYear)
        var m = 1
        var isLeap = false
        var afterLeap = false
        // Slot leap + 1 holds the leap month and later slots read month m - 1; with leap 4, slot 5
        // is 闰四月 and slot 6 is the fifth month.
        while (m <= 12) {
            // 处理该月前是否有闰月
            val monthDays = if (leap > 0 && m == leap + 1) {
                data.leapMonthDays(lunarYear).also { afterLeap = true }
            } else {
                val dataIdx = if (afterLeap) m - 1 else m
                data.monthDays(lunarYear, dataIdx)
            }
            if (offset < monthDays) break
            offset -= monthDays
            m++
        }
        // 闰月时保留 m(即闰月序号加一),显示时再减一
        if (leap > 0 && m == leap + 1) isLeap = true
        // A leap hit keeps m = leap + 1 for formatMonth to shift back, while months after the leap
        // are shifted here; so in a leap-4 year, lunarMonth 5 is 闰四月 when the flag is set and the
        // fifth month otherwise.
        lunarMonth = if (afterLeap && !isLeap) m - 1 else m
        isLeapMonth = isLeap
        lunarDay = offset + 1
    }

    fun formatDay(): String {
        val day = lunarDay
        if (day > 30) return ""
        // Days ending in 0 use 十 at index 9. The when handles 10, 20 and 30 whole, and other days
        // take a prefix from day / 10, so 23 gives 廿 plus 三.
        val digitIndex = if (day % 10 == 0) 9 else day % 10 - 1
        return when (day) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> "初十廿卅"[day / 10].toString() + digitNames[digitIndex]
        }
    }

    fun formatMonthName(leap: Boolean, index: Int, useLunar: Boolean): String =
        (if (leap) "闰" else "") + (if (useLunar) lunarMonthNames else monthNames)[index - 1] + "月"

    fun formatMonth(useLunar: Boolean = true): String {
        // Undoes the leap + 1 kept by init, so a leap month is named after the month it repeats.
        val idx = if (isLeapMonth) lunarMonth - 1 else lunarMonth
        return formatMonthName(isLeapMonth, idx, useLunar)
    }

    fun monthName(): String = formatMonth(useLunar = true)

    fun ganzhiYear(): String = HeavenlyStemBranchData.ganzhi(lunarYear)

    fun zodiacAnimal(year: Int): String? {
        // Twelve-year cycle counted from 1900 as 鼠, so 1913 gives index 1, 牛; years before 1900
        // give null.
        return if (year < 1900) null
        else zodiacAnimals[(year - 1900) % zodiacAnimals.size]
    }

    fun zodiac(): String? = zodiacAnimal(lunarYear)

    fun solarFestival(): String? = SolarFestivals.getFestival(month, day)

    /**
     * Leap months never report a lunar festival.
     */
    fun lunarFestival(): String? =
        if (isLeapMonth) null else LunarFestivals.lookupFestival(lunarYear, lunarMonth, lunarDay)

    fun solarTerm(): String = SolarTerms.solarTerm(year, month, day)

    override fun toString(): String =
        "${ganzhiYear()}${zodiac()}年 ${monthName()}${formatDay()}"
}
