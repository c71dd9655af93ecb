// Stand-in for 7moor customer service (not served on Maven Central): only the members this app calls.
package com.moor.imkf.lib.utils;

import android.content.res.Resources;

public final class MoorDensityUtil {

    private MoorDensityUtil() {
    }

    /** dp to pixels on this screen, rounded. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
