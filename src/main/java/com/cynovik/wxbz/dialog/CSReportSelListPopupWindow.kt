package com.cynovik.wxbz.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CommonModel

/**
 * Drop-down list under a field of the report form (report type, report year). selectedIndex is
 * ticked and scrolled into view; a tap ticks the row, reports it and closes the window; every
 * close ends with the listener's onDismiss. The listener may be set after the window is shown.
 */
class CSReportSelListPopupWindow(
    private val context: Context,
    private val selectedIndex: Int,
    private val items: List<CommonModel>
) : PopupWindow(context) {

    interface ItemClickListener {
        fun onDismiss() {}

        fun onItemClick(
            window: CSReportSelListPopupWindow,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            selModel: CommonModel,
            i: Int
        )
    }

    private var mListener: ItemClickListener? = null

    init {
        val rvList = LayoutInflater.from(context)
            .inflate(R.layout.dialog_common_list_x_pop_window, null) as RecyclerView
        val adapter = DialogTextListAdapter<CommonModel> { it.title ?: "" }
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        adapter.setList(items)
        adapter.selectOnly(selectedIndex)
        if (selectedIndex > 0) rvList.scrollToPosition(selectedIndex)
        adapter.setOnItemClickListener { _, view, position ->
            adapter.selectOnly(position)
            mListener?.onItemClick(this, adapter, view, items[position], position)
            dismiss()
        }
        contentView = rvList
        width = context.dialogDp(140f)
        // At most six and a half rows show at once; shorter lists wrap their content.
        height = if (items.size > 6) context.dialogDp(48f * 6.5f) else ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
        elevation = context.dialogDp(4f).toFloat()
        setOnDismissListener { mListener?.onDismiss() }
    }

    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    /** Shows the list below anchor with both right edges lined up. */
    fun showAsDropDownAlignRight(anchor: View) {
        showAsDropDown(anchor, 0, 0, Gravity.END)
    }
}
