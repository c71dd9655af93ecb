package com.common.base.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.ComposingStickReportModel

/**
 * Paged list of case-analysis reports: name, report type, creation time and state (-1 生成失败,
 * 0 生成中, 1 已生成). The function button is the image ivSetting inside its touch area
 * iv_content.
 */
class ReportListAdapter :
    BaseQuickAdapter<ComposingStickReportModel, BaseViewHolder>(R.layout.item_report_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ComposingStickReportModel) {
        holder.setText(R.id.tvReportName, item.paiPanReportName)
        holder.setText(R.id.tvReportType, item.reportTypeValue)
        holder.setText(R.id.tvCreateTime, item.createTime)
        val (status, colorRes) = when (item.reportStatus) {
            -1 -> "生成失败" to R.color.red1
            0 -> "生成中" to R.color.colorAccent
            else -> "已生成" to R.color.green1
        }
        holder.setText(R.id.tvStatus, status)
        holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, colorRes))
    }
}
