package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

/** Accent colour of the buttons and selected rows in the dialogs of this package. */
internal const val DIALOG_ACCENT_COLOR = 0xFFC9302C.toInt()

/** Text colours shared by the dialogs of this package. */
internal const val DIALOG_TEXT_COLOR = 0xFF333333.toInt()
internal const val DIALOG_HINT_COLOR = 0xFF999999.toInt()

internal fun Context.dialogDp(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

/** A filled rounded rectangle, used as the card and button backgrounds. */
internal fun dialogRoundRect(color: Int, radiusPx: Float): GradientDrawable =
    GradientDrawable().apply {
        setColor(color)
        cornerRadius = radiusPx
    }

/** Must run before setContentView: drops the platform title bar. */
internal fun Dialog.noDialogTitle() {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
}

/**
 * Centres the window with a transparent frame, so the layout's own card shows; the width is a
 * share of the screen width (0.8 gives 864 px on a 1080 px screen).
 */
internal fun Dialog.fitCenterWindow(widthRatio: Float = 0.8f) {
    window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = (context.resources.displayMetrics.widthPixels * widthRatio).toInt()
        setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.CENTER)
    }
}
