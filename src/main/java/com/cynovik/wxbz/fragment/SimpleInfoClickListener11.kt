/*
 * Shows an HtmlParaphraseDialog with a fixed title and BaziHelper.strengthTipHtml when the target
 * is clicked, debounced by a time stamp stored on that same view.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.bazi.common.util.ButtonStyler as BaziHelper

internal class SimpleInfoClickListener11(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {
            // Only accepted clicks move the stamp forward, so dropped clicks never extend the
            // window, and a Checkable target opens a dialog on every click.
            target.setLastClickTime(currentTime)
            (target as TextView).apply {
                HtmlParaphraseDialog(
                    fragment.mContext,
                    "五行智能系统",
                    BaziHelper.strengthTipHtml
                ).show()
            }
        }
    }
}
