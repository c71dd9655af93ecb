/*
 * Throttles taps on one view. A tap runs only when more than throttleMillis has passed since the
 * view's recorded last click, or whenever the view is Checkable. An accepted tap asks the fragment
 * to show its generation tips.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView

import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 获取分析报告按钮点击监听器（带防抖）
 */
internal class GenerateReportClickListener(
    private val clickView: View,
    private val throttleMillis: Long,
    private val fragment: CSReportDetailTabFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(clickView)
        // With throttleMillis 500, a tap 300 ms after the last accepted one is ignored, and a tap
        // 501 ms after it runs.
        if (currentTime - lastClickTime > throttleMillis || clickView is Checkable) {
            // Only accepted taps update the stored time, so ignored taps do not push the window
            // further back.
            setLastClickTime(clickView, currentTime)

            // 执行点击动作
            (clickView as TextView).let { view ->
                fragment.showGenerateTips()
            }
            
        }
    }
}
