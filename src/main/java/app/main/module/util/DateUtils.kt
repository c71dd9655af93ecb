/*
 * Calendar helpers that turn date text into a day of the year, give a Monday-based week number,
 * and test whether an hour falls inside an "HH:mm-HH:mm" range, including ranges that wrap past
 * midnight. Day-of-year values come from one fixed month-length table, and any parse failure gives
 * 0 or false rather than throwing.
 */
package app.main.module.util

import android.util.Log
import java.util.Calendar

object DateUtils {

    @JvmField
    val daysInMonth = listOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

    fun weekOfYear(calendar: Calendar): Int {
        // This changes the caller's Calendar object, not a copy.
        calendar.firstDayOfWeek = Calendar.MONDAY
        return calendar.get(Calendar.WEEK_OF_YEAR)
    }

    fun dayOfYearFromDate(ymd: String): Int {
        return try {
            // "2024年3月5日" splits into 2024, 3, 5 and a trailing empty part; the year is ignored
            // and the result is 31+28+5 = 64.
            val parts = ymd.split("年", "月", "日")
            if (parts.size < 3) return 0

            val month = parts[1].toInt() - 1
            val day = parts[2].toInt()
            // An out-of-range month or day returns 0, so 0 always means invalid.
            if (month !in daysInMonth.indices || day !in 1..daysInMonth[month]) return 0

            (daysInMonth.take(month).sum() + day)
        } catch (e: Exception) {
            0
        }
    }

    fun dayOfYearFromMonthDay(mmdd: String): Int {
        return try {
            // "3/5" gives 64 as above; a string without "/" throws on parts[1] and is caught,
            // giving 0.
            val parts = mmdd.split("/").map { it.toInt() }
            val month = parts[0] - 1
            val day = parts[1]
            if (month !in daysInMonth.indices || day !in 1..daysInMonth[month]) return 0

            (daysInMonth.take(month).sum() + day)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 判断小时是否在“HH:mm-HH:mm”的区间内
     * 比如 "4:00-6:00" 表示早上4点到早上6点
     * "22:00-4:00" 表示晚上10点到次日凌晨4点
     */
    fun isInTimeRange(hour: Int, timeRange: String): Boolean {
        try {
            // 按 - 分割
            val parts = timeRange.split("-")
            if (parts.size != 2) return false

            // 取小时
            val startHour = parts[0].split(":")[0].toInt()
            val endHour = parts[1].split(":")[0].toInt()

            // 区间不跨零点，如 “4-6”，或“10-12”
            return if (startHour <= endHour) {
                // Both ends count, so "4:00-6:00" is true for hours 4, 5 and 6.
                hour >= startHour && hour <= endHour
            } else {
                // 区间跨零点，如 “22-4”
                hour >= startHour || hour <= endHour
            }
        } catch (e: Exception) {
            Log.e("TimeRangeCheck", "解析时间区间失败: $timeRange", e)
            return false
        }
    }

}
