/*
 * Throttles taps on a text view and starts WebActivity with the fragment's mContext and the
 * argument 1.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.activity.WebActivity
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * Handles clicks with interval check
 */
class CSSimpleInfoClickListener8(private val targetView: View, private val interval: Long, private val fragment: CSSimpleInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = targetView.lastClickTime
        // The check reads targetView, not the clicked v, so the throttle applies to the view this
        // listener was built for.
        if (currentClickTime - lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            val txtCsSetting = targetView as TextView
            fun onClickImpl() {
                // 打开类型为 1 的网页页面
                WebActivity.start(fragment.mContext, 1)
            }

            onClickImpl()
        }
    }
}
