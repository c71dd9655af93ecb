/*
 * Debounced click listener that finishes the activity once more than minimumInterval milliseconds
 * have passed since targetView's last accepted click.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.lastClickTime

class AddComposingStickClick5(
    val targetView: View,
    val minimumInterval: Long,
    val activity: AddComposingStickActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        val lastTime = targetView.lastClickTime
        // ignore clicks that come faster than minimumInterval; checkable views always pass
        if (currentClickTime - lastTime > this.minimumInterval || targetView is Checkable) {
            // The stamp is written before finish, so a second quick tap while the screen closes is
            // ignored.
            targetView.lastClickTime = currentClickTime
            activity.finish()
        }
    }
}
