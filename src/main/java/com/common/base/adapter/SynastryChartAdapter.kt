package com.common.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.SynastryChartListModel

/**
 * Paged list of saved 合盘: the two case names and the creation time. The function button is the
 * image ivMore inside its touch area ivFunc.
 */
class SynastryChartAdapter :
    BaseQuickAdapter<SynastryChartListModel, BaseViewHolder>(R.layout.item_synastry_chart), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SynastryChartListModel) {
        holder.setText(R.id.tvNameLeft, item.caseNameLeft)
        holder.setText(R.id.tvNameRight, item.caseNameRight)
        holder.setText(R.id.tvCreateTime, item.createTime)
    }
}
