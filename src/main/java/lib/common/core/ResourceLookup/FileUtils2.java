package lib.common.core.ResourceLookup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** File-system helpers for the app's storage folders. */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /**
     * Makes sure the directory at [path] exists, creating missing parents; returns what happened
     * ("exists", "created" or "failed") for the caller's log.
     */
    public static String makeDirectory(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) return "exists";
        return dir.mkdirs() ? "created" : "failed";
    }

    /** Current local time as "yyyyMMdd_HHmmss_SSS", for unique file names. */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
