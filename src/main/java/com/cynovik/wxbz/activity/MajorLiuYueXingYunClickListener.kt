/*
 * Reacts to a click on the LiuYueXingYun rule control. A repeat click inside clickIntervalMillis
 * is dropped. Otherwise the time is recorded and the ivCheckLiuYueXingYun button,
 * majorLiuYueXingYun and a new MajorLiuYueXingYunListener go to toggleRuleSwitch.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 流月行运点击
 */
class MajorLiuYueXingYunClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // With an interval of 1000 and the last stored time at 5000, a click at 6000 is still
        // dropped, because the gap must exceed the interval.
        if (currentTimeMillis - getLastClickTime(view) > clickIntervalMillis || view is Checkable) {
            // The time is stored before the switch is toggled, so the next click is measured from
            // this one.
            setLastClickTime(view, currentTimeMillis)
            val ibBack = view as QMUIAlphaImageButton
            activity.apply {
                val ivCheckLiuYueXingYun = findViewById<QMUIAlphaImageButton>(R.id.ivCheckLiuYueXingYun)
                // Passes null when paiPanSetData is null.
                toggleRuleSwitch(ivCheckLiuYueXingYun,paiPanSetData?.majorLiuYueXingYun,MajorLiuYueXingYunListener(activity))
            }
        }
    }
}
