// Stand-in for AndroidPicker (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.annotation;

/** Which time wheels a time layout shows. */
public final class TimeMode {
    /** Hour (0 to 23) and minute wheels, no second wheel. */
    public static final int HOUR_24_NO_SECOND = 0;

    private TimeMode() {
    }
}
