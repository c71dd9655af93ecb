/*
 * Debounced save button: if the displayed date still equals the original solar date it only shows
 * a toast saying nothing changed, otherwise it saves the current case.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.Toast
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * 未修改时提示无需保存，否则保存（防抖处理）
 */
class SaveOrToastOnClickListener(private val targetView: View,private val clickInterval: Long,private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
	
	override fun onClick(v: View) {
		val currentClickTime = System.currentTimeMillis()
		if ((currentClickTime - targetView.lastClickTime > clickInterval) || targetView is Checkable) {
			targetView.lastClickTime = currentClickTime
			// Kotlin's == compares with equals, so an equal value counts as unchanged even if it
			// is a different object.
			if (activity.displayDate == activity.originalSolarDate) {
				Toast.makeText(activity, "未修改，无需保存", Toast.LENGTH_SHORT).show()
			} else {
				// The save runs only after a date change, and only once per accepted click.
				activity.saveCurrentCase()
			}
		}
	}
	
}
