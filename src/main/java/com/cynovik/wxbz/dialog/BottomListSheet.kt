package com.cynovik.wxbz.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R

/**
 * Common set-up of the sheets built on R.layout.dialog_common_bottom_list: rounded top corners,
 * the title, cancel closing the sheet, and the list capped at about half the screen height.
 */
internal fun BaseBottomSheetDialog.setUpBottomList(title: String): RecyclerView {
    val radius = context.dialogDp(12f).toFloat()
    findViewById<View>(R.id.llBottomList)!!.background =
        dialogRoundRect(0xFFFFFFFF.toInt(), radius).apply {
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    findViewById<android.widget.TextView>(R.id.tvBottomListTitle)!!.text = title
    findViewById<View>(R.id.tvBottomListCancel)!!.setOnClickListener { dismiss() }
    val rvList = findViewById<RecyclerView>(R.id.rvBottomList)!!
    val maxHeight = context.resources.displayMetrics.heightPixels / 2
    rvList.post {
        if (rvList.height > maxHeight) {
            rvList.layoutParams = rvList.layoutParams.apply { height = maxHeight }
        }
    }
    return rvList
}
