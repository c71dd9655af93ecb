/*
 * Debounces taps on targetView and, for each accepted tap, starts WebActivity from the fragment's
 * context with type 0.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.activity.WebActivity
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class StartWebActivityType0ClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val isRepeatClick = currentTime - getLastClickTime(targetView) <= intervalMillis
        if (isRepeatClick && targetView !is Checkable) return
        // The time is recorded before the activity starts, so a quick second tap within
        // intervalMillis is dropped instead of launching WebActivity again.
        setLastClickTime(targetView, currentTime)
        val btnShow = targetView as TextView
        WebActivity.start(fragment.mContext, 0)
    }
}
