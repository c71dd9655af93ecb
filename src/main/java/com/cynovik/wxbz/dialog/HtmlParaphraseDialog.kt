package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.core.text.HtmlCompat
import com.cynovik.wxbz.R

/**
 * Same explanation dialog as [NounParaphraseDialog], but the body is HTML (headings, paragraphs,
 * bold), rendered with the legacy HTML mode.
 */
class HtmlParaphraseDialog(
    context: Context,
    private val title: String,
    private val html: String
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_noun_paraphrase)
        fitCenterWindow(0.85f)
        bindParaphraseViews(this, title, HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).trim())
    }
}
