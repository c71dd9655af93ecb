/*
 * Confirm-button handler for ComposingStickFragment that first drops clicks arriving within
 * clickInterval of the last one. It then sends the user to LoginIndexActivity when the session's
 * function switch is off, or shows a tip on topBar when tvSelectDate is empty. Otherwise it sets
 * pendingFunc to FUNC_PAI_PAN_COUNT and hands off to one of the fragment's two ad checks.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

internal class ConfirmClickListener(
    private val clickedView: View,
    private val clickInterval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within clickInterval, except on checkable views
        val shouldTrigger = (now - clickedView.getLastClickTime().toLong()) > clickInterval ||
            clickedView is Checkable
        if (shouldTrigger) {
            // The time is stamped before any branch, so a login redirect or an empty-date tip also
            // starts a new interval.
            clickedView.setLastClickTime(now)
            val textView = clickedView as TextView
            val funcSwitchOn = UserSession.instance.isFuncSwitchOn()
            if (!funcSwitchOn) {
                LoginIndexActivity.start(fragment.mContext)
            } else {
                // requireView throws if the fragment has no view, so this path needs the
                // fragment's layout to exist.
                val view = fragment.requireView()
                val dateText = view.findViewById<TextView>(R.id.tvSelectDate).text.toString()
                if (dateText.isEmpty()) {
                    fragment.showTip(view.findViewById<QMUITopBarLayout>(R.id.topBar), "\u8bf7\u9009\u62e9\u65f6\u95f4")
                } else {
                    // pendingFunc is set before either branch, so it holds this value whichever ad
                    // check runs.
                    fragment.pendingFunc = FuncEnum.FUNC_PAI_PAN_COUNT
                    if (FuncSwitchUtils.isFuncSwitchOn()) {
                        fragment.checkAdWithFunc(fragment.pendingFunc, 1)
                    } else {
                        fragment.checkAdOnEntry()
                    }
                }
            }
        }
    }
}
