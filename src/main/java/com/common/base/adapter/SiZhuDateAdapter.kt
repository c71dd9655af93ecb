package com.common.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.SiZhuDateResp

/**
 * The dates found for the chosen four pillars, one per row.
 */
class SiZhuDateAdapter : BaseQuickAdapter<SiZhuDateResp.SiZhuDate, BaseViewHolder>(R.layout.item_si_zhu_date) {

    override fun convert(holder: BaseViewHolder, item: SiZhuDateResp.SiZhuDate) {
        holder.setText(R.id.tvDate, item.formatDate)
    }
}
