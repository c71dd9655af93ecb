// Stand-in for 7moor customer service (not served on Maven Central): only the members this app calls.
package com.m7.imkfsdk.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** True when path names an existing file; false for null or empty. */
    public static boolean isExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
