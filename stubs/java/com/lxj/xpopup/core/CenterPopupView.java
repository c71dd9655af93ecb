// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup is not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup in the middle of the screen. BasePopupView already places the window so. */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
