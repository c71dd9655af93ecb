/*
 * Throttles taps on the bound view and lets each accepted tap flip the majorSuiYunTg rule through
 * the activity's toggleRuleSwitch, with the ivCheckSuiYunTianGan button and a
 * SuiYunTianGanCallback.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class SuiYunTianGanClickListener(private val view: View, private val interval: Long,private val activity:SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // With interval 400 and a stored time of 5000, a tap at 5300 is dropped and a tap at 5401
        // passes.
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentClickTime - (view.getLastClickTime()) > interval|| view is Checkable) {
            // A Checkable view records the time as well, though it always passes the check.
            view.setLastClickTime(currentClickTime)
            val ivCheckSuiYunTianGan= activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckSuiYunTianGan)
            activity.toggleRuleSwitch(ivCheckSuiYunTianGan, activity.paiPanSetData?.majorSuiYunTg, SuiYunTianGanCallback(activity))
        }
    }

}
