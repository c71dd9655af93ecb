package lib.core.security.base.base.common.util;

import android.util.Log;

/** Logging for the security helpers in this package. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
