/*
 * Forwards a click on the YuanJuTianGan rule control to SetCSSeniorActivity.toggleRuleSwitch, with
 * the ivCheckYuanJuTianGan button, majorYuanJuTg and a fresh YuanJuTianGanRuleListener. Repeat
 * clicks within clickIntervalMillis of the last accepted one are dropped first.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 元局天干点击
 */
class MajorYuanJuTianGanClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // For example, with a 400 ms interval and the last accepted click at 100, a click at 450
        // is dropped and does not update the stored time.
        if (currentTimeMillis - getLastClickTime(view) > clickIntervalMillis || view is Checkable) {
            setLastClickTime(view, currentTimeMillis)
            val ibBack = view as QMUIAlphaImageButton
            activity.apply {
                // The target button is looked up by id on the activity, not taken from the view
                // argument.
                val ivCheckYuanJuTianGan = findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuTianGan)
                // Passes null for the rule value when paiPanSetData is null.
                toggleRuleSwitch(ivCheckYuanJuTianGan,paiPanSetData?.majorYuanJuTg,YuanJuTianGanRuleListener(activity))
            }
        }
    }
}
