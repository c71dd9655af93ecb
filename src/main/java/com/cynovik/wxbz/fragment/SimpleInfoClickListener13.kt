/*
 * Opens an HtmlParaphraseDialog with the fixed title 性别 and BaziHelper.luckDirectionTipHtml when
 * the target TextView is clicked, and ignores clicks within interval milliseconds of the last
 * accepted one.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.bazi.common.util.ButtonStyler as BaziHelper

internal class SimpleInfoClickListener13(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentTime)
            (target as TextView).apply {
                // fragment.mContext supplies the dialog's context, and the dialog is shown at once
                // rather than kept, so each accepted click makes a fresh one.
                HtmlParaphraseDialog(
                    fragment.mContext,
                    "性别",
                    BaziHelper.luckDirectionTipHtml
                ).show()
            }
        }
    }
}
