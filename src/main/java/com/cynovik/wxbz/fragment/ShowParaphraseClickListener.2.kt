/*
 * Shows an HTML explanation dialog on click, titled with the animal from the fragment's basic
 * model. Clicks are throttled per view like the other click listeners.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 点击查看解释
 */
class ShowParaphraseClickListener(
    private val clickableView: View,
    private val forbiddenDurationMillis: Long,
    private val fragment: CSReportDetailTabFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - clickableView.getLastClickTime() > forbiddenDurationMillis || clickableView is Checkable) {
            clickableView.setLastClickTime(currentTimeMillis)
            // When getBasicModel() or its animal is null, the title falls back to 生肖. The body is
            // always BaziHelper.zodiacRuleHtml.
            HtmlParaphraseDialog(
                context = fragment.getFragmentContext(),
                title = fragment.getBasicModel()?.animal ?: "生肖",
                html = BaziHelper.zodiacRuleHtml
            ).show()
        }
    }
}
