package com.cynovik.wxbz.util.track

import android.content.Context

/**
 * OPPO 渠道转化回传。本构建没有回传凭证，回传失败并通过 callback 告知。
 */
object OppoTrackHelper {

    /**
     * @param dataType 事件类型（2 为激活）
     */
    @JvmStatic
    fun trackEvent(context: Context, dataType: Int, payInfo: PayInfo?, callback: (Boolean, String) -> Unit) {
        callback(false, "OPPO回传未配置: $dataType")
    }

    @JvmStatic
    fun trackPayment(context: Context, payInfo: PayInfo, callback: (Boolean, String) -> Unit) {
        callback(false, "OPPO回传未配置: 支付 ${payInfo.payId}")
    }
}
