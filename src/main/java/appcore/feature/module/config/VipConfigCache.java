/*
 * Keeps one VIP configuration in a static field, backed by JSON in a private preferences file.
 * getVipConfig reads the file lazily, only while the field is null. save writes the field and the
 * file together, so after a save the field is what callers read until the process restarts. Both
 * methods are synchronized on the class, so their reads and writes of the field do not interleave.
 */
package appcore.feature.module.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynovik.wxbz.App;
import com.cynovik.wxbz.loginAndVip.model.VipConfigModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The last VIP configuration the server sent (api/getVipConfig), kept in memory and in
 * preferences so it survives a restart.
 */
public final class VipConfigCache {

    private static final String PREFS_NAME = "vip_config_cache";
    private static final String KEY_CONFIG = "key_vip_config";

    /**
     * The field is null both before the first read and when nothing is stored, so each
     * getVipConfig call reads the preferences again while nothing has been saved.
     */
    private static VipConfigModel cached;

    private VipConfigCache() {
    }

    /** The stored configuration, or null before the first save. */
    public static synchronized VipConfigModel getVipConfig() {
        if (cached == null) {
            String json = prefs().getString(KEY_CONFIG, null);
            if (json != null) {
                try {
                    cached = new Gson().fromJson(json, VipConfigModel.class);
                } catch (JsonParseException e) {
                    // Unparseable JSON is logged and left in storage; the call returns null and
                    // tries to parse again next time.
                    e.printStackTrace();
                }
            }
        }
        return cached;
    }

    public static synchronized void save(VipConfigModel config) {
        cached = config;
        SharedPreferences.Editor editor = prefs().edit();
        if (config == null) {
            editor.remove(KEY_CONFIG);
        } else {
            editor.putString(KEY_CONFIG, new Gson().toJson(config));
        }
        // apply writes the file in the background, but the in-memory field is already updated, so
        // readers see the new value at once.
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
