/*
 * Returns false for every touch event, leaving it unconsumed so the view's own handling still
 * runs.
 */
package app.ui.view.listeners.handlers

import android.view.MotionEvent
import android.view.View
import core.events.targets.GestureEventTarget

class TouchHandler : View.OnTouchListener {
    var target: GestureEventTarget? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean = false
}
