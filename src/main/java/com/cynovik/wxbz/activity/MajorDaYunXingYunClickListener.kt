/*
 * Handles a click on the DaYunXingYun rule control of SetCSSeniorActivity. After a time-based
 * repeat-click filter, it finds the ivCheckDaYunXingYun button and hands it, the current
 * majorDaYunXingYun value and a new MajorDaYunXingYunListener to the activity's toggleRuleSwitch.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 大运行运点击
 */
class MajorDaYunXingYunClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The filter reads the time stored for the constructor's view, not for the clicked v, and
        // Checkable views skip it.
        if (currentTimeMillis - getLastClickTime(view) > clickIntervalMillis || view is Checkable) {
            // The time is stored only for accepted clicks, so dropped taps do not move the window
            // forward.
            setLastClickTime(view, currentTimeMillis)
            val ibBack = view as QMUIAlphaImageButton
            activity.apply {
                val ivCheckDaYunXingYun = findViewById<QMUIAlphaImageButton>(R.id.ivCheckDaYunXingYun)
                // The rule value may be null, since paiPanSetData is read with ?.
                toggleRuleSwitch(ivCheckDaYunXingYun,paiPanSetData?.majorDaYunXingYun,MajorDaYunXingYunListener(activity))
            }
        }
    }
}
