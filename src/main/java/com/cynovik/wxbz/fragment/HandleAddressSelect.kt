package com.cynovik.wxbz.fragment

import android.util.Log
import android.widget.TextView
import com.cynovik.wxbz.R
import app.location.service.geocode.DaYunAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ComposingStickFragment.handleAddressSelect() {
    val coordinates = DaYunAdapter.getInstance().lookupCoordinates(
        requireView().findViewById<TextView>(R.id.tvBirthAddress).text.toString(),
    )

    if (coordinates == null) {
        // Notifications run on the main dispatcher because this suspend function may be called
        // from a background context.
        withContext(Dispatchers.Main) {
            notifyAddressNotFound()
        }
        // When the lookup fails, latitude and longitude keep their previous values.
        return
    }

    latitude = coordinates.latitude
    longitude = coordinates.longitude
    birthAddress = ""

    withContext(Dispatchers.Main) {
        notifyAddressFound()
    }

    Log.d("testXX", "--coordinates: latitude${latitude} ，longitude:  ${longitude}")
}
