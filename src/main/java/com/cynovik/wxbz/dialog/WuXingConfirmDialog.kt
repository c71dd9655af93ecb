package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.cynovik.wxbz.R

/**
 * Second confirmation after a customised 衰旺 / 格局 / 喜用神 / 忌用神 was picked: shows the
 * message built by the caller and runs onConfirm only on the confirm button.
 */
class WuXingConfirmDialog(
    context: Context,
    private val message: String,
    private val onConfirm: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        fitCenterWindow()
        setCanceledOnTouchOutside(false)
        bindTipsCard(
            0,
            "修改提醒",
            message,
            "取消",
            "确认修改",
            onLeft = { dismiss() },
            onRight = {
                dismiss()
                onConfirm()
            }
        )
    }
}
