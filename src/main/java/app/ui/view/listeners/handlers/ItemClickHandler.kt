/*
 * Receives clicks on AdapterView items with their position and row id; parent and view are typed
 * as nullable.
 */
package app.ui.view.listeners.handlers

import android.view.View
import android.widget.AdapterView
import core.events.targets.AdapterEventTarget

class ItemClickHandler : AdapterView.OnItemClickListener {
    var target: AdapterEventTarget? = null

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }
}
