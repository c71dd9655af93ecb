// Stand-in for XPopup (com.lxj.xpopup is not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.enums;

/** How a popup appears. The stand-in shows popups without animation and keeps this only as a setting. */
public enum PopupAnimation {
    ScaleAlphaFromRightTop
}
