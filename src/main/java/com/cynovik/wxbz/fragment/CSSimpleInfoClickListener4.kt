/*
 * Throttles taps on a text view and opens an HtmlParaphraseDialog titled with the true solar time
 * term. The body is the trueSolarTimeHtml text from ButtonStyler, imported here as BaziHelper.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * Handles clicks with interval check
 */
class CSSimpleInfoClickListener4(private val targetView: View, private val interval: Long, private val fragment: CSSimpleInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = targetView.lastClickTime
        if (currentClickTime - lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // The cast needs a TextView. A Button or any other TextView subclass also passes.
            val txtTrueSolarTime = targetView as TextView
            fun onClickImpl() {
                // 显示真太阳时详细解释
                val trueSolarHtml = BaziHelper.trueSolarTimeHtml
                HtmlParaphraseDialog(fragment.mContext, "真太阳时", trueSolarHtml).show()
            }

            onClickImpl()
        }
    }
}
