package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R

/**
 * Bottom menu shared by the "more" menus of the list rows: an optional title, one row per
 * function and a cancel row. The sheet closes on cancel, back or an outside tap; a row closes it
 * before its action runs unless it is added with keepOpen.
 */
abstract class FuncMenuDialog(context: Context) : BaseBottomSheetDialog(context) {

    /** Optional grey line above the rows, e.g. the name of the record the menu acts on. */
    protected open val menuTitle: String? = null

    /** Adds the rows through [addMenuItem]; called once the layout is set. */
    protected abstract fun addMenuItems()

    override fun getContentViewId(): Int = R.layout.dialog_func_menu

    override fun isCancelable(): Boolean = true

    override fun getPeekHeight(): Int = -1

    override fun initView() {
        val radius = context.dialogDp(12f).toFloat()
        findViewById<View>(R.id.llFuncMenu)!!.background =
            dialogRoundRect(0xFFFFFFFF.toInt(), radius).apply {
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        val tvTitle = findViewById<TextView>(R.id.tvFuncMenuTitle)!!
        if (!menuTitle.isNullOrEmpty()) {
            tvTitle.text = menuTitle
            tvTitle.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvFuncMenuCancel)!!.setOnClickListener { dismiss() }
        addMenuItems()
    }

    protected fun addMenuItem(
        text: String,
        textColor: Int = DIALOG_TEXT_COLOR,
        keepOpen: Boolean = false,
        action: () -> Unit
    ) {
        val container = findViewById<LinearLayout>(R.id.llFuncMenuItems)!!
        if (container.childCount > 0) {
            container.addView(
                View(context).apply { setBackgroundColor(0xFFEEEEEE.toInt()) },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
            )
        }
        val row = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(textColor)
            setOnClickListener {
                if (!keepOpen) dismiss()
                action()
            }
        }
        container.addView(
            row,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.dialogDp(52f))
        )
    }

    /** The usual delete confirmation; onConfirm runs only on its confirm button. */
    protected fun confirmDelete(onConfirm: () -> Unit) {
        CommonTipsDialog.showDialog(
            context,
            title = "删除提醒",
            content = "删除后不可恢复，是否确认删除？",
            rightText = "确认删除",
            listener = object : CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    onConfirm()
                }
            }
        )
    }
}
