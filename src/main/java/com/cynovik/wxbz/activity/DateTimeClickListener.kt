/*
 * Debounced click handler that opens the activity's date-and-time dialog. For a non-checkable
 * target it uses the target's lastClickTime, so a burst of taps within interval milliseconds opens
 * the dialog only once.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.lastClickTime

class DateTimeClickListener(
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
            target.lastClickTime = now
            val view = target as TextView
            activity.callShowDateTimeDialog()
        }
    }
}
