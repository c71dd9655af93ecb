/*
 * Throttles taps on the bound view and lets each accepted tap flip the majorWuXing rule through
 * the activity's toggleRuleSwitch, which gets the ivCheckDeLing button.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class DeLingClickListener(private val view: View, private val interval: Long,private val activity: SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // With interval 500 and a stored time of 1000, a tap at 1400 is dropped (400 is not above
        // 500) and a tap at 1600 passes.
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentClickTime - (view.getLastClickTime()) > interval|| view is Checkable) {
            view.setLastClickTime(currentClickTime)
            val ivCheckDeLing = activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckDeLing)
            // The setter lambda writes nothing when paiPanSetData is null.
            activity.toggleRuleSwitch(ivCheckDeLing, activity.paiPanSetData?.majorWuXing) { model -> activity.paiPanSetData?.majorWuXing = model }

        }
    }

}
