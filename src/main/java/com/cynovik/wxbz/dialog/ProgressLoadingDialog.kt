package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cynovik.wxbz.R

/**
 * Small centred spinner with a tip below it, shown while a request runs. With cancelable false
 * neither back nor an outside tap closes it, so its owner must dismiss it.
 */
class ProgressLoadingDialog(
    context: Context,
    private val tip: String,
    private val cancelable: Boolean
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress_loading)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0f)
        }
        findViewById<View>(R.id.llProgressLoading).background =
            dialogRoundRect(0xCC000000.toInt(), context.dialogDp(8f).toFloat())
        val tvTip = findViewById<TextView>(R.id.tvProgressLoadingTip)
        tvTip.text = tip
        // An empty tip leaves only the spinner.
        tvTip.visibility = if (tip.isEmpty()) View.GONE else View.VISIBLE
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }
}
