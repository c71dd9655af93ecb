/*
 * Opens an anchored selection list for the tv_sw field of NoteDuanShiFragment when the watched
 * view is clicked, throttled by the per-view last-click time. Unlike the tv_gj and tv_ji pickers,
 * it offers strengthLabels and writes the chosen label straight into tv_sw through a lambda
 * instead of a separate listener class.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.DuanShiSelectDialog
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.lxj.xpopup.XPopup as PopupFactory

// 事件处理类
class SwPickerClickListener(
    val view: View,
    val intervalMillis: Long,
    val fragment: NoteDuanShiFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // 防止短时间内重复点击
        if (currentTime - getLastClickTime(view) > intervalMillis || view is Checkable) {
            setLastClickTime(view, currentTime)
            val textView = view as TextView

            fragment.hideKeyboard()
            val builder = PopupFactory.Builder(fragment.mActivity)
            builder.popupWidth((fragment.requireView().findViewById<View>(R.id.tv_sw) as TextView).width)
            builder.offsetX(0)
            builder.atView(fragment.requireView().findViewById<View>(R.id.tv_sw) as TextView)
            builder.offsetY(0)
            builder.hasShadowBg(false)
            builder.maxHeight(fragment.resources.getDimensionPixelSize(2131165652))
            // destroyOnDismiss makes each click build a fresh dialog with the current text instead
            // of reusing one.
            builder.destroyOnDismiss(true)
            // The lambda looks tv_sw up again when a choice arrives, so requireView throws
            // IllegalStateException if the fragment's view is gone by then.
            val popupView: BasePopupView = DuanShiSelectDialog(
                fragment.mActivity,
                NoteDuanShiFragment.strengthLabels,
                ((fragment.requireView().findViewById<View>(R.id.tv_sw) as TextView).text.toString()),
                { (fragment.requireView().findViewById<View>(R.id.tv_sw) as TextView).text = it }
            )
            builder.asCustom(popupView)
            popupView.show()
        }
    }
}
