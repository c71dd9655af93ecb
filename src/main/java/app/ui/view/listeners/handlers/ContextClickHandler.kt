/*
 * Returns false for context clicks, so Android treats each one as not handled.
 */
package app.ui.view.listeners.handlers

import android.view.View
import core.events.targets.ItemEventTarget

class ContextClickHandler : View.OnContextClickListener {
    var target: ItemEventTarget? = null

    override fun onContextClick(v: View): Boolean = false
}
