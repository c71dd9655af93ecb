/*
 * Throttles taps on an image button and asks the hosting ComposingStickDetailTabActivity to show
 * its range dialog for editing the time. Any other host gets a short failure toast instead.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * Handles clicks with interval check
 */
class CSSimpleInfoClickListener3(private val targetView: View, private val interval: Long, private val fragment: CSSimpleInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = targetView.lastClickTime
        // A Checkable view skips the interval, so each of its taps is handled. Other views need a
        // gap larger than interval milliseconds.
        if (currentClickTime - lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // The cast throws ClassCastException unless the listener is attached to a
            // QMUIAlphaImageButton.
            val btnShowDateTimePicker = targetView as QMUIAlphaImageButton
            fun onClickImpl() {
                // 调用宿主 Activity 的时间编辑方法
                val host = fragment.mActivity
                if (host is ComposingStickDetailTabActivity) {
                    host.showPaiPanRangeDialog()
                    return
                }
                
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this fallback needs it to still be attached.
                val activity = fragment.requireActivity()
                val toast = Toast.makeText(activity, "修改时间失败，请重试", Toast.LENGTH_SHORT)
                toast.show()
            }

            onClickImpl()
        }
    }
}
