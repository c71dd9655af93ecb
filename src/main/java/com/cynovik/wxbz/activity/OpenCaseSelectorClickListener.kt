/*
 * Opens SelectComposingStickCaseActivity from the activity's mContext on click. It uses the same
 * time-gap check as the other listeners here to drop rapid repeat clicks.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 打开案例选择器的点击监听器
 */
class OpenCaseSelectorClickListener(
    private val view: View,
    private val clickThreshold: Long,
    private val activity: NoticeCreateActivity
) : View.OnClickListener {
    override fun onClick(nonSafeView: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - view.getLastClickTime() > clickThreshold || view is Checkable) {
            // The time is stored on the view given to the constructor, not on the clicked view
            // passed in.
            view.setLastClickTime(currentTime)
            SelectComposingStickCaseActivity.start(activity.mContext)
        }
    }
}
