/*
 * Toggles an item in NoticeCreateActivity on click, but in edit mode shows a warning anchored at
 * the top bar instead. Like the other listeners, it drops clicks within clickThreshold
 * milliseconds of the last accepted one unless the view is Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 切换事项的点击监听器
 */
class ToggleItemClickListener(
    private val view: View,
    private val clickThreshold: Long,
    private val activity: NoticeCreateActivity
) : View.OnClickListener {
    override fun onClick(nonSafeView: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - view.getLastClickTime() > clickThreshold || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (activity.isEditMode()) {
                val topBar = activity.findViewById<QMUITopBarLayout>(R.id.topBar)
                // Warns that switching this item is not supported while editing. The click time
                // has already been recorded, so the gap check still applies to the next tap.
                activity.showWarnDialog(topBar, "修改事项时不支持切换该项")
            } else {
                activity.toggleItem()
            }
        }
    }
}
