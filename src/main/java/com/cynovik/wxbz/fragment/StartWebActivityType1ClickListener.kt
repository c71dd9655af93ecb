/*
 * Follows the same debounced pattern as the type 0 listener but passes 1, so accepted taps start
 * WebActivity with type 1.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.activity.WebActivity
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class StartWebActivityType1ClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val isRepeatClick = currentTime - getLastClickTime(targetView) <= intervalMillis
        // A repeat is any gap of at most intervalMillis, inclusive. With intervalMillis 300 and
        // the last tap at 2000 ms, a tap at 2300 ms is dropped and one at 2301 ms goes through.
        if (isRepeatClick && targetView !is Checkable) return
        setLastClickTime(targetView, currentTime)
        val btnShow = targetView as TextView
        WebActivity.start(fragment.mContext, 1)
    }
}
