package com.cynovik.wxbz.dialog

import android.content.Context

/**
 * "More" menu of a case-analysis row: view it, rename it (the new name goes to onEditName) or
 * delete it (after a confirmation).
 */
class ReportFuncDialog(
    context: Context,
    private val reportId: Long,
    private val reportName: String
) : FuncMenuDialog(context) {

    interface OnFuncListener {
        fun onReport(reportId: Long, reportName: String)

        fun onEditName(reportId: Long, reportName: String)

        fun onDelete(reportId: Long, reportName: String)
    }

    private var mListener: OnFuncListener? = null

    override val menuTitle: String
        get() = reportName

    fun setOnFuncListener(listener: OnFuncListener) {
        mListener = listener
    }

    override fun addMenuItems() {
        addMenuItem("查看解析") { mListener?.onReport(reportId, reportName) }
        addMenuItem("修改名称") {
            EditNameBottomDialog(context, "修改解析名称", reportName) { newName ->
                mListener?.onEditName(reportId, newName)
            }.show()
        }
        addMenuItem("删除", DIALOG_ACCENT_COLOR) {
            confirmDelete { mListener?.onDelete(reportId, reportName) }
        }
    }
}
