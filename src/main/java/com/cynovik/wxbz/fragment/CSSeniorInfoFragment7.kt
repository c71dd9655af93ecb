/*
 * Click listener that drops repeat clicks on the target view arriving within the interval, though
 * Checkable targets are never throttled. An accepted click toggles the selected state of the
 * tvHideDaYunShenSha label, then hides or shows the rvShenSha list and swaps the label text to
 * match.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class CSSeniorInfoFragment7(private val target: View, private val interval: Long,
    private val fragment: CSSeniorInfoFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    val currentClickTime = System.currentTimeMillis()
    // 注意：这里获取的是上次点击事件的时间
    val lastClickTime = target.getLastClickTime()

    // The last click time is stored on the target view itself, so with interval 500, a last click
    // at 1000 and now 1400 gives 400, and the click is dropped.
    val elapsedTime = currentClickTime - lastClickTime
    // 判断本次点击事件与上次点击事件的时间间隔是否大于设置的间隔值
    // 如果大于设置的间隔值，则不过滤本次点击事件；反之过滤掉本次点击事件
    if (elapsedTime > interval || target is Checkable) {
      target.setLastClickTime(currentClickTime)
      (target as TextView).run {
        (fragment.requireView().findViewById<View>(R.id.tvHideDaYunShenSha) as TextView).run {
          // Selected state is the single source for the UI: selected means the list is GONE and
          // the label offers to expand, and unselected means VISIBLE with collapse text.
          isSelected = !isSelected
          (fragment.requireView().findViewById<View>(R.id.rvShenSha) as RecyclerView)
            .visibility = if (isSelected) View.GONE else View.VISIBLE
          (fragment.requireView().findViewById<View>(R.id.tvHideDaYunShenSha) as TextView?)?.text = if (isSelected) "展开全部大运" else "收起全部大运"
        }
      }
    }
  }
}
