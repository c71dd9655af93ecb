/*
 * Calls showBaziRule on the fragment when the target TextView is clicked, letting through only
 * clicks more than interval milliseconds after the last accepted one, or any click on a Checkable
 * target.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

internal class SimpleInfoClickListener15(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    /**
     * The action fires at most once per interval window.
     */
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentTime)
            (target as TextView).apply { fragment.showBaziRule() }
        }
    }
}
