/*
 * Throttled click listener for an image view that moves the fragment's liu nian selection to the
 * daYun entry covering the current year. Checkable targets skip the throttle.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class CSSeniorInfoFragment9(private val target: View, private val interval: Long,
    private val fragment: CSSeniorInfoFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    val currentClickTime = System.currentTimeMillis()
    // 注意：这里获取的是上次点击事件的时间
    val lastClickTime = target.getLastClickTime()

    val elapsedTime = currentClickTime - lastClickTime
    // 判断本次点击事件与上次点击事件的时间间隔是否大于设置的间隔值
    // 如果大于设置的间隔值，则不过滤本次点击事件；反之过滤掉本次点击事件
    if (elapsedTime > interval || target is Checkable) {
      target.setLastClickTime(currentClickTime)
      (target as ImageView).run {
        // 定位到当前年份所在的大运
        var updatePosition = 0
        // Each entry whose daYunYear is not after the current year overwrites the index, so the
        // last match in iteration order wins: starts 10, 20 and 30 with current year 25 give index
        // 1. If nothing matches, index 0 is kept.
        fragment.mModel.daYunYearMap.onEachIndexed { index, daYun ->
          if (DateUtil.getCurrentYear() >= daYun.daYunYear) {
            updatePosition = index
          }
        }
        fragment.updateLiuNianPosition(updatePosition, true)
      }
    }
  }
}
