package com.cynovik.wxbz.ext

import android.view.View
import app.common.base.ResourceLookup.click.setSingleClickListener

/** Click listener that drops clicks within [interval] ms (400 by default) of the last accepted one. */
fun <T : View> T.singleClick(interval: Long = 400L, block: (T) -> Unit) {
    setSingleClickListener(interval, block)
}
