/*
 * Bottom sheet with one text field and two buttons. initView fills the field, wires both buttons,
 * and then focuses the field with the keyboard shown. The name reaches the caller only through
 * onConfirm, after a check that it is not empty.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R

/**
 * Rename sheet: the field starts with the current name; confirm hands the trimmed new name to
 * onConfirm and closes. An empty name is refused with a toast and the sheet stays open.
 */
class EditNameBottomDialog(
    context: Context,
    private val title: String = "修改名称",
    private val name: String,
    private val onConfirm: (String) -> Unit
) : BaseBottomSheetDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_edit_name_bottom

    override fun isCancelable(): Boolean = true

    override fun initView() {
        val radius = context.dialogDp(12f).toFloat()
        findViewById<View>(R.id.llEditName)!!.background =
            dialogRoundRect(0xFFFFFFFF.toInt(), radius).apply {
                // Only the top two corners are rounded, so the bottom edge stays square against
                // the screen edge.
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        findViewById<TextView>(R.id.tvEditNameTitle)!!.text = title
        val etName = findViewById<EditText>(R.id.etEditName)!!
        etName.setText(name)
        // The cursor starts after the end of the prefilled name.
        etName.setSelection(etName.text.length)
        findViewById<TextView>(R.id.tvEditNameCancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvEditNameConfirm)!!.setOnClickListener {
            // Trimming means "  abc " is passed on as "abc", and a name of only spaces counts as
            // empty.
            val newName = etName.text.toString().trim()
            if (newName.isEmpty()) {
                Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The sheet closes before onConfirm runs.
            dismiss()
            onConfirm(newName)
        }
        etName.requestFocus()
        // Asks for the soft keyboard to show once the window has focus, along with the
        // requestFocus above.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }
}
