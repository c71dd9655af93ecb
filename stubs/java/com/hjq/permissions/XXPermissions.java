// Stand-in for XXPermissions (not served on Maven Central): only the members this app calls.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * XXPermissions.with(activity).permission(...).interceptor(...).request(callback): permissions
 * already granted are answered at once; the rest go through the interceptor, whose default
 * launches a PermissionFragment that asks the system.
 */
public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String[] permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Unlike the library, which first checks its arguments and, in debug mode, whether each
     * permission is declared in the manifest, this stub asks at once without any check.
     */
    public void request(OnPermissionCallback callback) {
        OnPermissionInterceptor interceptor = this.interceptor != null
                ? this.interceptor : new OnPermissionInterceptor() { };
        List<String> all = new ArrayList<>(permissions);
        if (getDenied(activity, all).isEmpty()) {
            interceptor.grantedPermissionRequest(activity, all, all, true, callback);
            interceptor.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        interceptor.launchPermissionRequest(activity, all, callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return getDenied(context, Arrays.asList(permissions)).isEmpty();
    }

    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGrantedOne(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Special permissions are granted on a settings page rather than by the request dialog. */
    public static boolean isSpecial(String permission) {
        // This stub knows only these four special permissions; the library also treats others as
        // special, such as its notification and usage-statistics permissions.
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                || Permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || Permission.WRITE_SETTINGS.equals(permission)
                || Permission.REQUEST_INSTALL_PACKAGES.equals(permission);
    }

    /** Opens the settings page for the permissions and reports, on return, whether they are granted. */
    public static void startPermissionActivity(Activity activity, List<String> permissions,
                                               OnPermissionPageCallback callback) {
        PermissionPageFragment.launch(activity, permissions, callback);
    }

    static boolean isGrantedOne(Context context, String permission) {
        switch (permission) {
            case Permission.MANAGE_EXTERNAL_STORAGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return Environment.isExternalStorageManager();
                }
                return isRuntimeGranted(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        && isRuntimeGranted(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case Permission.SYSTEM_ALERT_WINDOW:
                return Settings.canDrawOverlays(context);
            case Permission.WRITE_SETTINGS:
                return Settings.System.canWrite(context);
            case Permission.REQUEST_INSTALL_PACKAGES:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        || context.getPackageManager().canRequestPackageInstalls();
            // Any permission the library would check through its own settings page, beyond the
            // four above, falls through to checkSelfPermission in this stub.
            default:
                return isRuntimeGranted(context, permission);
        }
    }

    private static boolean isRuntimeGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The settings page where a permission is granted: its own page if it is special, else the app's details. */
    static Intent settingsIntent(Context context, List<String> permissions) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = null;
        if (permissions.size() == 1) {
            switch (permissions.get(0)) {
                case Permission.MANAGE_EXTERNAL_STORAGE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);
                    }
                    break;
                case Permission.SYSTEM_ALERT_WINDOW:
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
                    break;
                case Permission.WRITE_SETTINGS:
                    intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
                    break;
                case Permission.REQUEST_INSTALL_PACKAGES:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    }
                    break;
                default:
                    break;
            }
        }
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        return intent;
    }
}
