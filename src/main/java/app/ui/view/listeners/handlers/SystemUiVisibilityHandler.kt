/*
 * Receives the new system UI visibility flags whenever they change for the view.
 */
package app.ui.view.listeners.handlers

import android.view.View
import core.events.targets.ItemEventTarget

class SystemUiVisibilityHandler : View.OnSystemUiVisibilityChangeListener {
    var target: ItemEventTarget? = null

    override fun onSystemUiVisibilityChange(visibility: Int) {
    }
}
