package com.cynovik.wxbz.dialog

import android.content.Context

/**
 * Picks the payment method: "wxpay" for WeChat Pay or "alipay" for Alipay goes to onPay after
 * the menu closes.
 */
class PayWayDialog(
    context: Context,
    private val onPay: (String) -> Unit
) : FuncMenuDialog(context) {

    override val menuTitle: String
        get() = "选择支付方式"

    override fun addMenuItems() {
        addMenuItem("微信支付") { onPay("wxpay") }
        addMenuItem("支付宝支付") { onPay("alipay") }
    }
}
