/*
 * Receives the position of each ExpandableListView group that expands to show its children.
 */
package app.ui.view.listeners.handlers

import android.widget.ExpandableListView
import core.events.targets.ItemEventTarget

class GroupExpandHandler : ExpandableListView.OnGroupExpandListener {
    var target: ItemEventTarget? = null

    override fun onGroupExpand(groupPosition: Int) {
    }
}
