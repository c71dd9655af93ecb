/*
 * Finishes SetCSSeniorActivity when its view is clicked, but drops repeat clicks that come within
 * clickIntervalMillis of the last accepted one, unless the view is Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 关闭点击
 */
class CloseClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The gap must be strictly greater: with a 500 ms interval and the last accepted click at
        // 1000, a click at 1500 is dropped and one at 1501 passes.
        if (currentTimeMillis - getLastClickTime(view) > clickIntervalMillis || view is Checkable) {
            setLastClickTime(view, currentTimeMillis)
            val ibBack = view as QMUIAlphaImageButton
            activity.apply {
                finish()
            }
        }
    }
}
