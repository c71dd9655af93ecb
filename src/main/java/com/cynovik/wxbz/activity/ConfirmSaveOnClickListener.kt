/*
 * Debounced click listener that asks the activity to confirm saving before exit; the timestamp
 * lives on targetView, not on the clicked view v.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * 防止快速点击重复确认保存（防抖处理）
 */
class ConfirmSaveOnClickListener(private val targetView: View,private val clickInterval: Long,private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
	
	override fun onClick(v: View) {
		val currentClickTime = System.currentTimeMillis()
		// Checkable targets skip the interval check, so every toggle reaches confirmSaveOnExit.
		if ((currentClickTime - targetView.lastClickTime > clickInterval) || targetView is Checkable) {
			// Only accepted clicks refresh the timestamp, so dropped taps don't extend the wait.
			targetView.lastClickTime = currentClickTime
			activity.confirmSaveOnExit()
		}
	}
	
}
