package shared.base.tools.bazi.helper

import com.nlf.calendar.Solar

/** Day pillar of a calendar date. */
object OnTabSelectListener {

    /** The 干支 of the solar day [year]-[month]-[day] as [stem, branch], e.g. ["甲", "子"]. */
    @JvmStatic
    fun ganZhi(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.dayGan, lunar.dayZhi)
    }
}
