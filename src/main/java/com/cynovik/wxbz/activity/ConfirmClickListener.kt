/*
 * Debounced confirm handler that routes by login state. A logged-out user is sent to the login
 * screen. A logged-in user sees a warning over the top bar if no date is shown. Otherwise the
 * activity handles its function type and then its pending function.
 */
package com.cynovik.wxbz.activity

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.lastClickTime

class ConfirmClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: BaZiCommonCreateActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = target.lastClickTime
        // Ignore repeated clicks within the interval; checkable views always pass
        if (now - lastClickTime > interval || target is Checkable) {
            // With interval 500 and the last accepted click at 1000 ms, a click at 1400 is dropped
            // because 400 is not over 500, while one at 1600 is accepted and becomes the new
            // lastClickTime.
            target.lastClickTime = now
            val view = target as TextView
            if (!UserSession.getInstance().isLoggedIn()) {
                LoginIndexActivity.start(activity.getContext())
            } else {
                if (TextUtils.isEmpty(
                        activity.findViewById<TextView>(R.id.tvSelectDate).getText().toString()
                    )
                ) {
                    activity.showWarnDialog(
                        activity.findViewById<QMUITopBarLayout?>(R.id.topBar),
                        "请选择时间"
                    )
                    return
                } else {
                    activity.handleFuncType(activity.getFuncType())
                    activity.handlePendingFunc(activity.getPendingFunc())
                }
            }
        }
    }
}
