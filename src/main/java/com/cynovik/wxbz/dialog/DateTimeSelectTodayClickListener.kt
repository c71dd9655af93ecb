/*
 * Handles the "today" view, moving the dialog's current picker to the present moment. The dialog's
 * mTypePosition selects which picker to change. Repeat clicks within the interval are ignored.
 */
package com.cynovik.wxbz.dialog

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class DateTimeSelectTodayClickListener(private val target: View, private val time: Long, private val dialog: DateTimeSelectDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val curClickTime = System.currentTimeMillis()
        // ignore repeated clicks within [time] ms, checkable views always pass
        if (curClickTime - getLastClickTime(target) > time || target is Checkable) {
            setLastClickTime(target, curClickTime)
            target as TextView
            when (dialog.mTypePosition) {
                // Position 0 resets the wheel layout to DatimeEntity.now(). The dialog itself
                // handles position 1 through setTodayDate(). Any other position does nothing.
                0 -> {
                    val wheelDateTime = dialog.findViewById<DatimeWheelLayout>(R.id.wheelDateTime)
                    wheelDateTime.setDefaultValue(DatimeEntity.now())
                }
                1 -> {
                    dialog.setTodayDate()
                }
            }
        }
    }
}
