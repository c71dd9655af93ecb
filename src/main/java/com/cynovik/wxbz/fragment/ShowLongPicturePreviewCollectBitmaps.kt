/*
 * Turns the fragment's basic-info section and its two composing-stick lists into bitmaps and
 * appends them to a list the caller passes in. The caller keeps that list, so the append order
 * (basic info, stick 1, stick 2) is the order the bitmaps come out in. This class never clears the
 * list.
 */
package com.cynovik.wxbz.fragment

import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import app.main.module.util.BitmapUtils

/**
 * 长图步骤：收集各区域可见位图（对应 [CSMiddleInfoFragment.showLongPicturePreviewDialog] 中收集 viewBasicInfo / rvComposingStick*）。
 */
internal class ShowLongPicturePreviewCollectBitmaps(
    private val fragment: CSMiddleInfoFragment,
    private val bitmaps: MutableList<Bitmap>,
) {
    fun collect() {
        // A view is captured only if it is found and VISIBLE. GONE or INVISIBLE views are skipped,
        // so one call adds between zero and three bitmaps.
        if ((fragment.findCachedViewById(R.id.viewBasicInfo) as ConstraintLayout?) != null && (fragment.findCachedViewById(R.id.viewBasicInfo) as ConstraintLayout).visibility == View.VISIBLE) {
            (fragment.findCachedViewById(R.id.viewBasicInfo) as ConstraintLayout?)?.let {
                val viewBitmap = BitmapUtils.viewToBitmap(it)
                bitmaps.add(viewBitmap)
            }
        }
        if ((fragment.findCachedViewById(R.id.rvComposingStick1) as RecyclerView?) != null && (fragment.findCachedViewById(R.id.rvComposingStick1) as RecyclerView).visibility == View.VISIBLE) {
            (fragment.findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.let {
                val viewBitmap = BitmapUtils.viewToBitmap(it)
                bitmaps.add(viewBitmap)
            }
        }
        // Nothing here checks for earlier entries, so calling collect twice appends duplicate
        // bitmaps.
        if ((fragment.findCachedViewById(R.id.rvComposingStick2) as RecyclerView?) != null && (fragment.findCachedViewById(R.id.rvComposingStick2) as RecyclerView).visibility == View.VISIBLE) {
            (fragment.findCachedViewById(R.id.rvComposingStick2) as RecyclerView?)?.let {
                bitmaps.add(
                    BitmapUtils.viewToBitmap(it)
                )
            }
        }
    }
}
