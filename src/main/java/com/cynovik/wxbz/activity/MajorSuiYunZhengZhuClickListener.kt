/*
 * Handles a click on the SuiYunZhengZhu rule control of SetCSSeniorActivity. After the
 * repeat-click time check it passes the ivCheckSuiYunZhengZhu button, majorSuiYunZz and a new
 * SuiYunZhengZhuRuleListener to toggleRuleSwitch.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 岁运正主点击
 */
class MajorSuiYunZhengZhuClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Checkable views bypass the interval, and any other view needs more than
        // clickIntervalMillis since its stored click time.
        if (currentTimeMillis - getLastClickTime(view) > clickIntervalMillis || view is Checkable) {
            setLastClickTime(view, currentTimeMillis)
            val ibBack = view as QMUIAlphaImageButton
            activity.apply {
                val ivCheckSuiYunZhengZhu = findViewById<QMUIAlphaImageButton>(R.id.ivCheckSuiYunZhengZhu)
                // The field read is majorSuiYunZz, which is null whenever paiPanSetData is null.
                toggleRuleSwitch(ivCheckSuiYunZhengZhu,paiPanSetData?.majorSuiYunZz,SuiYunZhengZhuRuleListener(activity))
            }
        }
    }
}
