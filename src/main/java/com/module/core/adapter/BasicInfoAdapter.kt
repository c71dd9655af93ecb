package com.module.core.adapter

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel

/**
 * Preview of the pillar order on the display settings page: the 日期 header cell, then the two
 * pillar groups in one row. The first headerCount pillars after the header form the leading
 * group; a line after its last cell sets it off from the other group.
 */
class BasicInfoAdapter : BaseQuickAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_basic_info) {

    private var headerCount = 0

    /**
     * Only stored; setList afterwards draws the line.
     */
    fun setHeaderCount(headerCount: Int) {
        this.headerCount = headerCount
    }

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setVisible(R.id.viewGroupLine, holder.bindingAdapterPosition == headerCount)
        val tvTianGan = holder.getView<TextView>(R.id.tvTianGan)
        val tvDiZhi = holder.getView<TextView>(R.id.tvDiZhi)
        tvTianGan.text = item.tianGan
        tvDiZhi.text = item.diZhi
        if (item.isTitleValue) {
            applyTitleStyle(tvTianGan)
            applyTitleStyle(tvDiZhi)
        } else {
            applyGanZhiStyle(tvTianGan)
            applyGanZhiStyle(tvDiZhi)
        }
    }

    private fun applyTitleStyle(view: TextView) {
        view.setTextColor(ContextCompat.getColor(context, R.color.textMainColor))
        view.textSize = 14f
        view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
    }

    private fun applyGanZhiStyle(view: TextView) {
        view.setTextColor(ContextCompat.getColor(context, ButtonStyler.getElementColorRes(view.text.toString())))
        view.textSize = 20f
        view.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
    }
}
