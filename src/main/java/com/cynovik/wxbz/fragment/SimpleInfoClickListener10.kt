/*
 * Opens an HtmlParaphraseDialog titled 闰月 with BaziHelper.boneWeightRuleHtml when the target view
 * is clicked, unless the click comes within interval milliseconds of the last accepted one.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.bazi.common.util.ButtonStyler as BaziHelper

internal class SimpleInfoClickListener10(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The test is strictly greater-than: with interval 500 and a stamp at 1000, a click at
        // 1500 is dropped and one at 1501 opens the dialog.
        val currentTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentTime)
            (target as TextView).apply {
                HtmlParaphraseDialog(
                    fragment.mContext,
                    "闰月",
                    BaziHelper.boneWeightRuleHtml
                ).show()
            }
        }
    }
}
