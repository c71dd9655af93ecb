/*
 * Answers captured pointer events by returning false, which tells Android the view did not consume
 * them.
 */
package app.ui.view.listeners.handlers

import android.view.MotionEvent
import android.view.View
import core.events.targets.GestureEventTarget

class CapturedPointerHandler : View.OnCapturedPointerListener {
    var target: GestureEventTarget? = null

    override fun onCapturedPointer(view: View, event: MotionEvent): Boolean = false
}
