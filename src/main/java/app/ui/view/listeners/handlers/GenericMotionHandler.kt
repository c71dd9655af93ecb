/*
 * Returns false for generic motion events such as hover or joystick input, leaving them unconsumed
 * for the view.
 */
package app.ui.view.listeners.handlers

import android.view.MotionEvent
import android.view.View
import core.events.targets.GestureEventTarget

class GenericMotionHandler : View.OnGenericMotionListener {
    var target: GestureEventTarget? = null

    override fun onGenericMotion(v: View, event: MotionEvent): Boolean = false
}
