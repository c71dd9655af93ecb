/*
 * Opens an HtmlParaphraseDialog built from fragment.mContext, a fixed title and
 * BaziHelper.strengthTipHtml when the target image is clicked, skipping clicks inside the debounce
 * window.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.bazi.common.util.ButtonStyler as BaziHelper

internal class SimpleInfoClickListener12(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {
            // Target must be an ImageView, since the cast below throws ClassCastException
            // otherwise, though by then the stamp is already saved.
            target.setLastClickTime(currentTime)
            (target as ImageView).apply {
                // A new dialog is built on each accepted click.
                HtmlParaphraseDialog(
                    fragment.mContext,
                    "五行智能系统",
                    BaziHelper.strengthTipHtml
                ).show()
            }
        }
    }
}
