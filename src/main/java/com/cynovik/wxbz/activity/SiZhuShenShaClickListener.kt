/*
 * Throttles taps on the bound view and lets each accepted tap flip the majorSiZhuShenSha rule
 * through the activity's toggleRuleSwitch, which gets the ivCheckSiZhuShenSha button and a
 * SiZhuShenShaCallback.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class SiZhuShenShaClickListener (private val view: View, private val interval: Long,private val activity:SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A tap passes only when more than interval milliseconds have gone by since the last
        // accepted one; interval 300 with a stored time of 2000 drops a tap at 2300.
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentClickTime - (view.getLastClickTime()) > interval|| view is Checkable) {
            view.setLastClickTime(currentClickTime)
            val ivCheckSiZhuShenSha= activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckSiZhuShenSha)
            // A new SiZhuShenShaCallback is built for each accepted tap.
            activity.toggleRuleSwitch(ivCheckSiZhuShenSha, activity.paiPanSetData?.majorSiZhuShenSha, SiZhuShenShaCallback(activity))
        }
    }

}
