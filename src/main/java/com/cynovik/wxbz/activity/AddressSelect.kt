/*
 * Extension for the BaZi creation activity that geocodes the entered birth address into the
 * activity's latitude and longitude fields.
 */
package com.cynovik.wxbz.activity

import android.util.Log
import android.widget.TextView
import com.cynovik.wxbz.R
import app.location.service.geocode.DaYunAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaZiCommonCreateActivity.addressSelectBlock() {
    val  address   =  findViewById<TextView>(R.id.tvBirthAddress).text.toString()


    val coordinates = DaYunAdapter.getInstance().geocode(address)
    // A null result falls back to the default coordinates and returns early, so the closing log
    // runs only after a successful lookup.
    if (coordinates == null) {
        resetCoordinates()
        Log.d("testXX",  "-----------coordinates is null ------------------" )
        latitude = latitudeDefault
        longitude = longitudeDefault
        zone = ""
        return
    } else {
        latitude = coordinates.latitude;
        longitude = coordinates.longitude;
        zone = ""

        withContext(Dispatchers.IO) {
        }


    }

    Log.d("testXX", "--coordinates: latitude"+ latitude + " ，longitude:  " + longitude);
}
