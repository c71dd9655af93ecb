/*
 * Debounced click listener that calls the activity's loadPaiPan with 0 and true, at most once per
 * clickInterval on targetView.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * 防止快速点击加载（防抖处理）
 */
class LoadOnClickListener(private val targetView: View,private val clickInterval: Long,private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
	
	override fun onClick(v: View) {
		val currentClickTime = System.currentTimeMillis()
		// Checkable targets bypass the gap check, so every toggle triggers a load.
		if ((currentClickTime - targetView.lastClickTime > clickInterval) || targetView is Checkable) {
			// The stamp is set before loading, so a second tap during the load is measured from
			// this click.
			targetView.lastClickTime = currentClickTime
			activity.loadPaiPan(0, true)
		}
	}
	
}
