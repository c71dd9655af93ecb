/*
 * Finishes NoticeCreateActivity on click, dropping any click that comes within clickThreshold
 * milliseconds of the last accepted one, unless the view is Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 关闭界面的点击监听器
 */
class CloseClickListener(
    private val view: View,
    private val clickThreshold: Long,
    private val activity: NoticeCreateActivity
) : View.OnClickListener {
    override fun onClick(nonSafeView: View) {
        val currentTime = System.currentTimeMillis()
        // With a threshold of 500 and the last accepted click at 1000, a click at 1500 is dropped
        // and one at 1501 passes.
        if (currentTime - view.getLastClickTime() > clickThreshold || view is Checkable) {
            view.setLastClickTime(currentTime)
            activity.finish()
        }
    }
}
