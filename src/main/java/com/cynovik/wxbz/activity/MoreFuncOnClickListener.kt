/*
 * Debounced click listener that opens the activity's more-functions menu, allowing one opening per
 * clickInterval measured on targetView.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * 防止快速点击更多功能（防抖处理）
 */
class MoreFuncOnClickListener(private val targetView: View,private val clickInterval: Long,private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
	
	override fun onClick(v: View) {
		val currentClickTime = System.currentTimeMillis()
		// For example, with an interval of 800 and a last click at 2000, taps before 2801 are
		// ignored unless targetView is Checkable.
		if ((currentClickTime - targetView.lastClickTime > clickInterval) || targetView is Checkable) {
			targetView.lastClickTime = currentClickTime
			// The menu is anchored to the tvMoreFunc view, looked up on each click, rather than to
			// v or targetView.
			activity.showMoreFuncMenuFromView(activity.findViewById<TextView>(R.id.tvMoreFunc))
		}
	}
	
}
