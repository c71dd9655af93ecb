package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.cynovik.wxbz.R

/**
 * Asks before a case analysis is generated, since each one uses up one generation. Confirming
 * runs doRightEvent and then closes; cancelling, back or an outside tap only close.
 */
class GenerateReportTipsDialog(
    context: Context,
    private val listener: TipListener
) : Dialog(context) {

    interface TipListener {
        fun doRightEvent(dialog: GenerateReportTipsDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        fitCenterWindow()
        bindTipsCard(
            0,
            "生成提醒",
            "案例解析将按当前案例的出生信息生成，每生成一份消耗1次生成次数，生成后无法修改出生信息。请确认是否生成？",
            "取消",
            "确认生成",
            onLeft = { dismiss() },
            onRight = {
                listener.doRightEvent(this)
                dismiss()
            }
        )
    }
}
