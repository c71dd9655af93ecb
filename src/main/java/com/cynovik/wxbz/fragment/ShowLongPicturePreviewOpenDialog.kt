/*
 * Shows the long-picture preview dialog for one given bitmap, built with the fragment's mActivity;
 * each open() call creates a new dialog.
 */
package com.cynovik.wxbz.fragment

import android.graphics.Bitmap
import com.cynovik.wxbz.dialog.CSLongPicturePreviewDialog

/**
 * 展示长图预览（对应 [CSMiddleInfoFragment.showLongPicturePreviewDialog]）。
 */
internal class ShowLongPicturePreviewOpenDialog(
    private val fragment: CSMiddleInfoFragment,
    private val contentBitmap: Bitmap,
) {
    fun open() {
        CSLongPicturePreviewDialog(fragment.mActivity, contentBitmap).show()
    }
}
