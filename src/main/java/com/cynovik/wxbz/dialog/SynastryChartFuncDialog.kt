package com.cynovik.wxbz.dialog

import android.content.Context

/**
 * "More" menu of a synastry (合盘) record: only delete, after a confirmation.
 */
class SynastryChartFuncDialog(
    context: Context,
    private val id: Long
) : FuncMenuDialog(context) {

    interface OnFuncListener {
        fun onDelete(id: Long)
    }

    private var mListener: OnFuncListener? = null

    fun setOnFuncListener(listener: OnFuncListener) {
        mListener = listener
    }

    override fun addMenuItems() {
        addMenuItem("删除合盘", DIALOG_ACCENT_COLOR) {
            confirmDelete { mListener?.onDelete(id) }
        }
    }
}
