/*
 * Builds the reminder's menu on FuncMenuDialog: menuTitle gives the heading and addMenuItems adds
 * three rows in order. Each row only forwards the reminder's id, and its name where needed, to the
 * listener. Renaming goes through EditNameBottomDialog, and deleting goes through confirmDelete
 * first.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import com.cynovik.wxbz.entity.NoticeListModel

/**
 * "More" menu of a reminder: rename it, edit its details, or delete it after a confirmation.
 */
class NoticeFuncDialog(
    context: Context,
    private val model: NoticeListModel,
    private val listener: OnFuncListener
) : FuncMenuDialog(context) {

    interface OnFuncListener {
        fun onEditName(id: Long, name: String)

        fun onDelete(id: Long, name: String)

        fun onEditDetail(id: Long)
    }

    override val menuTitle: String?
        get() = model.reminderName

    override fun addMenuItems() {
        // A null name becomes "", so both the rename prefill and onDelete get a non-null string.
        val reminderName = model.reminderName ?: ""
        addMenuItem("修改名称") {
            EditNameBottomDialog(context, "修改提醒名称", reminderName) { newName ->
                listener.onEditName(model.id, newName)
            }.show()
        }
        // Editing the details does nothing here beyond passing the id on to the listener.
        addMenuItem("编辑提醒") { listener.onEditDetail(model.id) }
        addMenuItem("删除", DIALOG_ACCENT_COLOR) {
            confirmDelete { listener.onDelete(model.id, reminderName) }
        }
    }
}
