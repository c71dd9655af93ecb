// Stand-in for 7moor customer service (not served on Maven Central): keeps the Application for the stand-in.
package com.moor.imkf.utils;

import android.app.Application;

public final class YKFUtils {

    private static final YKFUtils INSTANCE = new YKFUtils();

    private Application application;

    private YKFUtils() {
    }

    public static YKFUtils getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.application = application;
    }

    /** The Application given to init, or null before it. */
    public Application getApplication() {
        return application;
    }
}
