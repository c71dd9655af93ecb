/*
 * Asks NoticeCreateActivity to save the notice on click. A click within clickThreshold
 * milliseconds of the previous accepted one is ignored unless the view is Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 保存事项的点击监听器
 */
class SaveNoticeClickListener(
    private val view: View,
    private val clickThreshold: Long,
    private val activity: NoticeCreateActivity
) : View.OnClickListener {
    override fun onClick(nonSafeView: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - view.getLastClickTime() > clickThreshold || view is Checkable) {
            // The time is recorded before saveNotice runs, so the gap check also covers taps that
            // follow it.
            view.setLastClickTime(currentTime)
            activity.saveNotice()
        }
    }
}
