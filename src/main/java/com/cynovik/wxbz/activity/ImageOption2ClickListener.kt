/*
 * Debounced click handler for the second image option. It records action 2 as pending on the
 * activity, sets editingRight and then calls onAdSkipped.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class ImageOption2ClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: SynastryChartDetailActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        val last = target.getLastClickTime()
        // With intervalMillis 500 and a stored time of 2000, a click at 2300 returns early and a
        // click at 2600 proceeds.
        val allow = (now - last) > intervalMillis || target is Checkable
        if (!allow) return
        target.setLastClickTime(now)
        val iv = target as ImageView
        val action = 2
        activity.pendingAction = action
        // This differs from the first option only in the action number and in editingRight being
        // true.
        activity.editingRight = true
        activity.onAdSkipped()
    }
}
