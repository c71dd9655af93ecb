package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.loginAndVip.ui.VipPayActivity
import core.framework.base.user.UserSession

/**
 * Tells that a function needs membership. The left button ("查看示例") runs doLeftEvent (the
 * caller opens the matching example) and closes. With showEntity the right button offers the
 * membership ("开通会员"); when needLoginCharge is set a user who is not logged in is sent to
 * the login first. Without showEntity the right button only closes.
 */
class FuncTipsVipDialog private constructor(
    context: Context,
    private val content: String,
    private val showEntity: Boolean,
    private val needLoginCharge: Boolean,
    private val listener: TipListener
) : Dialog(context) {

    interface TipListener {
        fun doLeftEvent(dialog: FuncTipsVipDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        fitCenterWindow()
        val rightText = if (showEntity) "开通会员" else "我知道了"
        bindTipsCard(
            0,
            "会员功能",
            content.ifEmpty { "开通会员后即可使用该功能" },
            "查看示例",
            rightText,
            onLeft = {
                listener.doLeftEvent(this)
                dismiss()
            },
            onRight = {
                dismiss()
                if (showEntity) openMembership()
            }
        )
    }

    private fun openMembership() {
        if (needLoginCharge && !UserSession.getInstance().isLoggedIn()) {
            LoginIndexActivity.start(context, true)
        } else {
            VipPayActivity.start(context)
        }
    }

    companion object {
        @JvmStatic
        fun showDialog(
            context: Context,
            content: String,
            showEntity: Boolean,
            needLoginCharge: Boolean,
            listener: TipListener
        ) {
            FuncTipsVipDialog(context, content, showEntity, needLoginCharge, listener).show()
        }
    }
}
