package com.cynovik.wxbz.view

import android.content.Context
import android.graphics.Typeface

/**
 * Loads fonts from the app's assets once and hands out the same [Typeface] for each path.
 * A font that is not in the assets gives the default typeface.
 */
class FontManager private constructor(private val context: Context) {

    private val cache = HashMap<String, Typeface>()

    @Synchronized
    fun getTypeface(assetPath: String): Typeface =
        cache.getOrPut(assetPath) {
            try {
                Typeface.createFromAsset(context.assets, assetPath)
            } catch (e: RuntimeException) {
                Typeface.DEFAULT
            }
        }

    companion object {
        @Volatile
        private var instance: FontManager? = null

        @JvmStatic
        fun getInstance(context: Context): FontManager =
            instance ?: synchronized(this) {
                instance ?: FontManager(context.applicationContext).also { instance = it }
            }
    }
}
