/*
 * Returns the WindowInsets it is given unchanged, so the view's insets pass through without being
 * consumed or modified.
 */
package app.ui.view.listeners.handlers

import android.view.View
import android.view.WindowInsets
import core.events.targets.GestureEventTarget

class WindowInsetsHandler : View.OnApplyWindowInsetsListener {
    var target: GestureEventTarget? = null

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets = insets
}
