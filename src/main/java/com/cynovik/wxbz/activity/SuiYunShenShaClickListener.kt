/*
 * Throttles taps on the bound view and lets each accepted tap flip the majorSuiYunShenSha rule
 * through the activity's toggleRuleSwitch, with the ivCheckSuiYunShenSha button and a
 * SuiYunShenShaCallback.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class SuiYunShenShaClickListener (private val view: View, private val interval: Long,private val activity:SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentClickTime - (view.getLastClickTime()) > interval|| view is Checkable) {
            // The timestamp belongs to the constructor's view, so throttling follows that view
            // even if this listener is set on another.
            view.setLastClickTime(currentClickTime)
            val ivCheckSuiYunShenSha= activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckSuiYunShenSha)
            // The callback is created fresh for each accepted tap.
            activity.toggleRuleSwitch(ivCheckSuiYunShenSha, activity.paiPanSetData?.majorSuiYunShenSha, SuiYunShenShaCallback(activity))
        }
    }

}
