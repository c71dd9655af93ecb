/*
 * Opens TypeActivity on click for a logged-in user and the login screen otherwise. Repeat clicks
 * on the same view within interval milliseconds are ignored unless the view is checkable.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.activity.TypeActivity
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class TypeClickListener(private val view: View ,private val interval: Long, private val fragment: ComposingStickCaseListFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // With interval 500, a click 400 ms after the previous accepted one does nothing and
        // leaves the stored time unchanged.
        if (now - view.getLastClickTime() > interval || view is Checkable) {
            view.setLastClickTime(now)

            val mBtnType = view as QMUIAlphaImageButton?
            if (UserSession.getInstance().isLogin) {
                TypeActivity.start(fragment.mContext)
            } else {
                LoginIndexActivity.start(fragment.mContext, false)
            }
        }
    }
}
