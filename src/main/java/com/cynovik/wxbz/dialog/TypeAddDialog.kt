package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.cynovik.wxbz.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Centred popup asking for the name of a new case group. Confirm hands the trimmed name to
 * onAdd and closes; an empty name is refused with a toast.
 */
class TypeAddDialog(
    context: Context,
    private val onAdd: (String) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_type_add

    override fun onCreate() {
        super.onCreate()
        bindTypeDialogCard(this)
        findViewById<TextView>(R.id.tvTypeDialogTitle).text = "新建分组"
        val etName = findViewById<EditText>(R.id.etTypeDialogName)
        etName.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTypeDialogCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvTypeDialogConfirm).setOnClickListener {
            val groupName = etName.text.toString().trim()
            if (groupName.isEmpty()) {
                Toast.makeText(context, "请输入分组名称", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            dismiss()
            onAdd(groupName)
        }
    }
}

/** Card and button backgrounds of the group popups (layout dialog_type_add). */
internal fun bindTypeDialogCard(root: View) {
    val context = root.context
    root.findViewById<View>(R.id.llTypeDialog).background =
        dialogRoundRect(0xFFFFFFFF.toInt(), context.dialogDp(12f).toFloat())
    val buttonRadius = context.dialogDp(20f).toFloat()
    root.findViewById<View>(R.id.tvTypeDialogCancel).background =
        dialogRoundRect(0xFFF2F2F2.toInt(), buttonRadius)
    root.findViewById<View>(R.id.tvTypeDialogConfirm).background =
        dialogRoundRect(DIALOG_ACCENT_COLOR, buttonRadius)
}
