package com.cynovik.wxbz.dialog

import android.content.Context
import com.cynovik.wxbz.entity.ZiWeiDouShuListModel

/**
 * "More" menu of a Zi-Wei chart record: rename it or delete it after a confirmation. The record
 * is known here by its id only, so the rename field starts empty and both events pass the name
 * typed (or "" for delete).
 */
class ZiWeiFuncDialog(
    context: Context,
    private val vo: ZiWeiDouShuListModel,
    private val listener: OnFuncListener
) : FuncMenuDialog(context) {

    interface OnFuncListener {
        fun onDelete(ziWeiId: Long, name: String)

        fun onEditName(ziWeiId: Long, name: String)
    }

    override fun addMenuItems() {
        addMenuItem("修改名称") {
            EditNameBottomDialog(context, "修改命盘名称", "") { newName ->
                listener.onEditName(vo.id, newName)
            }.show()
        }
        addMenuItem("删除", DIALOG_ACCENT_COLOR) {
            confirmDelete { listener.onDelete(vo.id, "") }
        }
    }
}
