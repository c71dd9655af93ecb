/*
 * Returns false for input events a TvView passed on unhandled, so this listener leaves them
 * unconsumed.
 */
package app.ui.view.listeners.handlers

import android.media.tv.TvView
import android.view.InputEvent
import core.events.targets.ItemEventTarget

class UnhandledInputHandler : TvView.OnUnhandledInputEventListener {
    var target: ItemEventTarget? = null

    override fun onUnhandledInputEvent(event: InputEvent): Boolean = false
}
