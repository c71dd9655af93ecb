/*
 * Finishes the activity on a click, unless the click comes within interval ms of the last one
 * recorded for the stored view and that view isn't Checkable.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class FinishClickListener(
    val view: View,
    val interval: Long,
    val activity: MultiChartDetailTabActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        // 阻止重复的点击事件
        if (currentClickTime - getLastClickTime(view) > interval || view is Checkable) {
            // The time is stored before finishing, so a second tap within the interval is ignored.
            setLastClickTime(view, currentClickTime)
            val tv = view as QMUIAlphaImageButton
            activity.finish()
        }
    }
}
