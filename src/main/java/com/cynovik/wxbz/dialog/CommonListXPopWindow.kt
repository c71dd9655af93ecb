package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CommonModel
import com.lxj.xpopup.core.AttachPopupView

/**
 * Drop-down list attached to a view (XPopup.Builder(...).atView(v).asCustom(this)): the titles of
 * items, with selectedIndex ticked (-1 ticks none). A tap ticks the row, reports it and closes
 * the list; every close, by a tap or from outside, ends with onDismiss.
 */
class CommonListXPopWindow(
    context: Context,
    private val selectedIndex: Int,
    private val items: List<CommonModel>,
    private val listener: ItemClickListener
) : AttachPopupView(context) {

    interface ItemClickListener {
        fun onItemClick(
            popView: CommonListXPopWindow?,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            selModel: CommonModel,
            selIndex: Int
        )

        fun onDismiss() {}
    }

    private var dismissReported = false

    override fun getImplLayoutId(): Int = R.layout.dialog_common_list_x_pop_window

    override fun onCreate() {
        super.onCreate()
        val adapter = DialogTextListAdapter<CommonModel> { it.title ?: "" }
        val rvList = findViewById<RecyclerView>(R.id.rvXPopList)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        adapter.setList(items)
        adapter.selectOnly(selectedIndex)
        if (selectedIndex > 0) rvList.scrollToPosition(selectedIndex)
        adapter.setOnItemClickListener { _, view, position ->
            adapter.selectOnly(position)
            listener.onItemClick(this, adapter, view, items[position], position)
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (!dismissReported) {
            dismissReported = true
            listener.onDismiss()
        }
    }
}
