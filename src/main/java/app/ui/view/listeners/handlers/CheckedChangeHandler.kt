/*
 * Receives a CompoundButton's checked-state changes; the callback returns nothing, so it has no
 * effect on the toggle itself.
 */
package app.ui.view.listeners.handlers

import android.widget.CompoundButton
import core.events.targets.GestureEventTarget

class CheckedChangeHandler : CompoundButton.OnCheckedChangeListener {
    var target: GestureEventTarget? = null

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    }
}
