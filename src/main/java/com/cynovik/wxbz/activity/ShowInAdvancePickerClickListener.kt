/*
 * Opens the in-advance picker through NoticeCreateActivity.showInAdvancePicker on click. A click
 * within clickThreshold milliseconds of the last accepted one is dropped unless the view is
 * Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 显示提前日期选择器的点击监听器
 */
class ShowInAdvancePickerClickListener(
    private val view: View,
    private val clickThreshold: Long,
    private val activity: NoticeCreateActivity
) : View.OnClickListener {
    override fun onClick(nonSafeView: View) {
        val currentTime = System.currentTimeMillis()
        // An elapsed time exactly equal to clickThreshold still counts as too soon.
        if (currentTime - view.getLastClickTime() > clickThreshold || view is Checkable) {
            view.setLastClickTime(currentTime)
            activity.showInAdvancePicker()
        }
    }
}
