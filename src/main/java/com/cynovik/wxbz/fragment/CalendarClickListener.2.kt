/*
 * Click handler that opens CalendarTabActivity from the fragment's context. It drops a click that
 * comes within clickInterval milliseconds of the last one recorded on clickedView.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.cynovik.wxbz.activity.CalendarTabActivity
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

internal class CalendarClickListener(
    private val clickedView: View,
    private val clickInterval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within clickInterval, except on checkable views
        val shouldTrigger = (now - clickedView.getLastClickTime().toLong()) > clickInterval ||
            clickedView is Checkable
        if (shouldTrigger) {
            clickedView.setLastClickTime(now)
            val imageView = clickedView as ImageView
            CalendarTabActivity.launcher.open(fragment.mContext)
        }
    }
}
