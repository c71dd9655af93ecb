package w0A0kou10aw0A0kouc99u10a.ctsNpu117ctsNpuf8au117.Jw9vcu109Jw9vcud57u109.QxOSh2u107QxOSh2u814u107

import com.nlf.calendar.LunarYear
import org.threeten.bp.LocalDate

/**
 * Lunar year and month lengths from lunar-java, for the lunar years 1900 to 2100. Months are
 * numbered 1 to 12 in their ordinary order; a leap month is asked for separately.
 */
object LunarCalendarData {

    /** Epoch day of 1900-01-31, the first day of lunar year 1900. */
    private val BASE_EPOCH_DAY = LocalDate.of(1900, 1, 31).toEpochDay()

    fun baseEpochDay(): Long = BASE_EPOCH_DAY

    fun maxYear(): Int = 2100

    /** Days in lunar year [year], its leap month included. */
    fun yearDays(year: Int): Int = LunarYear.fromYear(year).dayCount

    /** The month that year [year] repeats as a leap month, or 0 when it has none. */
    fun leapMonthOf(year: Int): Int = LunarYear.fromYear(year).leapMonth

    /** Days in the leap month of [year], or 0 when it has none. */
    fun leapMonthDays(year: Int): Int =
        LunarYear.fromYear(year).monthsInYear.firstOrNull { it.isLeap }?.dayCount ?: 0

    /** Days (29 or 30) in the ordinary month [month] of [year]. */
    fun monthDays(year: Int, month: Int): Int =
        LunarYear.fromYear(year).monthsInYear.firstOrNull { !it.isLeap && it.month == month }?.dayCount ?: 0
}
