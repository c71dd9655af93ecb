package com.cynovik.wxbz.util

import android.view.View
import app.common.base.ResourceLookup.click.setSingleClickListener

/** Click listener that drops clicks within [interval] ms of the last accepted one; the block gets this view. */
fun <T : View> T.singleClick(interval: Long = 400L, block: (T) -> Unit) {
    setSingleClickListener(interval, block)
}

/** Same throttle as [singleClick], for blocks that do not need the view. */
fun View.throttleClick(interval: Long, block: () -> Unit) {
    setSingleClickListener(interval) { block() }
}
