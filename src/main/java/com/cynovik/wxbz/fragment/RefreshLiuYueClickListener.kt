package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * Asks the fragment to edit the case name; targetView must be a QMUIAlphaImageButton or the cast
 * throws.
 */
class RefreshLiuYueClickListener(
    private val targetView: View,
    private val minClickInterval: Long,
    private val fragment: CSSeniorInfoFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within minClickInterval; checkable views always pass
        if (now - (targetView.getLastClickTime()) > minClickInterval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            (targetView as QMUIAlphaImageButton).apply {
                fragment.doEditCaseName()
            }
        }
    }
}
