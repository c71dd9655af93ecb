/*
 * Maps fixed Gregorian (month, day) pairs to festival names, filled once when the object
 * initializes.
 */
package w0A0kou10aw0A0kouc99u10a.ctsNpu117ctsNpuf8au117.Jw9vcu109Jw9vcud57u109.QxOSh2u107QxOSh2u814u107

object SolarFestivals {

    val festivals = HashMap<Pair<Int, Int>, String>()

    init {
        festivals[1 to 1] = "元旦"
        festivals[2 to 14] = "情人节"
        festivals[3 to 8] = "妇女节"
        festivals[3 to 12] = "植树节"
        festivals[3 to 15] = "消费者"
        festivals[4 to 1] = "愚人节"
        festivals[5 to 1] = "劳动节"
        festivals[5 to 4] = "青年节"
        festivals[6 to 1] = "儿童节"
        festivals[7 to 1] = "建党节"
        festivals[8 to 1] = "建军节"
        festivals[9 to 10] = "教师节"
        festivals[10 to 1] = "国庆节"
    }

    /**
     * Returns null for any date not in the table; LunarDate passes its Gregorian month and day
     * here.
     */
    fun getFestival(month: Int, day: Int) = festivals[month to day]
}
