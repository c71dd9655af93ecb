/*
 * Lets a click on the target view call onInfoTextClick on the fragment, dropping clicks that come
 * too soon after the last accepted one.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

internal class SimpleInfoClickListener1(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {
            // The stamp is saved before the TextView cast, so it is stored even if that cast
            // throws.
            target.setLastClickTime(currentTime)
            (target as TextView).apply { fragment.onInfoTextClick() }
        }
    }
}
