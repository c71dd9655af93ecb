package com.cynovik.wxbz.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.cynovik.wxbz.R

/**
 * Membership notice with an icon, a message and one button. It cannot be cancelled: the button
 * hands the clicked view and this dialog to onClick, and the caller decides whether to dismiss.
 */
class VipExpireDialog(
    activity: Activity,
    private val iconRes: Int,
    private val message: String,
    private val buttonText: String,
    private val onClick: (View, VipExpireDialog) -> Unit
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        fitCenterWindow()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindTipsCard(
            iconRes,
            null,
            message,
            null,
            buttonText,
            onLeft = {},
            onRight = { onClick(findViewById(R.id.tvCommonTipsRight), this) }
        )
    }
}
