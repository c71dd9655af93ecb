/*
 * Debounced click handler that finishes the activity, closing this screen.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.common.base.ResourceLookup.click.lastClickTime

class CloseClickListener(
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
            // Each accepted click restarts the window, so further taps within interval
            // milliseconds of it cannot call finish a second time.
            target.lastClickTime = now
            val view = target as QMUIAlphaImageButton
            activity.finish()
        }
    }
}
