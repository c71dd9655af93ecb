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
 * "More" menu of the chart detail screen, attached to the top-bar button. Each entry's id tells
 * the listener which function was picked: 1 下载排盘, 2 换太极点, 3 修改内容, 4 加减日时, 5 合盘,
 * 6 排盘设置, 7 自定义规则, 8 论财, 9 保存图片. A tap closes the menu and then reports the entry.
 */
class CSMoreFuncListXPopWindow(
    context: Context,
    private val listener: ItemClickListener
) : AttachPopupView(context) {

    interface ItemClickListener {
        fun onItemClick(
            popupWindow: CSMoreFuncListXPopWindow?,
            adapter: BaseQuickAdapter<CommonModel, *>,
            v: View,
            entity: CommonModel,
            position: Int
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_common_list_x_pop_window

    override fun onCreate() {
        super.onCreate()
        val items = listOf(
            CommonModel(1, "下载排盘"),
            CommonModel(2, "换太极点"),
            CommonModel(3, "修改内容"),
            CommonModel(4, "加减日时"),
            CommonModel(5, "合盘"),
            CommonModel(6, "排盘设置"),
            CommonModel(7, "自定义规则"),
            CommonModel(8, "论财"),
            CommonModel(9, "保存图片")
        )
        val adapter = DialogTextListAdapter<CommonModel>(centered = true) { it.title ?: "" }
        val rvList = findViewById<RecyclerView>(R.id.rvXPopList)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        adapter.setList(items)
        adapter.setOnItemClickListener { _, view, position ->
            dismiss()
            listener.onItemClick(this, adapter, view, adapter.getItem(position), position)
        }
    }
}
