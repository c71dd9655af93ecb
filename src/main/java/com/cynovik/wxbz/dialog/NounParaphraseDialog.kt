package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.cynovik.wxbz.R

/**
 * Explains one term: its name as the title and the plain-text explanation below, scrolling when
 * long. The button, back or an outside tap closes it.
 */
class NounParaphraseDialog(
    context: Context,
    private val title: String,
    private val content: String
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_noun_paraphrase)
        fitCenterWindow(0.85f)
        bindParaphraseViews(this, title, content)
    }
}

/**
 * Fills the shared explanation layout: title, body (a plain string or spanned HTML), the body
 * capped at half the screen height, and the close button.
 */
internal fun bindParaphraseViews(dialog: Dialog, title: CharSequence, body: CharSequence) {
    val context = dialog.context
    dialog.findViewById<View>(R.id.llParaphrase).background =
        dialogRoundRect(0xFFFFFFFF.toInt(), context.dialogDp(12f).toFloat())
    dialog.findViewById<TextView>(R.id.tvParaphraseTitle).text = title
    dialog.findViewById<TextView>(R.id.tvParaphraseContent).text = body
    val scrollView = dialog.findViewById<ScrollView>(R.id.svParaphrase)
    val maxHeight = context.resources.displayMetrics.heightPixels / 2
    scrollView.post {
        if (scrollView.height > maxHeight) {
            scrollView.layoutParams = scrollView.layoutParams.apply { height = maxHeight }
        }
    }
    val tvOk = dialog.findViewById<TextView>(R.id.tvParaphraseOk)
    tvOk.background = dialogRoundRect(DIALOG_ACCENT_COLOR, context.dialogDp(20f).toFloat())
    tvOk.setOnClickListener { dialog.dismiss() }
}
