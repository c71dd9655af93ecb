/*
 * Throttles taps on a text view and opens an HtmlParaphraseDialog. Its title is the zodiac animal
 * from the fragment's model, and its body is the shared zodiac rule HTML.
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
class CSSimpleInfoClickListener5(private val targetView: View, private val interval: Long, private val fragment: CSSimpleInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = targetView.lastClickTime
        if (currentClickTime - lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            val txtZodiac = targetView as TextView
            fun onClickImpl() {
                // 显示生肖解释 - 使用生肖名称作为标题
                val zodiacName = fragment.mModel.baZiUserCase.animal
                val zodiacStartHtml = BaziHelper.zodiacRuleHtml
                HtmlParaphraseDialog(fragment.mContext, zodiacName, zodiacStartHtml).show()
            }

            onClickImpl()
        }
    }
}
