/*
 * Debounced click handler that opens the activity's date picker. Taps within interval milliseconds
 * of the last accepted tap are dropped, and only accepted taps move the stored lastClickTime
 * forward.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.lastClickTime

class DatePickerClickListener(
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
            activity.callShowDatePicker()
        }
    }
}
