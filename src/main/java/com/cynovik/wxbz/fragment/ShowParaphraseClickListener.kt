/*
 * Debounces taps on targetView and, for each accepted tap, opens an HtmlParaphraseDialog. The
 * dialog is built from the fragment's context, the current model's animal and the zodiac rule HTML
 * from ButtonStyler.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class ShowParaphraseClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val isRepeatClick = currentTime - getLastClickTime(targetView) <= intervalMillis
        if (isRepeatClick && targetView !is Checkable) return
        setLastClickTime(targetView, currentTime)
        val tvZodiac = targetView as TextView

        // mModel is read at tap time, so the dialog shows the model most recently assigned to the
        // fragment, for example by loadBasicModel.
        HtmlParaphraseDialog(fragment.mContext, fragment.mModel.animal, BaziHelper.zodiacRuleHtml).show()
    }
}
