/*
 * Debounced click listener that opens the activity's address dialog through the static
 * showAddressDialog. It accepts a click only after more than minimumInterval milliseconds since
 * the last accepted one on targetView.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.lastClickTime

class AddComposingStickClick12(
    val targetView: View,
    val minimumInterval: Long,
    val activity: AddComposingStickActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        val lastTime = targetView.lastClickTime
        // ignore clicks that come faster than minimumInterval; checkable views always pass
        if (currentClickTime - lastTime > this.minimumInterval || targetView is Checkable) {
            // Stamping first makes quick repeat taps skip the dialog.
            targetView.lastClickTime = currentClickTime
            AddComposingStickActivity.showAddressDialog(activity)
        }
    }
}
