/*
 * Serves as the RxJava Consumer for a save request from NoteDuanShiFragment. accept casts the
 * emitted value to CSBasicResp, so T must be that type at runtime or the cast throws. handleResult
 * first dismisses the loading dialog. On success it shows a dialog, copies the et_extra text into
 * model.baZiUserCase.noteSummary and posts the four picker texts on EventBus; on failure it shows
 * a tip.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.CSBasicResp
import com.cynovik.wxbz.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus as EventBusProvider
import io.reactivex.rxjava3.functions.Consumer as ResponseCallback

/**
 * 保存结果处理器
 * 同时处理成功和失败两种情况
 */
class SaveResultHandler<T : Any>(val fragment: NoteDuanShiFragment) : ResponseCallback<T> {
    override fun accept(value: T) {
        handleResult(value as CSBasicResp)
    }

    fun handleResult(result: CSBasicResp) {
        fragment.dismissLoadingDialog()

        // Only code 200 counts as success. Otherwise the tip reads "保存失败！" when msg is null or
        // empty, and "保存失败：timeout" when msg is "timeout".
        if (result.code == 200) {
            // 成功处理
            fragment.showSuccessDialog(fragment.requireView().findViewById<View>(R.id.btn_save) as QMUIAlphaTextView, "保存成功")
            val model: CSBasicModel = fragment.model
            model.baZiUserCase.noteSummary = (fragment.requireView().findViewById<View>(R.id.et_extra) as EditText)
                .text.toString()

            // 通过事件总线发送当前所选内容
            val data = HashMap<Int, String>()
            // Keys 0 to 3 carry the tv_sw, tv_gj, tv_xi and tv_ji texts in that order, posted
            // under event code 100012.
            data[0] = (fragment.requireView().findViewById<View>(R.id.tv_sw) as TextView).text.toString()
            data[1] = (fragment.requireView().findViewById<View>(R.id.tv_gj) as TextView).text.toString()
            data[2] = (fragment.requireView().findViewById<View>(R.id.tv_xi) as TextView).text.toString()
            data[3] = (fragment.requireView().findViewById<View>(R.id.tv_ji) as TextView).text.toString()
            EventBusProvider.getDefault().post(EventBusBean(100012, data))
        } else {
            // 失败处理
            fragment.showTip(
                fragment.requireView().findViewById<View>(R.id.btn_save) as QMUIAlphaTextView,
                "保存失败" + (if (result.msg.isNullOrEmpty()) "！" else "：${result.msg}")
            )
        }
    }
}
