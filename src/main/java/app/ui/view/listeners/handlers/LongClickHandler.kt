/*
 * Returns false for long clicks, so Android treats them as not consumed.
 */
package app.ui.view.listeners.handlers

import android.view.View
import core.events.targets.ItemEventTarget

class LongClickHandler : View.OnLongClickListener {
    var target: ItemEventTarget? = null

    override fun onLongClick(v: View): Boolean = false
}
