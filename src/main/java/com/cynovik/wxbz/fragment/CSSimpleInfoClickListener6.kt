/*
 * Throttles taps on a text view, flips the fragment's remarkExpanded flag, then asks the fragment
 * to redraw the composing remark.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * Handles clicks with interval check
 */
class CSSimpleInfoClickListener6(private val targetView: View, private val interval: Long, private val fragment: CSSimpleInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = targetView.lastClickTime
        // With interval 500, accepted taps at 1000 and 1300 flip the flag once, not twice, because
        // the second falls inside the window.
        if (currentClickTime - lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            val txtPaiPan = targetView as TextView
            fun onClickImpl() {
                // 切换排盘备注的展开状态
                fragment.remarkExpanded = !fragment.remarkExpanded
                // 按新的展开状态刷新排盘备注
                fragment.refreshComposingRemark()
            }

            onClickImpl()
        }
    }
}
