/*
 * Returns false for IME editor actions so TextView applies its default handling; the key event may
 * be null.
 */
package app.ui.view.listeners.handlers

import android.view.KeyEvent
import android.widget.TextView
import core.events.targets.ValueEventTarget

class EditorActionHandler : TextView.OnEditorActionListener {
    var target: ValueEventTarget? = null

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean = false
}
