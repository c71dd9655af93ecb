package com.cynovik.wxbz.dialog

import android.content.Context
import com.cynovik.wxbz.entity.LunCaiRecordListModel

/**
 * "More" menu of a 论财 record: rename (the new name goes to onEditName) or delete after a
 * confirmation.
 */
class LunCaiFuncDialog(
    context: Context,
    private val item: LunCaiRecordListModel,
    private val listener: OnFuncListener
) : FuncMenuDialog(context) {

    interface OnFuncListener {
        fun onDelete(bean: LunCaiRecordListModel)

        fun onEditName(lunCaiId: Long, name: String)
    }

    override val menuTitle: String?
        get() = item.wealthName

    override fun addMenuItems() {
        addMenuItem("修改名称") {
            EditNameBottomDialog(context, "修改记录名称", item.wealthName ?: "") { newName ->
                listener.onEditName(item.id, newName)
            }.show()
        }
        addMenuItem("删除", DIALOG_ACCENT_COLOR) {
            confirmDelete { listener.onDelete(item) }
        }
    }
}
