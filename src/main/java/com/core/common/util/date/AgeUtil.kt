package com.core.common.util.date

import w0A0kou10aw0A0kouc99u10a.H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100.QxOSh2u107QxOSh2u814u107_2

object AgeUtil {

    /**
     * Age at [selected] of someone born at [birth], both BaZi-calendar dates, as (years, months)
     * counted in BaZi months; (0, 0) when selected is before birth.
     */
    @JvmStatic
    fun calculateAge(selected: QxOSh2u107QxOSh2u814u107_2, birth: QxOSh2u107QxOSh2u814u107_2): Pair<Int, Int> {
        val months = (selected.year * 12 + selected.month) - (birth.year * 12 + birth.month)
        if (months < 0) return Pair(0, 0)
        return Pair(months / 12, months % 12)
    }
}
