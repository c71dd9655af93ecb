/*
 * Cycles the personal calendar through week, month and stretched month states on debounced clicks,
 * keeping the fragment's calendarState field in step with the NCalendar view. The stored field,
 * not the view, picks the next step.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.necer.calendar.NCalendar
import com.necer.enumeration.CalendarState
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * Click listener for toggling calendar state (week/month/month_stretch)
 */
class CalendarStateToggleListener(
    private val clickedView: View,
    private val minClickDelay: Long,
    private val calendarFragment: PersonalCalendarFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(clickedView)
        // A click within minClickDelay ms of the last accepted one is ignored unless the view is
        // Checkable.
        if (currentTime - lastClickTime <= minClickDelay && clickedView !is Checkable) return
        setLastClickTime(clickedView, currentTime)
        
        val calendarView = calendarFragment.requireView().findViewById<NCalendar>(R.id.viewPersonCalendar)
        // The order is WEEK to MONTH to MONTH_STRETCH and back to WEEK, with the field set before
        // the view call in each branch; any other state leaves both unchanged.
        when (calendarFragment.calendarState) {
            CalendarState.WEEK -> {
                calendarFragment.calendarState = CalendarState.MONTH
                calendarView.fwXqhğfwXqhŽğ()
            }
            CalendarState.MONTH -> {
                calendarFragment.calendarState = CalendarState.MONTH_STRETCH
                calendarView.FhPC8ġFhPC8ڦġ()
            }
            CalendarState.MONTH_STRETCH -> {
                calendarFragment.calendarState = CalendarState.WEEK
                calendarView.UvbRxĤUvbRxཇĤ()
            }
            else -> {
            }
        }
    }
}
