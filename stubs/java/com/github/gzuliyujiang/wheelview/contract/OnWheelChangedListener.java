// Stand-in for AndroidPicker's wheel listener (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

public interface OnWheelChangedListener {

    /** The content moved by {@code offset} pixels from the settled item while scrolling. */
    void onWheelScrolled(WheelView view, int offset);

    /** The wheel settled on the item at {@code position}. */
    void onWheelSelected(WheelView view, int position);

    /** {@code state} is {@link WheelView#SCROLL_STATE_IDLE}, DRAGGING or SCROLLING. */
    void onWheelScrollStateChanged(WheelView view, int state);

    /** A cyclic wheel passed from its last item back to its first, or the other way. */
    void onWheelLoopFinished(WheelView view);
}
