/*
 * Flips the selected state of the iconVisible button, then asks the fragment to toggle case
 * visibility, after the same debounce check as the other calendar listeners.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * Click listener for toggle icon (show/hide)
 */
class CalendarIconToggleListener(
    private val clickedView: View,
    private val minClickDelay: Long,
    private val calendarFragment: PersonalCalendarFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(clickedView)
        if (currentTime - lastClickTime <= minClickDelay && clickedView !is Checkable) return
        // Only accepted clicks record the time, so dropped clicks don't extend the wait.
        setLastClickTime(clickedView, currentTime)
        
        // The button is looked up twice through requireView, which throws if the fragment has no
        // view.
        calendarFragment.requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible).isSelected = 
            !calendarFragment.requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible).isSelected
        calendarFragment.toggleCaseVisibility()
    }
}
