/*
 * Throttles taps on a text view and starts SiLingSetListActivity with the fragment's mContext.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.activity.SiLingSetListActivity
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * Handles clicks with interval check
 */
class CSSimpleInfoClickListener7(private val targetView: View, private val interval: Long, private val fragment: CSSimpleInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = targetView.lastClickTime
        // Only a gap strictly greater than interval counts, so a tap exactly interval milliseconds
        // later is ignored. This keeps a double tap from opening the list twice.
        if (currentClickTime - lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            val txtSiLingSet = targetView as TextView
            fun onClickImpl() {
                // 打开司令设置列表页面
                SiLingSetListActivity.start(fragment.mContext)
            }

            onClickImpl()
        }
    }
}
