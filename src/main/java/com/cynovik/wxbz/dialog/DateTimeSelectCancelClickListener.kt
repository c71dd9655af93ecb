/*
 * Closes the date-time dialog when its cancel view is clicked, ignoring repeat clicks that come
 * within the given interval. Before closing, it tells the dialog's listener, if one is set, that
 * the user cancelled.
 */
package com.cynovik.wxbz.dialog

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class DateTimeSelectCancelClickListener(private val target: View, private val time: Long, private val dialog: DateTimeSelectDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val curClickTime = System.currentTimeMillis()
        // ignore repeated clicks within [time] ms, checkable views always pass
        if (curClickTime - getLastClickTime(target) > time || target is Checkable) {
            setLastClickTime(target, curClickTime)
            (target as ImageView)
            if (null != dialog.mListener) {
                dialog.mListener!!.onClickCancel()
            }
            dialog.dismiss()
        }
    }
}
