/*
 * Click listener that finishes the synastry chart detail activity. It drops repeat clicks within
 * intervalMillis of the last accepted click, unless the target is Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class FinishClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: SynastryChartDetailActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        val last = target.getLastClickTime()
        // With intervalMillis 500 and a last click at 1000, a click at 1400 is dropped and a click
        // at 1501 passes.
        val allow = (now - last) > intervalMillis || target is Checkable
        if (!allow) return
        target.setLastClickTime(now)
        val btn = target as QMUIAlphaImageButton
        activity.finish()
    }
}
