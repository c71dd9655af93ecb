/*
 * Routes attribution events to a channel-specific helper, taking the channel from the string
 * resource channel on every call. trackEvent is the entry point. Only the value "vivo" is
 * dispatched, to trackVivoEvent, which maps each event type to a VivoTrackHelper call. Every other
 * channel gets onResult(false, message) at once.
 */
package com.cynovik.wxbz.util.track

import android.content.Context
import android.text.TextUtils
import com.cynovik.wxbz.R

object ChannelTrackManager {

    // 事件类型常量
    object EventType {
        /**
         * These strings are matched by the when blocks in both routers, and the VIVO router passes
         * them to VivoTrackHelper as the event name.
         */
        const val REGISTER = "REGISTER"      // 注册激活
        const val PAY = "PAY"               // 支付
        const val ACTIVATION = "ACTIVATION"  // 激活
    }

    // 渠道回传统一入口
    @JvmStatic
    fun trackEvent(
        context: Context, 
        eventType: String,
        payInfo: PayInfo? = null,
        onResult: (Boolean, String) -> Unit = { _, _ -> }
    ) {
        // 根据字符串资源中的渠道进行分发
        val channel = context.getString(R.string.channel)
        // The resource is read on each call and not cached, so the dispatch follows whichever
        // string resource is in effect.
        when (channel) {
            "vivo" -> trackVivoEvent(context, eventType, payInfo, onResult)
            else -> onResult(false, "当前渠道无需回传: $channel")
        }
    }

    // OPPO渠道事件回传
    private fun trackOppoEvent(
        context: Context, 
        eventType: String,
        payInfo: PayInfo? = null, 
        callback: (Boolean, String) -> Unit
    ) {
        when (eventType) {
            EventType.REGISTER -> {
                // 激活事件
                OppoTrackHelper.trackEvent(context, 2, null, callback)
            }
            EventType.PAY -> {
                // 支付事件，强制要求有订单信息
                if (payInfo == null || TextUtils.isEmpty(payInfo.payId) || TextUtils.isEmpty(payInfo.payAmount)) {
                    // A null payInfo, or one with an empty payId or payAmount, fails before
                    // OppoTrackHelper is reached. For example, PayInfo("A1", "") gets
                    // callback(false, ...), and the return skips trackPayment.
                    callback(false, "付费事件缺少必要参数")
                    return
                }
                OppoTrackHelper.trackPayment(context, payInfo, callback)
            }
            else -> {
                callback(false, "OPPO渠道不支持该事件类型: $eventType")
            }
        }
    }

    // VIVO渠道事件回传
    private fun trackVivoEvent(
        context: Context,
        eventType: String,
        payInfo: PayInfo? = null,
        callback: (Boolean, String) -> Unit
    ) {
        when (eventType) {
            EventType.REGISTER -> {
                // 注册事件
                VivoTrackHelper.trackEvent(context, EventType.REGISTER, null, callback)
            }
            EventType.PAY -> {
                // 支付事件，VIVO需要支付金额参数
                val payAmount = payInfo?.payAmount ?: ""
                VivoTrackHelper.trackEvent(context, EventType.PAY, payAmount, callback)
            }
            EventType.ACTIVATION -> {
                // 激活事件
                VivoTrackHelper.trackEvent(context, EventType.ACTIVATION, null, callback)
            }
            else -> {
                // Unsupported event types are reported through the callback with false rather than
                // thrown.
                callback(false, "VIVO渠道不支持该事件类型: $eventType")
            }
        }
    }
}
