/*
 * Debounced click listener that finishes the activity, so quick repeated taps finish it only once
 * per clickInterval.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * 防止快速点击重复关闭Activity（防抖处理）
 */
class FinishOnClickListener(private val targetView: View,private val clickInterval: Long,private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
	
	override fun onClick(v: View) {
		val currentClickTime = System.currentTimeMillis()
		// The gap must strictly exceed clickInterval: with an interval of 500, a click exactly 500
		// ms after the last one is still ignored.
		if ((currentClickTime - targetView.lastClickTime > clickInterval) || targetView is Checkable) {
			targetView.lastClickTime = currentClickTime
			activity.finish()
		}
	}
	
}
