/*
 * Debounces taps on targetView and, for each accepted tap, has CSMiddleInfoFragment redraw its
 * header views.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class RefreshBasicInfoClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val isRepeatClick = currentTime - getLastClickTime(targetView) <= intervalMillis
        if (isRepeatClick && targetView !is Checkable) return
        // The time is saved only for accepted taps. Ignored taps never move the window forward, so
        // steady tapping still gets through once per interval.
        setLastClickTime(targetView, currentTime)
        val tvRefreshTime = targetView as TextView
        fragment.updateHeaderViews()
    }
}
