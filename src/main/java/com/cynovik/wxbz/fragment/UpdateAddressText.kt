/*
 * Shows the fragment's current longitude and latitude in tvLngLat, formatted by LngLatUtil. It
 * then closes the loading dialog and queries solar time.
 */
package com.cynovik.wxbz.fragment

import android.widget.TextView
import com.cynovik.wxbz.R
import app.base.common.util.LngLatUtil

internal fun ComposingStickFragment.updateAddressText() {
    requireView().findViewById<TextView>(R.id.tvLngLat).text = "\u5730\u5740\u7ecf\u7eac:" + LngLatUtil.getInstance().formatLngLat(latitude, longitude)
    dismissLoadingDialog()
    querySolarTime()
}
