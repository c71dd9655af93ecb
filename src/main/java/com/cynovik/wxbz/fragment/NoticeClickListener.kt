/*
 * Debounced click handler that opens NoticeListActivity from the fragment's context.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.cynovik.wxbz.activity.NoticeListActivity
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class NoticeClickListener(
    private val clickedView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Skip repeated clicks within the interval; checkable views always pass
        if (currentTime - getLastClickTime(clickedView) > interval || clickedView is Checkable) {
            // Recording the time first means a tap repeated within interval ms starts no second
            // NoticeListActivity. A tap exactly interval ms later is still dropped, because the
            // check uses a strict greater-than.
            setLastClickTime(clickedView, currentTime)
            val btNotice = clickedView as Button
            NoticeListActivity.start(fragment.mContext)
        }
    }
}
