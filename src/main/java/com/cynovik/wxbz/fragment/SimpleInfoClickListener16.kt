/*
 * Debounces clicks on the target TextView and forwards each accepted one to showOverview on the
 * fragment.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

internal class SimpleInfoClickListener16(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // With interval 300 and a last stamp of 2000, a click at 2200 gives 200 and is ignored,
        // while one at 2400 gives 400 and calls showOverview.
        val currentTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentTime)
            (target as TextView).apply { fragment.showOverview() }
        }
    }
}
