/*
 * Geocodes the birth-address text into coordinates, stores them on the fragment and refreshes the
 * address display, with UI work switched to the main thread.
 */
package com.cynovik.wxbz.fragment

import android.util.Log
import android.widget.TextView
import com.cynovik.wxbz.R
import app.location.service.geocode.DaYunAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ComposingStickFragment.handleAddressSelect() {
    val coordinates = DaYunAdapter.getInstance().geocode(
        requireView().findViewById<TextView>(R.id.tvBirthAddress).text.toString(),
    )

    if (coordinates == null) {
        // UI calls are wrapped in the main dispatcher because this suspend function may be resumed
        // off the main thread.
        withContext(Dispatchers.Main) {
            handleMissingCoordinates()
        }
        // When the lookup fails, handleMissingCoordinates puts the default coordinates back.
        return
    }

    latitude = coordinates.latitude
    longitude = coordinates.longitude
    zone = ""

    // Runs only after latitude, longitude and zone are assigned, so the refresh sees the new
    // values.
    withContext(Dispatchers.Main) {
        updateAddressText()
    }

    Log.d("testXX", "--coordinates: latitude${latitude} ，longitude:  ${longitude}")
}
