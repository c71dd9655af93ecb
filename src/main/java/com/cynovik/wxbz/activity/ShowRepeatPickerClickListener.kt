/*
 * Opens the repeat picker through NoticeCreateActivity.showRepeatPicker on click. A click within
 * clickThreshold milliseconds of the last accepted one is dropped unless the view is Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 显示重复周期选择器的点击监听器
 */
class ShowRepeatPickerClickListener(
    private val view: View,
    private val clickThreshold: Long,
    private val activity: NoticeCreateActivity
) : View.OnClickListener {
    override fun onClick(nonSafeView: View) {
        val currentTime = System.currentTimeMillis()
        // Rejected clicks leave the stored time unchanged, so the window never stretches beyond
        // clickThreshold milliseconds after the last accepted click.
        if (currentTime - view.getLastClickTime() > clickThreshold || view is Checkable) {
            view.setLastClickTime(currentTime)
            activity.showRepeatPicker()
        }
    }
}
