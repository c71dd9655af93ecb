/*
 * Centred confirmation popup for deleting one case group. It reuses the group-add layout and first
 * applies the shared card and button backgrounds through bindTypeDialogCard, then sets its own
 * title, a message that names the group and a confirm label. Cancel only closes the popup.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.TypeModel
import com.lxj.xpopup.core.CenterPopupView

/**
 * Centred popup confirming that a case group is deleted; confirm closes it and hands the group
 * to onDelete, which sends the request.
 */
class TypeDeleteDialog(
    context: Context,
    private val item: TypeModel,
    private val onDelete: (TypeModel) -> Unit
) : CenterPopupView(context) {

    /**
     * Same layout as TypeAddDialog; this popup shows the content text instead of making the name
     * field visible.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_type_add

    override fun onCreate() {
        super.onCreate()
        bindTypeDialogCard(this)
        findViewById<TextView>(R.id.tvTypeDialogTitle).text = "删除分组"
        val tvContent = findViewById<TextView>(R.id.tvTypeDialogContent)
        // A null groupName becomes an empty 「」 in the message rather than the text null.
        tvContent.text = "确认删除分组「${item.groupName ?: ""}」吗？删除后不可恢复。"
        tvContent.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTypeDialogConfirm).text = "确认删除"
        findViewById<TextView>(R.id.tvTypeDialogCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvTypeDialogConfirm).setOnClickListener {
            // The popup is dismissed before onDelete gets the group, so it is already closing when
            // the caller's request starts.
            dismiss()
            onDelete(item)
        }
    }
}
