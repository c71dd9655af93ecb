/*
 * Debounced click handler that refreshes the fragment's selected date, then resets its
 * calendar-type tabs to the first one.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class CalendarClickListener(
    private val clickedView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Skip repeated clicks within the interval; checkable views always pass
        if (currentTime - getLastClickTime(clickedView) > interval || clickedView is Checkable) {
            // With an interval of 500 and a stored time of 1000, a tap at 1400 is dropped and a
            // tap at 1501 runs.
            setLastClickTime(clickedView, currentTime)
            val calendar = clickedView as TextView
            fragment.updateSelectedDate()
            val tabCalendarType = fragment.requireView().findViewById<SegmentTabLayout>(R.id.tabCalendarType)
            // This runs after updateSelectedDate, and requireView throws IllegalStateException if
            // the fragment's view is gone.
            tabCalendarType.currentTab = 0
        }
    }
}
