/*
 * Throttles taps on the bound view and hands each accepted tap to the activity's resetSettings.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class ResetSettingsClickListener (private val view: View, private val interval: Long,private val activity: SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentClickTime - (view.getLastClickTime()) > interval|| view is Checkable) {
            // Storing the time first means a second tap within the interval skips resetSettings,
            // unless the view is Checkable.
            view.setLastClickTime(currentClickTime)

            activity.resetSettings()



        }
    }

}
