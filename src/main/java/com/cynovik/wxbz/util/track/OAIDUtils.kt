package com.cynovik.wxbz.util.track

import android.content.Context
import android.util.Log

/**
 * 设备 OAID（由移动安全联盟 MSA 的 OAID SDK 提供）。本构建没有该 SDK，init 记录为不支持、没有 OAID。
 */
object OAIDUtils {

    /** init 之前为 null */
    @Volatile
    var result: OAIDResult? = null
        private set

    @JvmStatic
    fun init(context: Context, debug: Boolean) {
        result = OAIDResult(isSupported = false, isLimited = false, oaId = null)
        if (debug) {
            Log.d("OAIDUtils", "OAID SDK not present: OAID not supported")
        }
    }
}
