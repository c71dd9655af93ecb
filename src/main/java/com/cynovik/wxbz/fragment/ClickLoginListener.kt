/*
 * Opens the login screen from a case list fragment when its view is clicked. Clicks are dropped if
 * they come within interval milliseconds of the last time stamped on the constructor's view, not
 * on the view passed to onClick. A second fast-click check from ClickUtil must also pass.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import app.common.base.ResourceLookup.click.ClickUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class ClickLoginListener(private val view: View ,private val interval: Long ,private val fragment: ComposingStickCaseListFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Checkable views are never throttled
        if (now - view.getLastClickTime() > interval || view is Checkable) {
            view.setLastClickTime(now)

            val textView = view as TextView
            if (!ClickUtil.isFastClick()) {
                // 处理登录按钮点击事件

                LoginIndexActivity.start(fragment.mContext, false)
            }
        }
    }
}
