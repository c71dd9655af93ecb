/*
 * Throttles taps on an image button and opens the address selection dialog of the hosting
 * ComposingStickDetailTabActivity. It does nothing when the fragment's activity is null or of
 * another type.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * Handles clicks with interval check
 */
class CSSimpleInfoClickListener2(private val targetView: View, private val interval: Long, private val fragment: CSSimpleInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = targetView.lastClickTime
        if (currentClickTime - lastClickTime > interval || targetView is Checkable) {
            // The time is recorded before the action runs, so the next tap is measured from this
            // accepted one.
            targetView.lastClickTime = currentClickTime
            val btnLocation = targetView as QMUIAlphaImageButton
            fun onClickImpl() {
                (fragment.mActivity as? ComposingStickDetailTabActivity)?.showAddressSelectDialog()
            }

            onClickImpl()
        }
    }
}
