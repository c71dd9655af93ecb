package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.cynovik.wxbz.R

/**
 * Entertainment notice before a function opens, with a "不再提示" box. The button stores under
 * prefKey, in the preferences "sp_name_constant", whether the notice should show again (true
 * unless the box is ticked), then hands the box state to doRightEvent and closes. Back or an
 * outside tap close without storing anything and without the event.
 */
class SystemTipsGameDialog(
    context: Context,
    private val prefKey: String,
    private val listener: TipListener
) : Dialog(context) {

    interface TipListener {
        fun doRightEvent(dialog: SystemTipsGameDialog, flag: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        fitCenterWindow()
        val cbNoMore = findViewById<CheckBox>(R.id.cbCommonTipsNoMore)
        cbNoMore.visibility = View.VISIBLE
        bindTipsCard(
            0,
            "温馨提示",
            "本功能内容依据传统文化推演，仅供娱乐参考，请勿迷信。",
            null,
            "我知道了",
            onLeft = {},
            onRight = {
                val noMore = cbNoMore.isChecked
                context.getSharedPreferences("sp_name_constant", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(prefKey, !noMore)
                    .apply()
                listener.doRightEvent(this, noMore)
                dismiss()
            }
        )
    }
}
