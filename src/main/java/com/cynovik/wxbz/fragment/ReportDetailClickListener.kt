/*
 * Uses the same throttle as the report-generation listener. An accepted tap opens
 * CSReportDetailTabActivity from the fragment's context, passing an empty string, 0 and true.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.cynovik.wxbz.activity.CSReportDetailTabActivity

import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 查看报告按钮点击监听器（带防抖）
 */
internal class ReportDetailClickListener(
    private val clickView: View,
    private val throttleMillis: Long,
    private val fragment: CSReportDetailTabFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(clickView)

        // The throttle is checked against clickView, the view given at construction, not the
        // tapped v.
        if (currentTime - lastClickTime > throttleMillis || clickView is Checkable) {
            // Only accepted taps record a new time, so repeated ignored taps never lengthen the
            // wait.
            setLastClickTime(clickView, currentTime)

            // 执行点击动作
            (clickView as TextView).let {
                CSReportDetailTabActivity.start(fragment.mContext, "", 0, true)
            }
        }
    }
}
