package com.common.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R

/**
 * The comparison buttons of the multi-chart page (基础合盘, 五行个数, 神煞, 四柱).
 */
class CompareInfoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_compare_info) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvTitle, item)
    }
}
