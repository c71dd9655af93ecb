package w0A0kou10aw0A0kouc99u10a.ctsNpu117ctsNpuf8au117.Jw9vcu109Jw9vcud57u109.QxOSh2u107QxOSh2u814u107

import com.nlf.calendar.Solar

/** The 24 solar terms by day, from lunar-java. */
object SolarTerms {

    /** Name of the solar term falling on [year]-[month]-[day], or "" when none does. */
    fun solarTerm(year: Int, month: Int, day: Int): String =
        Solar.fromYmd(year, month, day).lunar.jieQi ?: ""
}
