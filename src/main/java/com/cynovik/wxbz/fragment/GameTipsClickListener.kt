/*
 * Debounced click handler that calls BaziHelper.checkTipThen with the fragment's context and the
 * tip key "key_game_tips_wylq". A GameTipsListener bound to the same fragment is passed as the
 * callback.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class GameTipsClickListener(
    private val clickedView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Skip repeated clicks within the interval; checkable views always pass
        if (currentTime - getLastClickTime(clickedView) > interval || clickedView is Checkable) {
            // The time is stored before checkTipThen, so a repeated tap within interval ms does
            // not start a second tip check.
            setLastClickTime(clickedView, currentTime)
            val ivGameTips = clickedView as ImageView
            BaziHelper.checkTipThen(
                fragment.mContext,
                "key_game_tips_wylq",
                GameTipsListener(fragment)
            )
        }
    }
}
