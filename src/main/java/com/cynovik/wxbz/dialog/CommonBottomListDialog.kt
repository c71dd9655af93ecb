package com.cynovik.wxbz.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CommonModel

/**
 * Bottom sheet listing the titles of items under a title. In mode 1 the row at selectedIndex is
 * ticked (-1 ticks none); any other mode shows a plain centred list. A tap closes the sheet and
 * hands the item and its position to onSelect.
 */
class CommonBottomListDialog(
    context: Context,
    private val mode: Int,
    private val title: String,
    private val items: List<CommonModel>,
    private val selectedIndex: Int,
    private val onSelect: (CommonModel, Int) -> Unit
) : BaseBottomSheetDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_common_bottom_list

    override fun isCancelable(): Boolean = true

    override fun initView() {
        val rvList = setUpBottomList(title)
        val adapter = DialogTextListAdapter<CommonModel>(centered = mode != 1) { it.title ?: "" }
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        adapter.setList(items)
        if (mode == 1) {
            adapter.selectOnly(selectedIndex)
            if (selectedIndex > 0) rvList.scrollToPosition(selectedIndex)
        }
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            onSelect(items[position], position)
        }
    }
}
