/*
 * On an accepted click, shows the viewAddNotice layout in NoticeCreateActivity and clears its
 * selectedCase. Clicks within clickThreshold milliseconds of the last accepted one are skipped
 * unless the view is Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 显示添加事项的点击监听器
 */
class ShowAddNoticeClickListener(
    private val view: View,
    private val clickThreshold: Long,
    private val activity: NoticeCreateActivity
) : View.OnClickListener {
    override fun onClick(nonSafeView: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - view.getLastClickTime() > clickThreshold || view is Checkable) {
            view.setLastClickTime(currentTime)
            val viewAddNotice = activity.findViewById<LinearLayout>(R.id.viewAddNotice)
            viewAddNotice.visibility = View.VISIBLE
            // Cleared on every accepted click, even if the layout was already visible.
            activity.selectedCase = null
        }
    }
}
