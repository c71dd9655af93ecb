/*
 * Holds a fixed table of lunar festivals keyed by (month, day) and looks dates up in it, with one
 * adjustment so the year's last eve matches in a short twelfth month.
 */
package w0A0kou10aw0A0kouc99u10a.ctsNpu117ctsNpuf8au117.Jw9vcu109Jw9vcud57u109.QxOSh2u107QxOSh2u814u107

object LunarFestivals {

    val festivals = HashMap<Pair<Int, Int>, String>()

    init {
        festivals[1 to 1] = "春节"
        festivals[1 to 15] = "元宵节"
        festivals[5 to 5] = "端午节"
        festivals[7 to 7] = "七夕"
        festivals[7 to 15] = "中元节"
        festivals[8 to 15] = "中秋节"
        festivals[9 to 9] = "重阳节"
        festivals[10 to 15] = "下元节"
        festivals[12 to 8] = "腊八节"
        festivals[12 to 23] = "小年"
        festivals[12 to 30] = "除夕"
    }

    fun getFestival(month: Int, day: Int) = festivals[month to day]

    /** 查找农历节日,处理小月除夕(腊月只有29天时,廿九按三十查找) */
    fun lookupFestival(y: Int, month: Int, day: Int):
            String? {
        // Only day 29 of the twelfth month is remapped, and only when that month has 29 days, so
        // the 12-30 entry still matches.
        val d = if (month == 12 && day == 29 &&
            LunarCalendarData.monthDays(y, month) == 29
        ) 30 else day
        return getFestival(month, d)
    }
}
