/*
 * Makes the six example image views on the synastry chart detail screen visible, then passes the
 * model and the id, as a decimal string, to the activity's applyModel.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.ImageView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.SynastryChartDetailModel

fun com.cynovik.wxbz.activity.SynastryChartDetailActivity.applyExampleImages(model: SynastryChartDetailModel, hePanId: Long) {
    // The views are shown before applyModel runs, so they are already visible when the model is
    // applied.
    findViewById<ImageView>(R.id.ivExample1).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivExample2).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivExample3).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivExample4).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivExample5).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivExampleWuXingRadar).visibility = View.VISIBLE
    val activity = this
    // toString gives the plain decimal form, for example 42L becomes "42".
    activity.applyModel(model, hePanId.toString())
}
