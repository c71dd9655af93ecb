/*
 * Shows a short toast saying there is no image to save, and returns that toast after showing it.
 */
package com.cynovik.wxbz.fragment

import android.widget.Toast

/**
 * 无需要保存的图片时提示（对应 [CSMiddleInfoFragment.showLongPicturePreviewDialog]）。
 */
internal class ShowLongPicturePreviewNoBitmapToast(
    private val fragment: CSMiddleInfoFragment,
) {
    fun show(): Toast = Toast.makeText(fragment.requireActivity(), "暂无需要保存的图片", Toast.LENGTH_SHORT).apply {
        show()
    }
}
