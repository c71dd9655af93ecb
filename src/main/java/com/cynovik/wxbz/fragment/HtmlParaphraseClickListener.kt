/*
 * Shows an HtmlParaphraseDialog when the view is tapped. The dialog gets the host fragment's
 * context, the model's animal value and the zodiac rule HTML from BaziHelper. Taps are filtered
 * against the time stored on targetView.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class HtmlParaphraseClickListener(
    private val targetView: View,
    private val minClickInterval: Long,
    private val fragment: CSSeniorInfoFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within minClickInterval; checkable views always pass
        if (now - (targetView.getLastClickTime()) > minClickInterval || targetView is Checkable) {
            // Example with minClickInterval 500: a tap at 1000 shows the dialog. A tap at 1300
            // gives a gap of 300, which does not exceed 500, so no second dialog opens.
            targetView.setLastClickTime(now)
            (targetView as TextView).apply {
                HtmlParaphraseDialog(
                    fragment.mContext,
                    fragment.mModel.animal,
                    BaziHelper.zodiacRuleHtml
                ).show()
            }
        }
    }
}
