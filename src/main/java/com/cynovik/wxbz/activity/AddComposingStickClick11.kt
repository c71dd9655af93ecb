/*
 * Debounced click handler that gates the activity's main action. Logged-out users go to the login
 * screen. An empty date label stops with a warning. Otherwise usage is recorded, and a spent quota
 * with the function switch on leads to openLoginPage. Only a click that passes every check reaches
 * skipAd.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.lastClickTime

class AddComposingStickClick11(
    val targetView: View,
    val minimumInterval: Long,
    val activity: AddComposingStickActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        val lastTime = targetView.lastClickTime
        // ignore clicks that come faster than minimumInterval; checkable views always pass
        if (currentClickTime - lastTime > this.minimumInterval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            val loggedIn = UserSession.getInstance().isLogin()
            if (!loggedIn) {
                LoginIndexActivity.start(activity.mContext)
                return
            }
            // The date comes from the tvSelectDate label text, so an empty label means nothing
            // further runs.
            val time = activity.findViewById<TextView>(R.id.tvSelectDate).text.toString()
            if (time.isEmpty()) {
                activity.showWarnDialog(activity.findViewById<QMUITopBarLayout>(R.id.topBar), "请选择时间")
                return
            }
            // Usage is recorded before the quota check, so a click blocked there is still counted.
            activity.recordUse(FuncEnum.FUNC_PAI_PAN_COUNT)
            // Blocking needs both conditions; with free quota left or the switch off, the flow
            // goes on to skipAd.
            if (!activity.isFreeQuota() && FuncSwitchUtils.isFuncSwitchOn()) {
                activity.openLoginPage(activity.referer, 1)
                return
            }
            activity.skipAd()
        }
    }
}
