package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.cynovik.wxbz.R

/**
 * Describes one Qi-Men palace: the palace name (e.g. 坎一宫) as the title and the palace's
 * detail text below.
 */
class GongWayDesDialog(
    context: Context,
    private val gongName: String,
    private val details: String
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_noun_paraphrase)
        fitCenterWindow(0.85f)
        bindParaphraseViews(this, gongName, details)
    }
}
