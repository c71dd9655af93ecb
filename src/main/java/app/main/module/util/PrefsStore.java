/*
 * Wraps one named SharedPreferences file, opened in private mode through the application context.
 * Each getter returns the stored value or the caller's default. Each putter makes its own editor
 * and calls apply(), which updates memory at once and writes to disk in the background. The
 * methods with numbered suffixes are aliases of the plain ones, except getInt2 and putInt2, which
 * stand alone.
 */
package app.main.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（一个文件一个实例）
 */
public class PrefsStore {

    private final SharedPreferences prefs;

    /**
     * @param name SharedPreferences 文件名
     */
    public PrefsStore(Context context, String name) {
        // The application context is kept, so a long-lived store does not hold on to an activity
        // passed in.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** Same as {@link #getString(String, String)}. */
    public String getString3(String key, String defValue) {
        return getString(key, defValue);
    }

    /** Same as {@link #getString(String, String)}. */
    public String getValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() does not wait for the disk, so a read right after sees the new value, but a
        // failed write is not reported.
        prefs.edit().putString(key, value).apply();
    }

    /** Same as {@link #putString(String, String)}. */
    public void putString2(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /** Same as {@link #getBoolean(String, boolean)}. */
    public boolean getBoolean2(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Same as {@link #putBoolean(String, boolean)}. */
    public void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getInt2(String key, int defValue) {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return prefs.getInt(key, defValue);
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /** Same as {@link #getLong(String, long)}. */
    public long getLong2(String key, long defValue) {
        return getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** 清空这个文件里的全部数据 */
    public void clear() {
        // Removes every key in this file only; other files opened through other PrefsStore
        // instances are untouched.
        prefs.edit().clear().apply();
    }
}
