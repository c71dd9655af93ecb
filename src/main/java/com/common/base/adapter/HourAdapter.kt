package com.common.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.PerpetualCalendarHourModel

/**
 * 时辰 details of one day: the hour's name and range with its 吉/凶 mark, its almanac text and its
 * 宜 and 忌.
 */
class HourAdapter : BaseQuickAdapter<PerpetualCalendarHourModel, BaseViewHolder>(R.layout.item_hour) {

    override fun convert(holder: BaseViewHolder, item: PerpetualCalendarHourModel) {
        holder.setText(R.id.tvHourTitle, item.hourTitle.ifEmpty { item.hourGan + item.hourZhi + "时" })
        holder.setText(R.id.tvTimeRange, item.timeRange)
        holder.setImageResource(R.id.ivJi, item.getJiStatusImageRes())
        holder.setText(R.id.tvDesc, item.getDesc(context))
        holder.setText(R.id.tvSuitable, item.hourSuitable)
        holder.setText(R.id.tvAvoid, item.hourAvoid)
    }
}
