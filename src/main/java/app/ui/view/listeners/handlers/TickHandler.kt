/*
 * Receives each tick of a Chronometer, which Android fires about once a second.
 */
package app.ui.view.listeners.handlers

import android.widget.Chronometer
import core.events.targets.ItemEventTarget

class TickHandler : Chronometer.OnChronometerTickListener {
    var target: ItemEventTarget? = null

    override fun onChronometerTick(chronometer: Chronometer) {
    }
}
