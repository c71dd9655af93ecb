package com.cynovik.wxbz.fragment

import com.necer.calendar.NCalendar
import com.cynovik.wxbz.R
import kotlinx.coroutines.delay

/**
 * Sets the calendar's date range up to 2099-12-31 and selects dateSel again after a short delay
 */
suspend fun PersonalCalendarFragment.applyCalendarSelection(date: String, dateSel: String) {
    // If the view is gone, this call and the later selection are both skipped.
    view?.findViewById<NCalendar>(R.id.viewPersonCalendar)?.let {
        it.bPjanĜbPjanໞĜ(date, "2099-12-31", dateSel)
    }
    // The view is looked up again after the wait because it may be destroyed in the meantime.
    delay(500)
    view?.findViewById<NCalendar>(R.id.viewPersonCalendar)?.H9SjYĘH9SjYǪĘ(dateSel)
}
