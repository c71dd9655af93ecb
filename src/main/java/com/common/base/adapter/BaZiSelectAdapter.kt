package com.common.base.adapter

import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R

/**
 * The stems or branches that can be picked for the current pillar, each in its element colour.
 */
class BaZiSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ba_zi_select) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvName, item)
        holder.setTextColor(R.id.tvName, ContextCompat.getColor(context, ButtonStyler.getElementColorRes(item)))
    }
}
