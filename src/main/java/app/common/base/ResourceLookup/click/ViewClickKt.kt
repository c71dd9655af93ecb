package app.common.base.ResourceLookup.click

import android.view.View
import android.widget.Checkable

// Tag key under which the time of the last accepted click is stored on the view
private const val CLICK_TIME_TAG_KEY = 1766613352

/**
 * Every click is routed through dispatchThrottledClick, and the listener receives this view rather
 * than the clicked one.
 */
fun <T : View> T.setSingleClickListener(onClickListener: View.OnClickListener, intervalMillis: Long = 400L) {
    setOnClickListener { dispatchThrottledClick(this, intervalMillis, onClickListener, it) }
}

var <T : View> T.lastClickTime: Long
    get() = getTag(CLICK_TIME_TAG_KEY) as? Long ?: 0L
    set(value) {
        setTag(CLICK_TIME_TAG_KEY, value)
    }

// Drops clicks that come within intervalMillis of the last accepted one; checkable views always pass
fun dispatchThrottledClick(
    target: View,
    intervalMillis: Long,
    onClickListener: View.OnClickListener,
    view: View
) {
    val now = System.currentTimeMillis()
    // Strict ">" with a 400 ms interval: after an accepted click at 1000, a click at 1400 is
    // dropped and one at 1401 passes.
    if (now - target.lastClickTime > intervalMillis || target is Checkable) {
        target.lastClickTime = now
        onClickListener.onClick(target)
    }
}
