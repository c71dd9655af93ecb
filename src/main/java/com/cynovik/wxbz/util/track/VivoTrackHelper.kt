package com.cynovik.wxbz.util.track

import android.content.Context

/**
 * vivo 渠道转化回传（vivo 营销平台，按 OAID 归因）。本构建没有 OAID 与回传凭证，回传失败并通过 callback 告知。
 */
object VivoTrackHelper {

    /**
     * @param eventType ChannelTrackManager.EventType 中的事件
     * @param payAmount 支付金额（仅支付事件）
     */
    @JvmStatic
    fun trackEvent(context: Context, eventType: String, payAmount: String?, callback: (Boolean, String) -> Unit) {
        val oaid = OAIDUtils.result?.oaId
        if (oaid.isNullOrEmpty()) {
            callback(false, "未获取到OAID，无法回传: $eventType")
            return
        }
        callback(false, "vivo回传未配置: $eventType")
    }
}
