/*
 * Application subclass that stores itself in a static field on start, then runs the networking,
 * API URL, local database, analytics pre-init and several SDK initializers in a fixed order. It
 * also provides helpers that build storage paths, copy text to the clipboard and check a channel
 * string resource. Each path helper calls FileUtils2.makeDirectory inside its log call and logs
 * the result, so asking for a path also creates the directory. Callers should use getInstance only
 * after onCreate has run.
 */
package com.cynovik.wxbz;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.doris.media.picker.app.MediaPickerApp;
import com.moor.imkf.utils.YKFUtils;
import com.umeng.commonsdk.UMConfigure;
import com.cynovik.wxbz.util.track.OAIDUtils;

import org.litepal.LitePal;

import update.UpdateAppUtils;

import common.account.base.util.CustomerServiceConfig;
import common.account.base.util.ApiConfig;
import lib.common.core.ResourceLookup.FileUtils2;
import app.main.module.util.HttpInitializer;
import lib.sdk.setup.SdkInitializer;

@SuppressLint("SdCardPath")
public class App extends MediaPickerApp {
    /**
     * Assigned in onCreate and null before then; getDatabasePath2 and getCachePath2 dereference
     * it.
     */
    public static App instance;
    public static final String TAG = App.class.getSimpleName();

    public static App getInstance() {
        return instance;
    }

    /**
     * Joins the arguments with no separator into one debug line; null or empty input logs an empty
     * string.
     */
    public final void logDebug(String... strings) {
        StringBuilder sb = new StringBuilder();
        if (strings != null && strings.length > 0) {
            for (String s : strings) {
                sb.append(s);
            }
        }
        Log.d(TAG, sb.toString());
    }

    /**
     * Exact, case-sensitive match of the channel string resource against either value; the
     * resource is read once per comparison.
     */
    public boolean isOfficialOrDownlyChannel() {
        return TextUtils.equals("official", getString(2131820646)) ||
                TextUtils.equals("downly", getString(2131820646));
    }

    /**
     * Builds the public Downloads directory plus app_name; makeDirectory runs on every call,
     * because it is an argument to the log call.
     */
    public String getDownloadPath() {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/" + getText(R.string.app_name);
        logDebug("getDownloadPath(): ", filePath, FileUtils2.makeDirectory(filePath));
        return filePath;
    }

    public String getDatabasePath2() {
        String filePath = "/data/data/" + instance.getPackageName() + "/databases";
        logDebug("getDatabasePath(): ", filePath, FileUtils2.makeDirectory(filePath));
        return filePath;
    }

    public void copyToClipboard(String str) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", str);
        cm.setPrimaryClip(clip);
        Toast.makeText(this, "复制成功~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        // The base class runs first, then instance is set before the init calls below, several of
        // which receive it.
        super.onCreate();
        instance = this;
        HttpInitializer.init(this);
        ApiConfig.initUrls(this);
        LitePal.initialize(instance);
        // Uses the same channel string resource that isOfficialOrDownlyChannel checks.
        UMConfigure.preInit(instance, CustomerServiceConfig.appKey, getString(2131820646));
        UpdateAppUtils.zsjZyčzsjZyʮč(instance);
        SdkInitializer.init(this);
        YKFUtils.init(instance);
        OAIDUtils.init(instance, false);
    }

    public String getCachePath2() {
        // App-private files directory under the fixed /data/data root, created as a side effect of
        // the log call.
        String filePath = "/data/data/" + instance.getPackageName() + "/files";
        logDebug("getCachePath(): ", filePath, FileUtils2.makeDirectory(filePath));
        return filePath;
    }

    public String getImgPath2() {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + "/" + getText(R.string.app_name);
        logDebug("getImgPath(): ", filePath, FileUtils2.makeDirectory(filePath));
        return filePath;
    }
}
