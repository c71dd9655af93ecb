package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.cynovik.wxbz.R

/**
 * Fixed notice shown over generated analysis content: it is produced by the system and is for
 * reference only. One button closes it, as do back and an outside tap.
 */
class SystemTipsDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        fitCenterWindow()
        bindTipsCard(
            0,
            "系统提示",
            "以上内容由系统根据八字排盘规则自动生成，仅供学习参考，请理性看待，切勿迷信。",
            null,
            "我知道了",
            onLeft = {},
            onRight = { dismiss() }
        )
    }
}
