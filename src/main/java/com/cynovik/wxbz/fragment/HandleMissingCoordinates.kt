/*
 * Called when no coordinates are available. It closes the loading dialog and resets latitude and
 * longitude to the fragment's defaults, with an empty zone.
 */
package com.cynovik.wxbz.fragment

import android.util.Log

internal fun ComposingStickFragment.handleMissingCoordinates() {
    dismissLoadingDialog()
    Log.d("testXX", "-----------coordinates is null ------------------")
    // Fall back to the default coordinates
    latitude = defaultLatitude
    longitude = defaultLongitude
    zone = ""
}
