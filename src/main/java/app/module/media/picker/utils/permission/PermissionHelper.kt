/*
 * Asks for a set of runtime permissions through XXPermissions and reports the combined result
 * through a two-method callback. A tips interceptor is placed in front of the request. Its title
 * comes from PermissionStrings, built from the requested permission names, and its content is the
 * caller's purpose text.
 */
package app.module.media.picker.utils.permission

import android.app.Activity
import com.hjq.permissions.XXPermissions
import com.media.picker.util.permission.interceptor.PermissionInterceptor as PermissionTipsInterceptor

object PermissionHelper {
    interface PermissionCallback {
        /**
         * 获得权限
         */
        fun havePermission()

        /**
         * 没有权限
         */
        fun noPermission()
    }

    /**
     * 请求权限
     */
    @JvmStatic
    fun requestPermissions(
        activity: Activity,
        permissionObjective: String,
        resultCallback: PermissionCallback?,
        vararg permissions: String
    ) {
        XXPermissions.with(activity)
            .permission(permissions)
            .interceptor(
                PermissionTipsInterceptor(
                    mTitle = PermissionStrings.getPermissionString(
                        permissions.toMutableList()
                    ),
                    mContent = permissionObjective
                )
            ).request { _, allGranted ->
                if (allGranted)
                    // Only a full grant counts as success, so a partial grant goes to
                    // noPermission; with a null callback, neither result is reported.
                    resultCallback?.havePermission()
                else
                    resultCallback?.noPermission()
            }
    }
}
