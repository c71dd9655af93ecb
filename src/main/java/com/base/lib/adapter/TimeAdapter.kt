package com.base.lib.adapter

import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.TodayTimeModel

/**
 * The twelve 时辰 of the chart's day: 干支 and hour range; the checked hour is selected.
 */
class TimeAdapter : BaseCheckAdapter<TodayTimeModel, BaseViewHolder>(R.layout.item_time) {

    init {
        // -1 matches no position; the caller checks the chart's own hour.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: TodayTimeModel) {
        holder.itemView.isSelected = holder.bindingAdapterPosition == baseCheckPosition
        holder.setText(R.id.tvGanZhi, item.ganZhi)
        holder.setText(R.id.tvTimeRange, item.startTime + "-" + item.endTime + "时")
    }
}
