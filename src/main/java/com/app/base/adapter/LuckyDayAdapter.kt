package com.app.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.PerpetualCalendarModel

/**
 * The days that suit the chosen matter: solar date and weekday, lunar date, the day's pillars and
 * its 宜 and 忌.
 */
class LuckyDayAdapter : BaseQuickAdapter<PerpetualCalendarModel, BaseViewHolder>(R.layout.item_lucky_day) {

    override fun convert(holder: BaseViewHolder, item: PerpetualCalendarModel) {
        holder.setText(R.id.tvDate, "${item.year}年${item.month}月${item.day}日")
        holder.setText(R.id.tvWeek, item.weekDesc)
        // lunarCalendarTime ends with the month that lunarCalendarDay begins with: the year, then the day
        holder.setText(R.id.tvLunar, item.lunarCalendarTime.substringBefore(' ') + " " + item.lunarCalendarDay)
        holder.setText(R.id.tvSiZhu, item.siZhuList.joinToString(" "))
        holder.setText(R.id.tvSuitable, item.suitable)
        holder.setText(R.id.tvAvoid, item.avoid)
    }
}
