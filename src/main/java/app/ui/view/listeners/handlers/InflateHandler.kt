/*
 * Receives a ViewStub together with the view it just inflated in its place in the layout.
 */
package app.ui.view.listeners.handlers

import android.view.View
import android.view.ViewStub
import core.events.targets.GestureEventTarget

class InflateHandler : ViewStub.OnInflateListener {
    var target: GestureEventTarget? = null

    override fun onInflate(stub: ViewStub, inflated: View) {
    }
}
