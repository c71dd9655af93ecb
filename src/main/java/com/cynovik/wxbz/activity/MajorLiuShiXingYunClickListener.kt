/*
 * Passes a click on the LiuShiXingYun rule control to SetCSSeniorActivity.toggleRuleSwitch,
 * together with the ivCheckLiuShiXingYun button, the current majorLiuShiXingYun value and a fresh
 * LiuShiXingYunRuleListener. Clicks that come too soon after the last accepted one are ignored.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 流时行运点击
 */
class MajorLiuShiXingYunClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // For example, with a 300 ms interval and the last accepted click at 2000, a tap at 2200
        // is ignored and one at 2301 is handled.
        if (currentTimeMillis - getLastClickTime(view) > clickIntervalMillis || view is Checkable) {
            setLastClickTime(view, currentTimeMillis)
            val ibBack = view as QMUIAlphaImageButton
            activity.apply {
                // The button is looked up on the activity inside apply rather than taken from
                // view, so the switch that is acted on is always ivCheckLiuShiXingYun.
                val ivCheckLiuShiXingYun = findViewById<QMUIAlphaImageButton>(R.id.ivCheckLiuShiXingYun)
                // Null is passed through when paiPanSetData is null.
                toggleRuleSwitch(ivCheckLiuShiXingYun,paiPanSetData?.majorLiuShiXingYun,LiuShiXingYunRuleListener(activity))
            }
        }
    }
}
