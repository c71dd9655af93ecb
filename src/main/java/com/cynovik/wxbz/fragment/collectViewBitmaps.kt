/*
 * Captures up to six sections of the fragment as bitmaps and appends them to the caller's list in
 * a fixed order: basic info, the two stick lists, daYun, liu nian and liu yue. A section is
 * skipped when its cached lookup returns null or when it is not VISIBLE, so the list gains
 * anywhere from zero to six images. All the work runs in one main-thread block, and the caller
 * resumes only after every capture has been added.
 */
package com.cynovik.wxbz.fragment

import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import app.main.module.util.BitmapUtils as ScreenshotUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 截取各个可见区域的图片
suspend fun collectViewBitmaps(fragment: CSSeniorInfoFragment, bitmaps: MutableList<Bitmap>) {
  // Switching to Main lets a caller running off the main thread suspend here while views are read
  // and rendered on the main thread.
  withContext(Dispatchers.Main) {
  
    // The nullable cast guards against a section missing from the view cache, so each later
    // non-null cast in the pair runs only after the lookup has succeeded.
    if ((fragment.findCachedViewById(R.id.viewBasicInfo) as ConstraintLayout?) != null &&
        (fragment.findCachedViewById(R.id.viewBasicInfo) as ConstraintLayout).visibility == View.VISIBLE) {
      // The view is looked up a third time for the capture. The same check, cast and capture
      // pattern repeats for each section below.
      bitmaps.add(ScreenshotUtils.viewToBitmap(fragment.findCachedViewById(R.id.viewBasicInfo) as ConstraintLayout))
    }
  
    if ((fragment.findCachedViewById(R.id.rvComposingStick1) as RecyclerView?) != null &&
        (fragment.findCachedViewById(R.id.rvComposingStick1) as RecyclerView).visibility == View.VISIBLE) {
      bitmaps.add(ScreenshotUtils.viewToBitmap(fragment.findCachedViewById(R.id.rvComposingStick1) as RecyclerView))
    }
  
    if ((fragment.findCachedViewById(R.id.rvComposingStick2) as RecyclerView?) != null &&
        (fragment.findCachedViewById(R.id.rvComposingStick2) as RecyclerView).visibility == View.VISIBLE) {
      bitmaps.add(ScreenshotUtils.viewToBitmap(fragment.findCachedViewById(R.id.rvComposingStick2) as RecyclerView))
    }
  
    if ((fragment.findCachedViewById(R.id.viewDaYun) as ConstraintLayout?) != null &&
        (fragment.findCachedViewById(R.id.viewDaYun) as ConstraintLayout).visibility == View.VISIBLE) {
      bitmaps.add(ScreenshotUtils.viewToBitmap(fragment.findCachedViewById(R.id.viewDaYun) as ConstraintLayout))
    }
  
    if ((fragment.findCachedViewById(R.id.viewLiuNian) as ConstraintLayout?) != null &&
        (fragment.findCachedViewById(R.id.viewLiuNian) as ConstraintLayout).visibility == View.VISIBLE) {
      bitmaps.add(ScreenshotUtils.viewToBitmap(fragment.findCachedViewById(R.id.viewLiuNian) as ConstraintLayout))
    }
  
    if ((fragment.findCachedViewById(R.id.viewLiuYue) as ConstraintLayout?) != null &&
        (fragment.findCachedViewById(R.id.viewLiuYue) as ConstraintLayout).visibility == View.VISIBLE) {
      bitmaps.add(ScreenshotUtils.viewToBitmap(fragment.findCachedViewById(R.id.viewLiuYue) as ConstraintLayout))
    }
  }
}
