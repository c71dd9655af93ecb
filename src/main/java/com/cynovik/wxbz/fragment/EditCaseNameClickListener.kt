/*
 * Debounces taps on targetView and, when a tap is accepted, asks CSMiddleInfoFragment to start
 * editing the case name.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class EditCaseNameClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // The gap is measured from the time stored for targetView, not for the clicked view. With
        // intervalMillis 500 and the last accepted tap at 1000 ms, a tap at 1400 ms gives 400 <=
        // 500 and counts as a repeat.
        val isRepeatClick = currentTime - getLastClickTime(targetView) <= intervalMillis
        if (isRepeatClick && targetView !is Checkable) return
        setLastClickTime(targetView, currentTime)
        val qmuiBtn = targetView as QMUIAlphaImageButton
        fragment.doEditCaseName()
    }
}
