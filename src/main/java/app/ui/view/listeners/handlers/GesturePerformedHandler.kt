/*
 * Receives each gesture drawn on a GestureOverlayView once the stroke completes; the callback
 * returns nothing to the overlay.
 */
package app.ui.view.listeners.handlers

import android.gesture.Gesture
import android.gesture.GestureOverlayView
import core.events.targets.GestureEventTarget

class GesturePerformedHandler : GestureOverlayView.OnGesturePerformedListener {
    var target: GestureEventTarget? = null

    override fun onGesturePerformed(overlay: GestureOverlayView, gesture: Gesture) {
    }
}
