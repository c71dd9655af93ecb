/*
 * Opens the report detail activity as an example report on click. It uses the same per-view time
 * throttle as the other click listeners, and checkable views are exempt.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.cynovik.wxbz.activity.CSReportDetailTabActivity
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 点击打开报告详情页
 */
class OpenReportDetailClickListener(
    private val clickableView: View,
    private val forbiddenDurationMillis: Long,
    private val fragment: CSReportDetailTabFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The timestamp is read from and written to clickableView, not the clicked v, so the
        // window belongs to the view given to the constructor.
        if (currentTimeMillis - clickableView.getLastClickTime() > forbiddenDurationMillis || clickableView is Checkable) {
            clickableView.setLastClickTime(currentTimeMillis)
            CSReportDetailTabActivity.start(
                context = fragment.mContext,
                solarTime = "",
                sex = 0,
                isExample = true
            )
        }
    }
}
