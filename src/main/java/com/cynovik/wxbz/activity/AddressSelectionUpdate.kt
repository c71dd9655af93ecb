/*
 * Shows the activity's latitude and longitude in the tvLngLat label, then calls the activity's
 * location refresh, then its progress display, in that order.
 */
package com.cynovik.wxbz.activity

import android.widget.TextView
import com.cynovik.wxbz.R
import app.base.common.util.LngLatUtil

suspend fun updateAddressSelection(activity: BaZiCommonCreateActivity) {
    activity.findViewById<TextView>(R.id.tvLngLat).setText(
        "地址经纬:" + LngLatUtil.getInstance().formatLngLat(
            activity.latitude,
            activity.longitude
        )
    )

    activity.refreshLocation()

    activity.callShowProgress()
}
