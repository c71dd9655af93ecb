package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.TypeModel
import com.lxj.xpopup.core.CenterPopupView
import core.framework.base.user.UserSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

/**
 * Centred popup confirming that a case leaves its group. The group's name is looked up by
 * groupId in groups (the group tabs). Confirm saves case caseId over itself in the default group
 * (api/paiPan/getPanPanDataV4, saveType 2, groupId 0, as the chart screen saves a case); once the
 * server has done it the popup closes and onRemoved runs. A failure shows the server's message.
 */
class RemoveGroupDialog(
    context: Context,
    private val groupId: Long,
    private val groups: List<TypeModel>,
    private val caseId: Long,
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
            RxHttp.postForm("api/paiPan/getPanPanDataV4")
                .add("userId", UserSession.getInstance().userId)
                .add("caseId", caseId)
                .add("saveType", 2)
                .add("groupId", TypeModel.getDefaultGroup().id)
                .asClass(CommonResultResp::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    if (resp.code == 200) {
                        dismiss()
                        onRemoved()
                    } else {
                        Toast.makeText(context, "移出失败：" + resp.msg, Toast.LENGTH_SHORT).show()
                    }
                }, { e ->
                    Toast.makeText(context, "移出失败：" + e.message, Toast.LENGTH_SHORT).show()
                })
        }
    }
}
