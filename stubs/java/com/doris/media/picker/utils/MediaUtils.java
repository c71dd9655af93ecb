// Stand-in for the doris media picker (not served on Maven Central): only the members this app calls.
package com.doris.media.picker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public final class MediaUtils {

    private MediaUtils() {
    }

    /** Tells the media store about a file just saved at path, so that it shows in the gallery. */
    public static void ctsNpėctsNpྊė(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
