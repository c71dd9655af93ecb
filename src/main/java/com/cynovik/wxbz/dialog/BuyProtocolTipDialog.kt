package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.cynovik.wxbz.R

/**
 * Shown when the user pays without ticking the membership agreement: agreeing here counts as
 * ticking it, runs doBuy and closes; cancelling only closes.
 */
class BuyProtocolTipDialog private constructor(
    context: Context,
    private val listener: TipListener
) : Dialog(context) {

    interface TipListener {
        fun doBuy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        fitCenterWindow()
        bindTipsCard(
            0,
            "温馨提示",
            "请阅读并同意《会员服务协议》及《自动续费服务规则》后再进行购买。",
            "取消",
            "同意并购买",
            onLeft = { dismiss() },
            onRight = {
                dismiss()
                listener.doBuy()
            }
        )
    }

    companion object {
        @JvmStatic
        fun showDialog(context: Context, listener: TipListener) {
            BuyProtocolTipDialog(context, listener).show()
        }
    }
}
