/*
 * Debounces taps on targetView and, for each accepted tap, calls openSmartFourPillars on
 * CSMiddleInfoFragment.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class OpenFourPillarsClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val isRepeatClick = currentTime - getLastClickTime(targetView) <= intervalMillis
        // Checkable views are never debounced, so every tap on one reaches the action. Other views
        // return early on a repeat without touching the stored time.
        if (isRepeatClick && targetView !is Checkable) return
        setLastClickTime(targetView, currentTime)
        val btnShow = targetView as TextView
        fragment.openSmartFourPillars()
    }
}
