package com.cynovik.wxbz.util.view

import android.view.View
import app.common.base.ResourceLookup.click.lastClickTime

/** Time of the last accepted click on [view], kept on the view itself (0 before the first one). */
fun getLastClickTime(view: View): Long = view.lastClickTime

fun setLastClickTime(view: View, time: Long) {
    view.lastClickTime = time
}
