/*
 * Shows one bitmap in a dialog that fills the window, with a cancel button and a save button.
 * onCreate builds the whole screen, so nothing is prepared before show. The bitmap from the
 * constructor is drawn as given, and the toast echoes whatever path savePng returns.
 */
package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.main.module.util.BitmapUtils
import com.cynovik.wxbz.R

/**
 * Full-screen preview of the stitched chart picture, scrolling when taller than the screen.
 * Save writes it as a PNG into the app's picture folder (and the media index) and closes.
 */
class CSLongPicturePreviewDialog(
    context: Context,
    private val bitmap: Bitmap
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, and the platform throws if this
        // comes after setContentView.
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cs_long_picture_preview)
        window?.apply {
            // A transparent frame replaces the platform dialog background, so only the layout's
            // own views show.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        findViewById<ImageView>(R.id.ivLongPicture).setImageBitmap(bitmap)

        // The 22 dp radius becomes pixels here; on a screen of density 3.0 that is 66 px.
        val buttonRadius = context.dialogDp(22f).toFloat()
        val tvCancel = findViewById<TextView>(R.id.tvLongPictureCancel)
        tvCancel.background = dialogRoundRect(0xFFFFFFFF.toInt(), buttonRadius)
        tvCancel.setOnClickListener { dismiss() }
        val tvSave = findViewById<TextView>(R.id.tvLongPictureSave)
        tvSave.background = dialogRoundRect(DIALOG_ACCENT_COLOR, buttonRadius)
        tvSave.setOnClickListener {
            // The save runs inside the click handler, and the sheet closes right after the toast.
            val path = BitmapUtils.savePng(context, bitmap)
            Toast.makeText(context, "图片已保存：$path", Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }
}
