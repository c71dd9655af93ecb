/*
 * Throttles taps on the bound view and lets each accepted tap flip the majorLiuShi rule through
 * the activity's toggleRuleSwitch, passing the ivCheckLiuShi button and a lambda that writes the
 * new value back.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class LiuShiClickListener (private val view: View, private val interval: Long,private val activity:SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentClickTime - (view.getLastClickTime()) > interval|| view is Checkable) {
            // The time is stored on the view given to the constructor, not on the clicked v,
            // before the toggle runs.
            view.setLastClickTime(currentClickTime)
            val ivCheckLiuShi= activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckLiuShi)
            activity.toggleRuleSwitch(ivCheckLiuShi, activity.paiPanSetData?.majorLiuShi) { model -> activity.paiPanSetData?.majorLiuShi = model }
        }
    }

}
