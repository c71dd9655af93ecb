/*
 * Debounced click handler that hands the fragment's context to BaziHelper.navigateAfterVipCheck.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class VipNavigateClickListener(
    private val clickedView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Skip repeated clicks within the interval; checkable views always pass
        if (currentTime - getLastClickTime(clickedView) > interval || clickedView is Checkable) {
            // Storing the time before navigateAfterVipCheck keeps a quick double tap from starting
            // the check twice. A Checkable clickedView skips this guard, so every tap on it runs
            // the check.
            setLastClickTime(clickedView, currentTime)
            val ivVipNavigate = clickedView as ImageView
            BaziHelper.navigateAfterVipCheck(fragment.mContext)
        }
    }
}
