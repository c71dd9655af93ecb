// Stand-in for NetEase's base SDK (not served on Maven Central): only the members this app calls.
package com.netease.nis.basesdk;

import android.util.Log;

public final class Logger {

    private static final String TAG = "QuickLogin";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
