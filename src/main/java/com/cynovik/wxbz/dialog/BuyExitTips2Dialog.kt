package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.model.VipFuncConfigModel

/**
 * Retention dialog of the quick-pay page for users who are not logged in: the same privilege
 * list as [BuyExitTipsDialog], with "去开通" running doBuy and "暂不开通" running doClose, each
 * after the dialog closes. Back and outside taps do nothing.
 */
class BuyExitTips2Dialog private constructor(
    context: Context,
    private val equities: List<VipFuncConfigModel>,
    private val listener: VipTipListener
) : Dialog(context) {

    interface VipTipListener {
        fun doBuy() {}

        fun doClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_exit_tips)
        fitCenterWindow()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindBuyExitViews(
            this, "先别走", "登录并开通会员，即可解锁以下全部权益", equities,
            "去开通", "暂不开通",
            onBuy = { listener.doBuy() },
            onClose = { listener.doClose() }
        )
    }

    companion object {
        @JvmStatic
        fun showVipDialog(context: Context, equities: List<VipFuncConfigModel>, listener: VipTipListener) {
            BuyExitTips2Dialog(context, equities, listener).show()
        }
    }
}
