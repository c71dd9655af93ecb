/*
 * Opens the ShiShen picker through NoticeCreateActivity.showShiShenPicker on click. A click within
 * clickThreshold milliseconds of the last accepted one is dropped unless the view is Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 显示十神选择器的点击监听器
 */
class ShowShiShenPickerClickListener(
    private val view: View,
    private val clickThreshold: Long,
    private val activity: NoticeCreateActivity
) : View.OnClickListener {
    override fun onClick(nonSafeView: View) {
        val currentTime = System.currentTimeMillis()
        // The gap is measured from the time stored on the constructor's view, whichever view was
        // clicked.
        if (currentTime - view.getLastClickTime() > clickThreshold || view is Checkable) {
            view.setLastClickTime(currentTime)
            activity.showShiShenPicker()
        }
    }
}
