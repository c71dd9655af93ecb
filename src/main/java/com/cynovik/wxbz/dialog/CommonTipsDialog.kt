package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.cynovik.wxbz.R

/**
 * Generic confirm dialog: optional icon, optional title, the text, a left (decline) and a right
 * (confirm) button, and an optional close icon. Only the buttons and the close icon close it;
 * each runs its listener event first and then dismisses. The close icon counts as the left
 * button. Resource arguments of 0 keep the default look.
 */
class CommonTipsDialog private constructor(
    context: Context,
    private val title: String?,
    private val content: String,
    private val leftText: String,
    private val leftTextColor: Int,
    private val leftBg: Int,
    private val rightText: String,
    private val rightTextColor: Int,
    private val rightBg: Int,
    private val iconRes: Int,
    private val closeIconRes: Int,
    private val listener: TipListener?
) : Dialog(context) {

    interface TipListener {
        fun doLeftEvent(dialog: CommonTipsDialog) {}

        fun doRightEvent(dialog: CommonTipsDialog) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        fitCenterWindow()
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        bindTipsCard(
            iconRes, title, content, leftText, rightText,
            onLeft = { onLeft() },
            onRight = {
                listener?.doRightEvent(this)
                dismiss()
            },
            leftTextColor = leftTextColor, leftBg = leftBg,
            rightTextColor = rightTextColor, rightBg = rightBg
        )

        val ivClose = findViewById<ImageView>(R.id.ivCommonTipsClose)
        if (closeIconRes != 0) {
            ivClose.setImageResource(closeIconRes)
            ivClose.visibility = View.VISIBLE
            ivClose.setOnClickListener { onLeft() }
        }
    }

    private fun onLeft() {
        listener?.doLeftEvent(this)
        dismiss()
    }

    companion object {
        /**
         * Callers name the same things differently, so several parameters are aliases:
         * content/tips; rightText/rightStr; rightTextColor/rightTextColorRes/rightColor (colour
         * resources); iconRes/headImage/rightRes (the icon drawable); rightBgRes/rightBackground/
         * rightBg/leftRes/imgRes (the confirm button's background drawable; the callers pass the
         * same drawable id under these names); listener/tipListener. The first non-empty or
         * non-zero alias wins. The positional form is (context, title, content, leftText,
         * leftTextColor, leftBg, rightText, rightTextColor, listener, iconRes).
         */
        @JvmStatic
        fun showDialog(
            context: Context,
            title: String? = null,
            content: String? = null,
            leftText: String = "取消",
            leftTextColor: Int = 0,
            leftBg: Int = 0,
            rightText: String? = null,
            rightTextColor: Int = 0,
            listener: TipListener? = null,
            iconRes: Int = 0,
            tips: String? = null,
            rightStr: String? = null,
            rightTextColorRes: Int = 0,
            rightColor: Int = 0,
            headImage: Int = 0,
            rightRes: Int = 0,
            rightBgRes: Int = 0,
            rightBackground: Int = 0,
            rightBg: Int = 0,
            leftRes: Int = 0,
            imgRes: Int = 0,
            closeIconRes: Int = 0,
            tipListener: TipListener? = null
        ): CommonTipsDialog {
            val dialog = CommonTipsDialog(
                context,
                title,
                content ?: tips ?: "",
                leftText,
                leftTextColor,
                leftBg,
                rightText ?: rightStr ?: "确定",
                firstNonZero(rightTextColor, rightTextColorRes, rightColor),
                firstNonZero(rightBgRes, rightBackground, rightBg, leftRes, imgRes),
                firstNonZero(iconRes, headImage, rightRes),
                closeIconRes,
                listener ?: tipListener
            )
            dialog.show()
            return dialog
        }

        private fun firstNonZero(vararg values: Int): Int = values.firstOrNull { it != 0 } ?: 0
    }
}
