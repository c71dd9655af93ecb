package app.module.media.picker.utils.permission

/**
 * Names the permissions of a request for the explanation popup and the settings dialog, e.g.
 * [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION] → "定位权限", storage and camera together →
 * "存储、相机权限". Permissions of one group are named once; unknown ones are left out.
 */
object PermissionStrings {

    @JvmStatic
    fun getPermissionString(permissions: List<String>): String {
        val names = LinkedHashSet<String>()
        for (permission in permissions) {
            val name = when (permission) {
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_BACKGROUND_LOCATION" -> "定位"
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO" -> "存储"
                "android.permission.CAMERA" -> "相机"
                "android.permission.RECORD_AUDIO" -> "麦克风"
                "android.permission.READ_PHONE_STATE" -> "电话"
                "android.permission.POST_NOTIFICATIONS" -> "通知"
                "android.permission.SYSTEM_ALERT_WINDOW" -> "悬浮窗"
                "android.permission.WRITE_SETTINGS" -> "修改系统设置"
                "android.permission.REQUEST_INSTALL_PACKAGES" -> "安装应用"
                else -> null
            }
            if (name != null) {
                names.add(name)
            }
        }
        return names.joinToString("、") + "权限"
    }
}
