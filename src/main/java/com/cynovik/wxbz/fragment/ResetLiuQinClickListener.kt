package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class ResetLiuQinClickListener(
    private val clickedView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Skip repeated clicks within the interval; checkable views always pass
        if (currentTime - getLastClickTime(clickedView) > interval || clickedView is Checkable) {
            // The time is stored before updateSelectedDate, so a repeat within interval ms is ignored
            // even if the reset throws.
            setLastClickTime(clickedView, currentTime)
            // clickedView must be a TextView; the cast throws otherwise.
            val btDay = clickedView as TextView
            fragment.updateSelectedDate()
        }
    }
}
