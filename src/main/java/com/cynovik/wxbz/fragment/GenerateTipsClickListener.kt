/*
 * Shows the fragment's generation tips on click, ignoring repeat clicks within the forbidden
 * window unless the view is checkable.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 点击显示生成提示
 */
class GenerateTipsClickListener(
    private val clickableView: View,
    private val forbiddenDurationMillis: Long,
    private val fragment: CSReportDetailTabFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The comparison is strict: with a 500 ms window and a last click at 1000, a click at 1500
        // is dropped and one at 1501 proceeds.
        if (currentTimeMillis - clickableView.getLastClickTime() > forbiddenDurationMillis || clickableView is Checkable) {
            clickableView.setLastClickTime(currentTimeMillis)
            fragment.showGenerateTips()
        }
    }
}
