/*
 * Toggles the YuanJuZhengZhu rule in SetCSSeniorActivity on click. It filters quick repeat clicks
 * by stored time, then calls toggleRuleSwitch with the ivCheckYuanJuZhengZhu button, majorYuanJuZz
 * and a new YuanJuZhengZhuRuleListener.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 元局正主点击
 */
class MajorYuanJuZhengZhuClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The stored time belongs to the constructor's view, and a Checkable view passes no matter
        // how recent its last click was.
        if (currentTimeMillis - getLastClickTime(view) > clickIntervalMillis || view is Checkable) {
            setLastClickTime(view, currentTimeMillis)
            val ibBack = view as QMUIAlphaImageButton
            activity.apply {
                val ivCheckYuanJuZhengZhu = findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuZhengZhu)
                // majorYuanJuZz is null if paiPanSetData is null, and each accepted click creates
                // its own listener.
                toggleRuleSwitch(ivCheckYuanJuZhengZhu,paiPanSetData?.majorYuanJuZz,YuanJuZhengZhuRuleListener(activity))
            }
        }
    }
}
