/*
 * Toggles the LiuYue rule setting of SetCSSeniorActivity on click. It throttles repeat clicks by
 * time per view, then calls toggleRuleSwitch with the ivCheckLiuYue button, paiPanSetData's
 * majorLiuYue value and a new MajorLiuYueListener.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 流月点击
 */
class MajorLiuYueClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click passes when the interval since the last stored time has been exceeded, or always
        // when the view is Checkable.
        if (currentTimeMillis - getLastClickTime(view) > clickIntervalMillis || view is Checkable) {
            setLastClickTime(view, currentTimeMillis)
            val ibBack = view as QMUIAlphaImageButton
            activity.apply {
                val ivCheckLiuYue = findViewById<QMUIAlphaImageButton>(R.id.ivCheckLiuYue)
                // The value is null when paiPanSetData is null, and a new listener is built on
                // each accepted click.
                toggleRuleSwitch(ivCheckLiuYue,paiPanSetData?.majorLiuYue,MajorLiuYueListener(activity))
            }
        }
    }
}
