package com.cynovik.wxbz.dialog

import android.content.Context

/**
 * Asks where the case for a function comes from: a new case or one of the user's saved cases.
 */
class SelectFuncWayDialog(
    context: Context,
    private val listener: OnFuncListener
) : FuncMenuDialog(context) {

    interface OnFuncListener {
        fun onAddCase()

        fun onSelUserCase()
    }

    override val menuTitle: String
        get() = "选择案例方式"

    override fun addMenuItems() {
        addMenuItem("新建案例") { listener.onAddCase() }
        addMenuItem("选择已有案例") { listener.onSelUserCase() }
    }
}
