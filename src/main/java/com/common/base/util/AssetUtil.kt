package com.common.base.util

import com.cynovik.wxbz.App
import java.io.IOException

/** Reads text files shipped in the app's assets. */
object AssetUtil {

    /** The whole asset at [path] as UTF-8 text, or "" when it is missing or cannot be read. */
    @JvmStatic
    fun readAssetText(path: String): String {
        return try {
            App.getInstance().assets.open(path).use { input ->
                input.bufferedReader(Charsets.UTF_8).readText()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }
}
