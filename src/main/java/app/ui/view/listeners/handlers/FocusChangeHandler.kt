/*
 * Receives a view's focus gains and losses; hasFocus tells which one occurred.
 */
package app.ui.view.listeners.handlers

import android.view.View
import core.events.targets.GestureEventTarget

class FocusChangeHandler : View.OnFocusChangeListener {
    var target: GestureEventTarget? = null

    override fun onFocusChange(v: View, hasFocus: Boolean) {
    }
}
