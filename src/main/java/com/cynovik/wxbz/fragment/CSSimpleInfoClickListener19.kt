/*
 * Throttles taps on an image button and asks the hosting ComposingStickDetailTabActivity to open
 * its address selection dialog. If the fragment's activity is any other type, it shows a short
 * failure toast instead.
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
class CSSimpleInfoClickListener19(private val targetView: View, private val interval: Long, private val fragment: CSSimpleInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = targetView.lastClickTime
        // A tap runs only when more than interval milliseconds have passed since the last accepted
        // one. For example, with interval 500, last 1000 and now 1400, the gap is 400 and the tap
        // is dropped. A Checkable view skips this check.
        if (currentClickTime - lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            val btnShowAddressPicker = targetView as QMUIAlphaImageButton
            fun onClickImpl() {
                // 调用宿主 Activity 的地址选择方法
                val host = fragment.mActivity
                if (host is ComposingStickDetailTabActivity) {
                    host.showAddressSelectDialog()
                    return
                }
                
                val activity = fragment.requireActivity()
                val toast = Toast.makeText(activity, "修改地址失败，请重试", Toast.LENGTH_SHORT)
                toast.show()
            }

            onClickImpl()
        }
    }
}
