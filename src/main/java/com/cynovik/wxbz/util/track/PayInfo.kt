package com.cynovik.wxbz.util.track

// 支付信息类
data class PayInfo(
    val payId: String,      // 订单ID
    val payAmount: String   // 支付金额
)
