/*
 * Switches the dialog's selection data when the type view is clicked, branching on the dialog's
 * mTypePosition. Positions 1 and 2 get their own handlers. Every other value, 0 included, falls to
 * the plain calendar setup.
 */
package com.cynovik.wxbz.dialog

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class DateTimeSelectTypeClickListener(private val target: View, private val time: Long, private val dialog: DateTimeSelectDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val curClickTime = System.currentTimeMillis()
        // ignore repeated clicks within [time] ms, checkable views always pass
        if (curClickTime - getLastClickTime(target) > time || target is Checkable) {
            setLastClickTime(target, curClickTime)
            (target as TextView)
            // Unlike the today listener, this one has an else branch, so an unexpected position
            // still loads calendar data.
            when (dialog.mTypePosition) {
                1 -> {
                    dialog.setLunarCalenderSelectData()
                }
                2 -> {
                    dialog.getDateOnSiZhu()
                }
                else -> {
                    dialog.setCalenderSelectData()
                }
            }
        }
    }
}
