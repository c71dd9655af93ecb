/*
 * Receives NumberPicker changes with both the previous and the new value as Ints.
 */
package app.ui.view.listeners.handlers

import android.widget.NumberPicker
import core.events.targets.ValueEventTarget

class ValueChangeHandler : NumberPicker.OnValueChangeListener {
    var target: ValueEventTarget? = null

    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
    }
}
