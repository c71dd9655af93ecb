package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.common.base.BaseBottomSheetDialog
import com.bumptech.glide.Glide
import com.cynovik.wxbz.R

/**
 * Bottom sheet shown while a case analysis is generated. reportType is the category index as
 * text ("0" 总盘 … "6" 婚姻); an unknown value shows the generic tip. It cannot be cancelled, so
 * the caller dismisses it when the request ends.
 */
class ReportLoadingBottomDialog(
    context: Context,
    private val reportType: String
) : BaseBottomSheetDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_report_loading_bottom

    override fun initView() {
        val radius = context.dialogDp(12f).toFloat()
        findViewById<View>(R.id.llReportLoading)!!.background =
            dialogRoundRect(0xFFFFFFFF.toInt(), radius).apply {
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        val typeName = REPORT_TYPE_NAMES.getOrNull(reportType.toIntOrNull() ?: -1)
        findViewById<TextView>(R.id.tvReportLoadingTips)!!.text =
            if (typeName == null) "案例解析正在生成中……" else "「$typeName」案例解析正在生成中……"
    }

    override fun show() {
        super.show()
        findViewById<ImageView>(R.id.ivReportLoading)?.let {
            Glide.with(context).load("file:///android_asset/gif_loaging_report.gif").into(it)
        }
    }

    private companion object {
        val REPORT_TYPE_NAMES = listOf("总盘", "财运", "爱情", "亲情", "父母", "事业", "婚姻")
    }
}
