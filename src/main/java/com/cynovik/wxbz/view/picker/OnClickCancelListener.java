/*
 * Callback that the picker dialogs call when the user cancels.
 */
package com.cynovik.wxbz.view.picker;

public interface OnClickCancelListener {
    void onCancel();
}
