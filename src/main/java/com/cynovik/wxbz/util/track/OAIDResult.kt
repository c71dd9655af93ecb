package com.cynovik.wxbz.util.track

// OAID获取回调结果类
class OAIDResult(
    val isSupported: Boolean,  // 是否支持OAID
    val isLimited: Boolean,    // 是否限制了OAID
    val oaId: String?         // OAID值（如果获取成功）
)
