package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.TypeModel
import com.lxj.xpopup.core.CenterPopupView

/**
 * Centred popup confirming that a case leaves its group. The group's name is looked up by
 * groupId in groups (the group tabs); confirm closes the popup and runs onRemoved.
 */
class RemoveGroupDialog(
    context: Context,
    private val groupId: Long,
    private val groups: List<TypeModel>,
    private val onRemoved: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_type_add

    override fun onCreate() {
        super.onCreate()
        bindTypeDialogCard(this)
        val groupName = groups.firstOrNull { it.id == groupId }?.groupName ?: ""
        findViewById<TextView>(R.id.tvTypeDialogTitle).text = "移出分组"
        val tvContent = findViewById<TextView>(R.id.tvTypeDialogContent)
        tvContent.text = if (groupName.isEmpty()) {
            "确认将该案例移出当前分组吗？"
        } else {
            "确认将该案例移出分组「$groupName」吗？"
        }
        tvContent.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTypeDialogConfirm).text = "确认移出"
        findViewById<TextView>(R.id.tvTypeDialogCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvTypeDialogConfirm).setOnClickListener {
            dismiss()
            onRemoved()
        }
    }
}
