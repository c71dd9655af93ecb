/*
 * Decides whether the app is on its first launch using a flag and a stored version code in one
 * lazily created preferences store. The check writes values back, so later calls see a non-first
 * launch. The flag is read first, and the version code is only consulted while the flag is still
 * true.
 */
package com.cynovik.wxbz.util

import android.content.pm.PackageManager
import com.cynovik.wxbz.App
import app.main.module.util.PrefsStore

object InstallUtils {
    /**
     * Lazy creation means App.getInstance() is first called when the store is first used, so the
     * application instance must be available by then.
     */
    val spUtils: PrefsStore by lazy { PrefsStore(App.getInstance(), "sp_name_install_info") }

    /**
     * 检查是否是首次安装
     * @return true表示首次安装
     */
    @JvmStatic
    fun checkFirstInstall(): Boolean {
        var isFirstInstall = true
        
        // 获取当前保存的首次安装标志
        val storedFirstInstall = spUtils.getBoolean2("key_is_first_install", true)
        
        if (!storedFirstInstall) {
            // 如果已经明确标记不是首次安装，直接返回false
            return false
        }
        
        try {
            // 从preferences中获取上次存储的版本号
            val storedVersionCode = spUtils.getLong2("key_version_code", -1L)
            
            // 1310 为当前版本号
            if (storedVersionCode == -1L) {
                // 如果没有存储过版本号，说明是首次安装
                isFirstInstall = true
                // Writing the flag false here makes later calls leave at the early return. For
                // example, the first launch returns true, and the second returns false without
                // reading the version code.
                spUtils.putBoolean2("key_is_first_install", false)
                spUtils.putInt2("key_version_code", 1310)
            } else if (storedVersionCode < 1310) {
                // 如果存储的版本号小于当前版本，说明是版本更新后的首次启动
                isFirstInstall = false
                spUtils.putInt2("key_version_code", 1310)
            }
            
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        
        return isFirstInstall
    }
}
