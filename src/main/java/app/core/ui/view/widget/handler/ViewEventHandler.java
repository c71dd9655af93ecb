/*
 * Callback interface for long-press and double-tap gestures on an Android View.
 */
package app.core.ui.view.widget.handler;

import android.view.View;

public interface ViewEventHandler {

    public boolean onLongPress(View view);

    public boolean onDoubleTap(View view);
}
