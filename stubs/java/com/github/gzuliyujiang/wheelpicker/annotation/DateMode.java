// Stand-in for AndroidPicker (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.annotation;

/** Which date wheels a date layout shows. */
public final class DateMode {
    /** Year, month and day wheels. */
    public static final int YEAR_MONTH_DAY = 0;

    private DateMode() {
    }
}
