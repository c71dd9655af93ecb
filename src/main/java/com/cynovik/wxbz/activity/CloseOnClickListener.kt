/*
 * Click listener that finishes the activity and ignores repeat clicks arriving within
 * clickInterval milliseconds of the last accepted click on targetView.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * 防止快速点击关闭活动（防抖处理）
 */
class CloseOnClickListener(private val targetView: View,private val clickInterval: Long,private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
	
	override fun onClick(v: View) {
		val currentClickTime = System.currentTimeMillis()
		// For example, with an interval of 500 and a last click at 1000, a click at 1300 is
		// dropped and one at 1600 passes; Checkable views always pass.
		if ((currentClickTime - targetView.lastClickTime > clickInterval) || targetView is Checkable) {
			targetView.lastClickTime = currentClickTime
			activity.finish()
		}
	}
	
}
