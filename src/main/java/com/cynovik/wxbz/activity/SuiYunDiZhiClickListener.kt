/*
 * Throttles taps on the bound view and lets each accepted tap flip the majorSuiYunDz rule through
 * the activity's toggleRuleSwitch, with the ivCheckSuiYunDiZhi button and a SuiYunDiZhiCallback.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class SuiYunDiZhiClickListener (private val view: View, private val interval: Long,private val activity:SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Interval 500 and a stored time of 1000 let a tap at 1501 through, while a tap at 1500 is
        // dropped because the difference must exceed the interval.
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentClickTime - (view.getLastClickTime()) > interval|| view is Checkable) {
            view.setLastClickTime(currentClickTime)
            val ivCheckSuiYunDiZhi= activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckSuiYunDiZhi)
            // The current value is null when paiPanSetData is null.
            activity.toggleRuleSwitch(ivCheckSuiYunDiZhi, activity.paiPanSetData?.majorSuiYunDz, SuiYunDiZhiCallback(activity))
        }
    }

}
