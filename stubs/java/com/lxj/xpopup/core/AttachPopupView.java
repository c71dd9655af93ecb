// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup is not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup shown under (or above) the view it is attached to with XPopup.Builder.atView. BasePopupView already places the window so. */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }
}
