// Stand-in for UpdateAppUtils (not served on Maven Central): only the members this app calls; there is never an update.
package update;

import android.app.Application;

public final class UpdateAppUtils {

    private static Application application;

    private UpdateAppUtils() {
    }

    /** Initialises the updater with the Application; the stand-in's update check finds no newer version. */
    public static void zsjZyčzsjZyʮč(Application app) {
        application = app;
    }

    /**
     * Looks for a newer version of the app and, when there is one, shows its update dialog over
     * the activity. Returns whether an update was found; the stand-in never finds one.
     */
    public static boolean checkUpdate(android.app.Activity activity) {
        return false;
    }
}
