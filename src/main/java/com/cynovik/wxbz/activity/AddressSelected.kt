/*
 * Resolves the typed birth address into province and city, falling back to currentProvince and
 * currentCity when the lookup returns null.
 */
package com.cynovik.wxbz.activity

import android.widget.TextView
import app.location.service.geocode.DaYunAdapter
import app.base.common.util.LngLatUtil
import com.cynovik.wxbz.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AddComposingStickActivity.onAddressSelected() {
    val act = this
    val result = DaYunAdapter.getInstance().getAddressInfo(act.findViewById<TextView>(R.id.tvBirthAddress).text.toString())
    if (result!=null){
        birthProvince=result.province
        birthCity=result.city
        // District is always reset, since only province and city are taken from the lookup.
        birthDistrict=""

        // View changes switch to the main dispatcher because this suspend function may run on a
        // background one.
        withContext(Dispatchers.Main){
            findViewById<TextView>(R.id.tvLngLat).text="地址经纬:"+ LngLatUtil.getInstance().formatLngLat(
                lat,
                lng
            )
            clearLocation()
            refreshView()
        }

    }else{
        clearLocation()
        birthProvince=currentProvince()
        birthCity=currentCity()
        birthDistrict=""
    }

}
