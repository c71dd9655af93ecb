/*
 * Debounced click handler that refreshes the activity's date and time and then resets the
 * calendar-type tabs to the first tab.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.lastClickTime

class CalendarTypeClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: BaZiCommonCreateActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = target.lastClickTime
        // Ignore repeated clicks within the interval; checkable views always pass
        if (now - lastClickTime > interval || target is Checkable) {
            // The timestamp moves only on accepted clicks, so the interval is measured from the
            // last click that did something, not from dropped taps.
            target.lastClickTime = now
            val view = target as TextView
            activity.callRefreshDateTime()
            activity.findViewById<SegmentTabLayout>(R.id.tabCalendarType).setCurrentTab(0)
        }
    }
}
