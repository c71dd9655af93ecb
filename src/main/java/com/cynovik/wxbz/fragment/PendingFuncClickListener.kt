/*
 * Debounced click handler that records FuncEnum.FUNC_GAO_JI_LUO_PAN as the fragment's pending
 * function and passes it to checkAdWithFunc.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.cynovik.wxbz.util.FuncEnum
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class PendingFuncClickListener(
    private val clickedView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Skip repeated clicks within the interval; checkable views always pass
        if (currentTime - getLastClickTime(clickedView) > interval || clickedView is Checkable) {
            setLastClickTime(clickedView, currentTime)
            val btGaoJi = clickedView as ImageView
            // pendingFunc is set before checkAdWithFunc, and the call reads it back from the
            // fragment, so the fragment holds the requested function while that check runs.
            fragment.pendingFunc = FuncEnum.FUNC_GAO_JI_LUO_PAN
            fragment.checkAdWithFunc(fragment.pendingFunc, 1)
        }
    }
}
