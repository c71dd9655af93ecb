/*
 * Bottom sheet around one text field. initView fills it with the current remark and keeps a
 * character counter in step, and the save button hands the trimmed text to saveRemark. saveRemark
 * posts the text with the user id and the case id, shows a loading dialog while waiting, and
 * handles the answer on the main thread. The caller learns the new remark only through onSave,
 * which runs only on a 200 code.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CommonResultResp
import core.framework.base.user.UserSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

/**
 * Edits the remark of a saved case. Save sends it with api/baZi/saveCaseRemark; only after the
 * server answers 200 does onSave get the new remark and the sheet close. A failure shows a toast
 * and keeps the text for another try.
 */
class EditComposingRemarkDialog(
    context: Context,
    private val caseId: Long,
    private val caseName: String,
    private val remark: String,
    private val onSave: (String) -> Unit
) : BaseBottomSheetDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_edit_composing_remark

    override fun isCancelable(): Boolean = true

    override fun initView() {
        val radius = context.dialogDp(12f).toFloat()
        findViewById<View>(R.id.llEditRemark)!!.background =
            dialogRoundRect(0xFFFFFFFF.toInt(), radius).apply {
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        findViewById<TextView>(R.id.tvEditRemarkTitle)!!.text =
            if (caseName.isEmpty()) "案例备注" else "$caseName · 备注"
        val etRemark = findViewById<EditText>(R.id.etEditRemark)!!
        val tvCount = findViewById<TextView>(R.id.tvEditRemarkCount)!!
        // The watcher is added before setText, so the initial remark updates the counter too; a
        // 12-character remark shows "12/500" at once.
        etRemark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // length counts chars, so "案例" counts as 2.
                tvCount.text = "${s?.length ?: 0}/$MAX_LENGTH"
            }
        })
        etRemark.setText(remark)
        // The cursor goes after the last character, so typing appends to the remark.
        etRemark.setSelection(etRemark.text.length)
        findViewById<TextView>(R.id.tvEditRemarkCancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvEditRemarkSave)!!.setOnClickListener {
            // The text is trimmed first, so a remark of only spaces is sent as an empty string.
            saveRemark(etRemark.text.toString().trim())
        }
    }

    private fun saveRemark(newRemark: String) {
        // Both the success path and the error path hide this loading dialog again.
        showLoadingDialog("正在保存")
        RxHttp.postForm("api/baZi/saveCaseRemark")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().getUserId())
            .add("caseId", caseId)
            .add("caseRemark", newRemark)
            .asClass(CommonResultResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                hideLoadingDialog()
                // Any other code keeps the sheet open with the typed text, so saving can be tried
                // again.
                if (resp.code == 200) {
                    onSave(newRemark)
                    dismiss()
                } else {
                    // The server message is appended when present: msg "x" gives "保存失败：x", and an
                    // empty or null msg gives "保存失败！".
                    Toast.makeText(
                        context,
                        "保存失败" + if (resp.msg.isNullOrEmpty()) "！" else "：${resp.msg}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, {
                // Errors from the request, or from turning the reply into CommonResultResp, land
                // here.
                hideLoadingDialog()
                Toast.makeText(context, "保存失败，请检查网络", Toast.LENGTH_SHORT).show()
            })
    }

    private companion object {
        /**
         * Shown as the denominator of the counter.
         */
        const val MAX_LENGTH = 500
    }
}
