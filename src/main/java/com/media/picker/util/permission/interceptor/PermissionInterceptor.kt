/*
 * Intercepts XXPermissions requests so each one shows an explanation and, on permanent denial,
 * offers the app settings page. Before launching, launchPermissionRequest splits the permissions
 * into special and normal ones and either requests the denied ones at once or first asks through a
 * tips dialog. While a request runs, a top popup built from title and content is shown after a
 * delay; finishPermissionRequest clears the flag and dismisses it. The title field is shared
 * mutable state that is rewritten from the current denied list before each dialog or popup
 * appears.
 */
package com.media.picker.util.permission.interceptor

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.doris.media.picker.R
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions
import app.module.media.picker.utils.permission.PermissionStrings
import app.module.media.picker.utils.permission.PermissionTipsDialog

class PermissionInterceptor(
    mTitle: String,
    mContent: String,
) : OnPermissionInterceptor {
    /**
     * Rewritten from the still-denied permissions before each dialog or popup, so the text matches
     * what is still missing.
     */
    private var title: String = mTitle
    val content: String = mContent
    /**
     * Created on first use in showDescription and then reused for later requests; the dismiss
     * calls only act on it while it is showing.
     */
    private var permissionPopup: PopupWindow? = null
    private var isShowDescription = false
    /**
     * Bound to the main looper so the delayed popup work runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The parameter shadows the field of the same name, and the delayed block reads the parameter
     * captured at call time.
     */
    private fun requestPermission(
        activity: Activity,
        permissions: ArrayList<String>,
        callback: OnPermissionCallback?,
        isShowDescription: Boolean = true
    ) {
        // The popup is posted 300 ms after launch rather than shown at once. The block rechecks
        // the activity because it may finish during that delay, and a popup cannot be attached to
        // a finishing or destroyed activity's window.
        PermissionFragment.launch(activity, permissions, this, callback)
        handler.postDelayed({
            if (!isShowDescription) return@postDelayed
            if (!activity.isFinishing && !activity.isDestroyed) {
                showDescription(activity, activity.window.decorView as ViewGroup)
            }
        }, 300)
    }

    private fun isAndPermission(permission: String): Boolean {
        // Sorts this permission into the special group only below API level 30; on 30 and above it
        // is classified by XXPermissions.isSpecial alone.
        return Build.VERSION.SDK_INT < 30 && TextUtils.equals("android.permission.MANAGE_EXTERNAL_STORAGE", permission)
    }

    private fun dismissPermissionPopup() {
        val permissionPopup = permissionPopup ?: return
        if (!permissionPopup.isShowing) return
        permissionPopup.dismiss()
    }

    private fun showSettingsDialogAndCallback(
        activity: Activity?,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        callback: OnPermissionCallback?
    ) {
        // Called both from a denial callback and again after the settings page returns, so the
        // activity may be gone by then.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        PermissionTipsDialog.show2(
            activity,
            title,
            "$content",
            listener = object : PermissionTipsDialog.DialogActionListener {
                override fun onLeftClick(dialog: PermissionTipsDialog) {
                    dismissPermissionPopup()
                    dialog.dismiss()
                }

                override fun onRightClick(dialog: PermissionTipsDialog) {
                    dialog.dismiss()
                    // Only the denied permissions are sent to the settings page, but a grant
                    // reports allPermissions with allGranted true.
                    XXPermissions.startPermissionActivity(activity, deniedPermissions, object : OnPermissionPageCallback {
                        override fun onGranted() {
                            dismissPermissionPopup()
                            callback?.onGranted(allPermissions, true)
                        }

                        override fun onDenied() {
                            // Recomputes the denied list after returning from settings and shows
                            // the dialog again with a fresh title. This repeats until the user
                            // grants everything or presses the left button.
                            val currentDeniedList = XXPermissions.getDenied(activity, allPermissions)
                            title = PermissionStrings.getPermissionString(currentDeniedList)
                            showSettingsDialogAndCallback(activity, allPermissions, currentDeniedList, callback)
                        }
                    })
                }

            }
        )
    }

    private fun showDescription(activity: Activity, decorView: ViewGroup) {
        if (permissionPopup == null) {
            val popupView = LayoutInflater.from(activity).inflate(R.layout.media_picker_popup_permission_description, decorView, false)
            permissionPopup = PopupWindow(activity).apply {
                contentView = popupView
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                animationStyle = android.R.style.Animation_Dialog
                isTouchable = true
                isOutsideTouchable = true
                // A transparent background lets the outside-touch setting dismiss the popup.
                setBackgroundDrawable(ColorDrawable(0))
            }
        }
        // The text is set on every call, not only at creation, because title can change between
        // requests.
        permissionPopup!!.contentView.findViewById<TextView>(R.id.mediaPicker_permission_title).text = title
        permissionPopup!!.contentView.findViewById<TextView>(R.id.mediaPicker_permission_content).text = content
        permissionPopup!!.showAtLocation(decorView, Gravity.TOP, 0, 0)
    }

    override fun deniedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback?
    ) {
        // The caller is told about the denial first, so with doNotAskAgain it may later also
        // receive onGranted from the settings page.
        callback?.onDenied(deniedPermissions, doNotAskAgain)
        if (doNotAskAgain) {
            title = PermissionStrings.getPermissionString(deniedPermissions.toMutableList())
            showSettingsDialogAndCallback(activity, allPermissions, deniedPermissions, callback)
        } else {
            Toast.makeText(activity, "未授予权限，会导致功能无法使用", Toast.LENGTH_SHORT).show()
        }
    }

    override fun finishPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        skipByInterceptor: Boolean,
        callback: OnPermissionCallback?
    ) {
        isShowDescription = false
        dismissPermissionPopup()
    }

    override fun grantedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        grantedPermissions: List<String>,
        allGranted: Boolean,
        callback: OnPermissionCallback?
    ) {
        callback?.onGranted(grantedPermissions, allGranted)
    }

    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        callback: OnPermissionCallback?
    ) {
        isShowDescription = true
        val deniedList = XXPermissions.getDenied(activity, allPermissions)
        // The flag starts true only in portrait. Any ungranted special permission, other than the
        // case isAndPermission covers, turns it false.
        var isOrientationChange = activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        title = PermissionStrings.getPermissionString(deniedList.toMutableList())
        val specialPermissions = arrayListOf<String>()
        val normalPermissions = arrayListOf<String>()
        for (permission in allPermissions) {
            if (XXPermissions.isSpecial(permission) || isAndPermission(permission)) {
                specialPermissions.add(permission)
            } else {
                normalPermissions.add(permission)
            }
            // An ungranted special permission sends the request through the tips dialog
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(activity, permission) && !isAndPermission(permission)) {
                isOrientationChange = false
            }
        }
        // Example in portrait with allPermissions [A, B], where A is granted and neither is
        // special: specialPermissions is empty, so only [B] from deniedList is requested. In
        // landscape with any special permission, the tips dialog is always used, even when that
        // permission is already granted.
        if (isOrientationChange || specialPermissions.isEmpty()) {
            requestPermission(activity, ArrayList(deniedList), callback, isShowDescription)
        } else if (specialPermissions.isNotEmpty()) {
            PermissionTipsDialog.show2(
                activity,
                title,
                content,
                listener = object : PermissionTipsDialog.DialogActionListener {
                    override fun onLeftClick(dialog: PermissionTipsDialog) {
                        dialog.dismiss()
                        // Only the special permissions are reported, and the normal ones are never
                        // requested on this path.
                        callback?.onDenied(specialPermissions, false)
                    }

                    override fun onRightClick(dialog: PermissionTipsDialog) {
                        dialog.dismiss()
                        // Special permissions are requested first. The normal ones follow only if
                        // every special one was granted; otherwise the partial result goes
                        // straight to the caller.
                        PermissionFragment.launch(activity, specialPermissions, this@PermissionInterceptor, object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                if (allGranted && normalPermissions.isNotEmpty()) {
                                    requestPermission(activity, normalPermissions, callback)
                                } else {
                                    callback?.onGranted(permissions, allGranted)
                                }
                            }

                            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                                callback?.onDenied(permissions, doNotAskAgain)
                            }

                        })
                    }

                }
            )
        }
    }
}
