/*
 * Wraps one lazily created SharedPreferences file named "aegis", held in a static field, with
 * string and long get/put helpers that each go through getPrefs. Writes use apply, so they are
 * queued rather than committed to disk before the call returns.
 */
package lib.core.security.base.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PreferenceStore {
    /**
     * Cached instance; it stays null until the first getPrefs call, after which the Context passed
     * to later calls no longer matters.
     */
    public static SharedPreferences prefs;

    public static void putString2(String key, String value, Context context) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void putLong2(String key, long value, Context context) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong2(String key, long fallback, Context context) {
        return getPrefs(context).getLong(key, fallback);
    }

    // Uses device-protected storage where available so values are readable before unlock.
    public static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                prefs = context.createDeviceProtectedStorageContext().getSharedPreferences("aegis", Context.MODE_PRIVATE);
            } else {
                // Below API level N there is no device-protected storage, so the application
                // context's ordinary storage is used.
                prefs = context.getApplicationContext().getSharedPreferences("aegis", Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }

    public static String getString2(String key, String fallback, Context context) {
        return getPrefs(context).getString(key, fallback);
    }
}
