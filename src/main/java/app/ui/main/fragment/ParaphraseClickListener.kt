/*
 * Opens an HtmlParaphraseDialog for the fragment's model when clicked, dropping clicks within
 * intervalMillis of the last accepted one on the stored view; checkable views always pass.
 */
package app.ui.main.fragment

import android.view.View
import android.widget.Checkable
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import app.bazi.common.util.ButtonStyler
import app.common.base.ResourceLookup.click.lastClickTime

class ParaphraseClickListener(
    private val view: View,
    private val intervalMillis: Long,
    private val fragment: ReportDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // With interval 400 and the last accepted click at 1000, a click at 1300 is dropped and
        // one at 1401 opens the dialog.
        if (now - view.lastClickTime > intervalMillis || view is Checkable) {
            view.lastClickTime = now
            val ctx = fragment.mContext
            HtmlParaphraseDialog(
                ctx,
                fragment.mModel.animal,
                ButtonStyler.zodiacRuleHtml
            ).show()
        }
    }
}
