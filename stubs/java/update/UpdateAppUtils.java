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
}
