/*
 * Opens the birthday picker through NoticeCreateActivity.showBirthdayPicker on click. A click
 * within clickThreshold milliseconds of the last accepted one is dropped unless the view is
 * Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 显示生日选择器的点击监听器
 */
class ShowBirthdayPickerClickListener(
    private val view: View,
    private val clickThreshold: Long,
    private val activity: NoticeCreateActivity
) : View.OnClickListener {
    override fun onClick(nonSafeView: View) {
        val currentTime = System.currentTimeMillis()
        // Checkable views bypass the gap check entirely and act on every click.
        if (currentTime - view.getLastClickTime() > clickThreshold || view is Checkable) {
            view.setLastClickTime(currentTime)
            activity.showBirthdayPicker()
        }
    }
}
