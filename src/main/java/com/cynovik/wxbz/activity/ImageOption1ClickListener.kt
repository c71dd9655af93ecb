/*
 * Debounced click handler for the first image option. It records action 1 as pending on the
 * activity, clears editingRight and then calls onAdSkipped.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class ImageOption1ClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: SynastryChartDetailActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        val last = target.getLastClickTime()
        // Checkable targets skip the interval check, so each click on them goes through.
        val allow = (now - last) > intervalMillis || target is Checkable
        if (!allow) return
        // Only accepted clicks store a new time, so the interval counts from the last click that
        // passed.
        target.setLastClickTime(now)
        val iv = target as ImageView
        val action = 1
        // Both fields are set before onAdSkipped, so they are already in place when it runs.
        activity.pendingAction = action
        activity.editingRight = false
        activity.onAdSkipped()
    }
}
