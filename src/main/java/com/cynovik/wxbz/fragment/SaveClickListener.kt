/*
 * Throttles clicks, then posts every note field of the fragment's layout to saveCaseRemark in one
 * form request. Replies go to SaveResultHandler, while a request error closes the loading dialog
 * and shows a failure tip.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicResp
import common.rx.lifecycle.AutoDispose
import core.framework.base.user.UserSession
import io.reactivex.rxjava3.functions.Consumer
import rxhttp.wrapper.param.RxHttp
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * Saves the 断事 notes of NoteDuanShiFragment (旺衰, 格局, 喜, 忌 and the summary) on the case;
 * SaveResultHandler handles the reply.
 */
class SaveClickListener(
    val view: View,
    val intervalMillis: Long,
    val fragment: NoteDuanShiFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // 防止短时间内重复点击
        if (currentTime - getLastClickTime(view) > intervalMillis || view is Checkable) {
            // The time is stamped before the early return below, so even a click that stops at the
            // model check starts a new wait.
            setLastClickTime(view, currentTime)
            fragment.hideKeyboard()
            // When the case model isn't ready, this returns after hiding the keyboard but before
            // the dialog opens, so no request goes out without a case id.
            if (!fragment.isModelLoaded()) return
            val root = fragment.requireView()
            fragment.showCancelableDialog("正在保存")
            // All five notes are sent each time, so a field left blank on screen is saved as blank
            // text.
            RxHttp.postForm("api/baZi/saveCaseRemark")
                .add("userId", UserSession.getInstance().userId)
                .add("caseId", fragment.model.baZiUserCase.id)
                .add("noteShuaiwang", root.findViewById<TextView>(R.id.tv_sw).text.toString())
                .add("noteGeJu", root.findViewById<TextView>(R.id.tv_gj).text.toString())
                .add("noteXi", root.findViewById<TextView>(R.id.tv_xi).text.toString())
                .add("noteJi", root.findViewById<TextView>(R.id.tv_ji).text.toString())
                .add("noteSummary", root.findViewById<EditText>(R.id.et_extra).text.toString())
                .asClass(CSBasicResp::class.java)
                .to(AutoDispose.autoDisposeOnDestroy(fragment))
                .subscribe(SaveResultHandler<CSBasicResp>(fragment), Consumer<Throwable> {
                    // Closes the dialog opened at the start before showing the tip, which is
                    // anchored to the constructor's view.
                    fragment.dismissLoadingDialog()
                    fragment.showTip(view, "保存失败")
                })
        }
    }
}
