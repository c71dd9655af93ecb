/*
 * Receives the position of each ExpandableListView group that collapses; the callback returns
 * nothing to the list.
 */
package app.ui.view.listeners.handlers

import android.widget.ExpandableListView
import core.events.targets.ItemEventTarget

class GroupCollapseHandler : ExpandableListView.OnGroupCollapseListener {
    var target: ItemEventTarget? = null

    override fun onGroupCollapse(groupPosition: Int) {
    }
}
