/*
 * Opens the JieQi picker through NoticeCreateActivity.showJieQiPicker on click. A click within
 * clickThreshold milliseconds of the last accepted one is dropped unless the view is Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 显示节气选择器的点击监听器
 */
class ShowJieQiPickerClickListener(
    private val view: View,
    private val clickThreshold: Long,
    private val activity: NoticeCreateActivity
) : View.OnClickListener {
    override fun onClick(nonSafeView: View) {
        val currentTime = System.currentTimeMillis()
        // With a threshold of 300 and the last accepted click at 2000, a click at 2200 is ignored
        // and no new time is stored.
        if (currentTime - view.getLastClickTime() > clickThreshold || view is Checkable) {
            view.setLastClickTime(currentTime)
            activity.showJieQiPicker()
        }
    }
}
