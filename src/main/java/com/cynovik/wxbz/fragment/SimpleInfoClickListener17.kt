/*
 * Starts WebActivity through its start helper with fragment.mContext and 0 when the target
 * TextView is clicked, ignoring repeat clicks within interval milliseconds so a burst of taps
 * starts it once.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.activity.WebActivity
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

internal class SimpleInfoClickListener17(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {
            // The stamp is recorded before the start call, so a second tap inside the window is
            // dropped.
            target.setLastClickTime(currentTime)
            (target as TextView).apply {
                WebActivity.start(fragment.mContext, 0)
            }
        }
    }
}
