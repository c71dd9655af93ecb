/*
 * Shows a preview dialog for the given bitmap on the fragment's activity, switching to the main
 * thread first because dialogs must be shown there.
 */
package com.cynovik.wxbz.fragment

import android.graphics.Bitmap
import com.cynovik.wxbz.dialog.CSLongPicturePreviewDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showLongPicturePreview(fragment: CSSeniorInfoFragment, contentBitmap: Bitmap) {
  withContext(Dispatchers.Main) {
    CSLongPicturePreviewDialog(fragment.mActivity, contentBitmap).show()
  }
}
