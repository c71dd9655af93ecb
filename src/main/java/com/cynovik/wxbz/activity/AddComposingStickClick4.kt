/*
 * Debounced click listener that resets the activity's calendar type. It then moves the
 * tabCalendarType segment control back to its first tab.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.flyco.tablayout.SegmentTabLayout
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.lastClickTime

class AddComposingStickClick4(
    val targetView: View,
    val minimumInterval: Long,
    val activity: AddComposingStickActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        val lastTime = targetView.lastClickTime
        // ignore clicks that come faster than minimumInterval; checkable views always pass
        if (currentClickTime - lastTime > this.minimumInterval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            activity.resetCalendarType()
            // The tab is set after the reset, to index 0, so the segment control shows the first
            // option.
            activity.findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = 0
        }
    }
}
