package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cynovik.wxbz.R

/**
 * Fills the shared tips card (R.layout.dialog_common_tips, already set as the content view):
 * icon and title are hidden when 0 or empty, a null leftText hides the left button, and
 * resource arguments of 0 keep the default colours and backgrounds. The click handlers are
 * attached as given; they decide themselves whether to dismiss.
 */
internal fun Dialog.bindTipsCard(
    iconRes: Int,
    title: String?,
    content: CharSequence,
    leftText: String?,
    rightText: String,
    onLeft: () -> Unit,
    onRight: () -> Unit,
    leftTextColor: Int = 0,
    leftBg: Int = 0,
    rightTextColor: Int = 0,
    rightBg: Int = 0
) {
    findViewById<View>(R.id.llCommonTips).background =
        dialogRoundRect(0xFFFFFFFF.toInt(), context.dialogDp(12f).toFloat())

    val ivIcon = findViewById<ImageView>(R.id.ivCommonTipsIcon)
    if (iconRes != 0) {
        ivIcon.setImageResource(iconRes)
        ivIcon.visibility = View.VISIBLE
    } else {
        ivIcon.visibility = View.GONE
    }
    val tvTitle = findViewById<TextView>(R.id.tvCommonTipsTitle)
    if (title.isNullOrEmpty()) {
        tvTitle.visibility = View.GONE
    } else {
        tvTitle.text = title
        tvTitle.visibility = View.VISIBLE
    }
    findViewById<TextView>(R.id.tvCommonTipsContent).text = content

    val buttonRadius = context.dialogDp(20f).toFloat()
    val tvLeft = findViewById<TextView>(R.id.tvCommonTipsLeft)
    if (leftText == null) {
        tvLeft.visibility = View.GONE
    } else {
        tvLeft.text = leftText
        if (leftTextColor != 0) tvLeft.setTextColor(ContextCompat.getColor(context, leftTextColor))
        if (leftBg != 0) {
            tvLeft.setBackgroundResource(leftBg)
        } else {
            tvLeft.background = dialogRoundRect(0xFFF2F2F2.toInt(), buttonRadius)
        }
        tvLeft.setOnClickListener { onLeft() }
    }

    val tvRight = findViewById<TextView>(R.id.tvCommonTipsRight)
    tvRight.text = rightText
    if (rightTextColor != 0) tvRight.setTextColor(ContextCompat.getColor(context, rightTextColor))
    if (rightBg != 0) {
        tvRight.setBackgroundResource(rightBg)
    } else {
        tvRight.background = dialogRoundRect(DIALOG_ACCENT_COLOR, buttonRadius)
    }
    tvRight.setOnClickListener { onRight() }
}
