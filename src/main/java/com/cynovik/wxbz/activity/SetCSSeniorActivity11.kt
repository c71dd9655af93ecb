package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * Debounced click listener that forwards the ivCheckBirthJiWei switch to
 * SetCSSeniorActivity.toggleRuleSwitch.
 */
class SetCSSeniorActivity11(val clickedView: View, val intervalMillis: Long, val activity: SetCSSeniorActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Drop repeated clicks inside the interval; checkable views always pass
        if (currentTimeMillis - clickedView.getLastClickTime() > intervalMillis || clickedView is Checkable) {
            // Stamped on clickedView before handling, so a failure below still starts a new
            // interval.
            clickedView.setLastClickTime(currentTimeMillis)
            val clickedButton = clickedView as QMUIAlphaImageButton
            var activity = activity
            val switchButton: QMUIAlphaImageButton = activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckBirthJiWei)
            // majorAuspiciousBirthPosition is passed as null when paiPanSetData is null.
            activity.toggleRuleSwitch(switchButton, activity.paiPanSetData?.majorAuspiciousBirthPosition,SetListener22Listener1(activity))
        }
    }
    
}
