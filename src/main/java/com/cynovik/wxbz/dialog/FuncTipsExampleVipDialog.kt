/*
 * Reuses the plain gallery's layout and bindExampleGallery, then makes the membership button
 * visible and wires it up; the plain dialog never touches that button. The steps in onCreate
 * follow the same order as FuncTipsExampleDialog, with the button work last because it needs the
 * content set.
 */
package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.ui.VipPayActivity

/**
 * The example gallery of [FuncTipsExampleDialog] with an extra "开通会员" button that closes it
 * and opens the membership purchase.
 */
class FuncTipsExampleVipDialog private constructor(
    context: Context,
    private val images: List<Int>
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_func_tips_example)
        fitCenterWindow(0.9f)
        bindExampleGallery(this, images)
        val tvVip = findViewById<TextView>(R.id.tvFuncExampleVip)
        tvVip.visibility = View.VISIBLE
        tvVip.background = dialogRoundRect(DIALOG_ACCENT_COLOR, context.dialogDp(20f).toFloat())
        tvVip.setOnClickListener {
            // The dialog is dismissed before the purchase screen starts, so it is not still open
            // when the user comes back.
            dismiss()
            VipPayActivity.start(context)
        }
    }

    companion object {
        @JvmStatic
        fun showDialog(context: Context, images: List<Int>) {
            // The constructor is private, so each call builds and shows a new dialog.
            FuncTipsExampleVipDialog(context, images).show()
        }
    }
}
