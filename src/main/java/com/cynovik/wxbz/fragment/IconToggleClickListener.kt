/*
 * Flips the selected state of the iconVisible button in the fragment's root view on each accepted
 * tap. Then it calls refreshCaseInfo on the fragment, after the flip, so any read of isSelected
 * there sees the new value.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class IconToggleClickListener(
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
                val view = fragment.requireView()
                // requireView throws IllegalStateException when the fragment has no view, such as
                // before onCreateView or after onDestroyView.
                view.findViewById<QMUIAlphaImageButton>(R.id.iconVisible).isSelected =
                    !fragment.requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible).isSelected
                fragment.refreshCaseInfo()
            }
        }
    }
}
