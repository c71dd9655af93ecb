package com.common.base.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSMiddleSiZhuSetModel

/**
 * Rows of the 基础排盘 settings table: the row's name and the sample of the year, month, day and
 * hour pillars, with the check box saying whether the row is shown. Row 0 is the column header.
 * A tap anywhere on the row (llRow) is reported as a child click.
 */
class CSMiddleSiZhuSetAdapter : BaseQuickAdapter<CSMiddleSiZhuSetModel, BaseViewHolder>(R.layout.item_cs_middle_si_zhu_set) {

    init {
        addChildClickViewIds(R.id.llRow)
    }

    override fun convert(holder: BaseViewHolder, item: CSMiddleSiZhuSetModel) {
        val style = if (holder.bindingAdapterPosition == 0) Typeface.BOLD else Typeface.NORMAL
        for ((id, text) in listOf(
            R.id.tvDate to item.dateValue,
            R.id.tvYear to item.yearValue,
            R.id.tvMonth to item.monthValue,
            R.id.tvDay to item.dayValue,
            R.id.tvTime to item.timeValue
        )) {
            val view = holder.getView<TextView>(id)
            view.text = text
            view.setTypeface(Typeface.DEFAULT, style)
        }
        holder.getView<View>(R.id.ivCheck).isSelected = item.isChecked
    }
}
