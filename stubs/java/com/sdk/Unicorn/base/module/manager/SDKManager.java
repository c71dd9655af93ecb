// Stand-in for China Unicom's auth SDK bundled with quick login (not served on Maven Central): only the members this app calls.
package com.sdk.Unicorn.base.module.manager;

import android.content.Context;

public final class SDKManager {

    private SDKManager() {
    }

    /** Drops the carrier connection; the stand-in never opens one. */
    public static void releaseConnect(Context context) {
    }
}
