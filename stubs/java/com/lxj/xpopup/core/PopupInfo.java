// Stand-in for XPopup (com.lxj.xpopup is not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/** The settings an {@link com.lxj.xpopup.XPopup.Builder} gives the popup it is applied to. */
public class PopupInfo {
    /** The view the popup is attached under; null shows it in the middle of the screen. */
    public View atView;
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    /** Bottom popups of the stand-in cannot be dragged, so this only records the wish. */
    public boolean enableDrag = true;
    public boolean destroyOnDismiss;
    public boolean isDarkTheme;
    public PopupAnimation popupAnimation;
    public int popupWidth;
    public int maxHeight;
    public int offsetX;
    public int offsetY;
}
