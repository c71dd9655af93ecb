/*
 * Flips the activity's delete mode on a throttled click, refreshes its right button and copies the
 * new flag to its adapter; throttling is keyed on the stored view, not the clicked one.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class DeleteModeClickListener(
    val view: View,
    val interval: Long,
    val activity: MultiChartDetailTabActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        // 阻止重复的点击事件
        if (currentClickTime - getLastClickTime(view) > interval || view is Checkable) {
            // With an interval of 500, a click 400 ms after the last recorded one is dropped,
            // while a Checkable view always passes.
            setLastClickTime(view, currentClickTime)
            val tv = view as TextView
            activity.deleteMode = !activity.deleteMode
            activity.updateRightButton()

            val adapter = activity.mAdapterCase

            adapter.isDeleteMode = activity.deleteMode
        }
    }
}
