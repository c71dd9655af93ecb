/*
 * Debounced click listener: a click calls the activity's static refreshData only when more than
 * minimumInterval milliseconds have passed since the last accepted click on targetView.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.lastClickTime

class AddComposingStickClick1(
    val targetView: View,
    val minimumInterval: Long,
    val activity: AddComposingStickActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        val lastTime = targetView.lastClickTime
        // ignore clicks that come faster than minimumInterval; checkable views always pass
        if (currentClickTime - lastTime > this.minimumInterval || targetView is Checkable) {
            // The stamp is taken before refreshing, so the next click is measured from this
            // accepted one.
            targetView.lastClickTime = currentClickTime
            AddComposingStickActivity.refreshData(activity)
        }
    }
}
