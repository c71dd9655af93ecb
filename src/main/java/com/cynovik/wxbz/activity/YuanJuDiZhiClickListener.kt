package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * Throttles taps on the bound view and lets each accepted tap flip the majorYuanJuDz rule through
 * the activity's toggleRuleSwitch, with the ivCheckYuanJuDiZhi button and a YuanJuDiZhiCallback.
 */
class YuanJuDiZhiClickListener (private val view: View, private val interval: Long,private val activity: SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Each accepted tap compares the current time against the last accepted one, so a burst of
        // taps inside the interval yields only the first toggle.
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentClickTime - (view.getLastClickTime()) > interval|| view is Checkable) {
            view.setLastClickTime(currentClickTime)
            val ivCheckYuanJuDiZhi= activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuDiZhi)
            // Reading majorYuanJuDz gives null when paiPanSetData is null.
            activity.toggleRuleSwitch(ivCheckYuanJuDiZhi, activity.paiPanSetData?.majorYuanJuDz, YuanJuDiZhiCallback(activity))

        }
    }

}
