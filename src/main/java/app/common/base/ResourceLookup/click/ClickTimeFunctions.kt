@file:JvmName("ClickTimeFunctions")

package app.common.base.ResourceLookup.click

import android.view.View

// Function forms of the per-view lastClickTime property (ViewClickKt.kt). Both forms read and
// write the same view tag as the property; the JVM names keep them apart from the property's own
// accessors getLastClickTime(View)/setLastClickTime(View, long).

@JvmName("lastClickTimeOf")
fun getLastClickTime(view: View): Long = view.lastClickTime

@JvmName("updateLastClickTimeOf")
fun setLastClickTime(view: View, time: Long) {
    view.lastClickTime = time
}

@JvmName("lastClickTimeOfReceiver")
fun View.getLastClickTime(): Long = lastClickTime

@JvmName("updateLastClickTimeOfReceiver")
fun View.setLastClickTime(time: Long) {
    lastClickTime = time
}

/**
 * Lambda form of setSingleClickListener: the block receives this view, and clicks that come
 * within intervalMillis of the last accepted one are dropped (checkable views always pass).
 */
fun <T : View> T.setSingleClickListener(intervalMillis: Long = 400L, block: (T) -> Unit) {
    setSingleClickListener(View.OnClickListener { block(this) }, intervalMillis)
}
