/*
 * Throttles taps on a text view and hands off to the fragment's downloadPaiPan.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * Handles clicks with interval check
 */
class CSSimpleInfoClickListener9(private val targetView: View, private val interval: Long, private val fragment: CSSimpleInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = targetView.lastClickTime
        // Repeated taps within interval milliseconds cannot start several downloads. Only a
        // Checkable view skips this guard.
        if (currentClickTime - lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            val txtDown = targetView as TextView
            fun onClickImpl() {
                // 下载排盘
                fragment.downloadPaiPan()
            }

            onClickImpl()
        }
    }
}
