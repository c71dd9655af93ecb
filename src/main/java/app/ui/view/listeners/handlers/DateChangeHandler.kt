/*
 * Receives the day picked in a CalendarView; as in Android, month arrives zero-based, from 0 to
 * 11.
 */
package app.ui.view.listeners.handlers

import android.widget.CalendarView
import core.events.targets.AdapterEventTarget

class DateChangeHandler : CalendarView.OnDateChangeListener {
    var target: AdapterEventTarget? = null

    override fun onSelectedDayChange(view: CalendarView, year: Int, month: Int, dayOfMonth: Int) {
    }
}
