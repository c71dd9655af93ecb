package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.TypeAllResp
import com.cynovik.wxbz.entity.TypeModel
import core.framework.base.user.UserSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import rxhttp.wrapper.param.RxHttp

/**
 * Chooses where a new case is saved: a "保存到分组" switch and the user's groups (the default
 * group first, then those from api/baZi/getUserCaseGroupAll). The current group starts ticked
 * (the default group when current is null). Confirm closes the sheet and hands the ticked group
 * and the switch state to onSel; with the switch off the list is dimmed but the ticked group is
 * still passed.
 */
class CSGroupDialog(
    context: Context,
    private val current: TypeModel?,
    private val saveToGroup: Boolean,
    private val listener: OnSelListener
) : BaseBottomSheetDialog(context) {

    interface OnSelListener {
        fun onSel(typeModel: TypeModel, isOpen: Boolean)
    }

    private val adapter = DialogTextListAdapter<TypeModel> { it.groupName ?: "" }
    private var request: Disposable? = null

    override fun getContentViewId(): Int = R.layout.dialog_common_bottom_list

    override fun isCancelable(): Boolean = true

    override fun initView() {
        val rvList = setUpBottomList("保存分组")
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> adapter.selectOnly(position) }
        showGroups(emptyList())

        findViewById<View>(R.id.llBottomListSwitch)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBottomListSwitch)!!.text = "保存到分组"
        val swSave = findViewById<Switch>(R.id.swBottomList)!!
        swSave.isChecked = saveToGroup
        rvList.alpha = if (saveToGroup) 1f else 0.4f
        swSave.setOnCheckedChangeListener { _, isChecked -> rvList.alpha = if (isChecked) 1f else 0.4f }

        val tvConfirm = findViewById<TextView>(R.id.tvBottomListConfirm)!!
        tvConfirm.visibility = View.VISIBLE
        tvConfirm.setOnClickListener {
            val position = adapter.selectedPositions.firstOrNull() ?: 0
            val group = adapter.data.getOrNull(position) ?: TypeModel.getDefaultGroup()
            dismiss()
            listener.onSel(group, swSave.isChecked)
        }
        loadGroups()
    }

    private fun loadGroups() {
        request = RxHttp.postForm("api/baZi/getUserCaseGroupAll")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().getUserId())
            .asClass(TypeAllResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                // Without groups (or on failure) the list keeps only the default group.
                if (resp.code == 200 && !resp.`object`.isNullOrEmpty()) showGroups(resp.`object`)
            }, {})
    }

    private fun showGroups(groups: List<TypeModel>) {
        val data = ArrayList<TypeModel>()
        data.add(TypeModel.getDefaultGroup())
        data.addAll(groups)
        adapter.setList(data)
        val currentId = current?.id ?: TypeModel.getDefaultGroup().id
        adapter.selectOnly(data.indexOfFirst { it.id == currentId }.coerceAtLeast(0))
    }

    override fun dismiss() {
        request?.dispose()
        super.dismiss()
    }
}
