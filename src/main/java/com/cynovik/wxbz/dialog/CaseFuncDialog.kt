package com.cynovik.wxbz.dialog

import android.content.Context
import com.cynovik.wxbz.entity.ComposingStickCaseModel

/**
 * "More" menu of a saved case in the record list. Rename and remark open their own editors and
 * report the result; delete asks first. "移出分组" shows only for a case inside a group other than
 * the default one (id 0) and leaves this menu open: the listener closes it once the removal is
 * done.
 */
class CaseFuncDialog(
    context: Context,
    private val item: ComposingStickCaseModel
) : FuncMenuDialog(context) {

    interface OnFuncListener {
        fun onDelete(caseId: Long, name: String)

        /** The remark was saved; model carries the new caseRemark. */
        fun onDesc(model: ComposingStickCaseModel)

        fun onDownload(model: ComposingStickCaseModel)

        fun onDuanShi(model: ComposingStickCaseModel)

        fun onEditName(caseId: Long, name: String)

        fun onRemoveGroup(caseId: Long, name: String, groupId: Long)

        fun onReport(model: ComposingStickCaseModel)
    }

    private var mListener: OnFuncListener? = null

    override val menuTitle: String?
        get() = item.caseName

    fun setOnFuncListener(listener: OnFuncListener) {
        mListener = listener
    }

    override fun addMenuItems() {
        val caseName = item.caseName ?: ""
        addMenuItem("断事笔记") { mListener?.onDuanShi(item) }
        addMenuItem("案例解析") { mListener?.onReport(item) }
        addMenuItem("下载排盘") { mListener?.onDownload(item) }
        addMenuItem("修改名称") {
            EditNameBottomDialog(context, "修改案例名称", caseName) { newName ->
                mListener?.onEditName(item.id, newName)
            }.show()
        }
        addMenuItem("备注") {
            EditComposingRemarkDialog(context, item.id, caseName, item.caseRemark ?: "") { remark ->
                item.caseRemark = remark
                mListener?.onDesc(item)
            }.show()
        }
        val groupId = item.groupModel?.id ?: 0L
        if (groupId != 0L) {
            addMenuItem("移出分组", keepOpen = true) {
                mListener?.onRemoveGroup(item.id, caseName, groupId)
            }
        }
        addMenuItem("删除", DIALOG_ACCENT_COLOR) {
            confirmDelete { mListener?.onDelete(item.id, caseName) }
        }
    }
}
