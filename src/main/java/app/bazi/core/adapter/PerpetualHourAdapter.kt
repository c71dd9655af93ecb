/*
 * Shows each hour's time range, hourZhi followed by 时 and a status icon, giving the item at
 * baseCheckPosition a card background.
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.PerpetualCalendarHourModel

/**
 * 类描述：万年历 时辰适配器
 */
class PerpetualHourAdapter : UserSession<PerpetualCalendarHourModel, BaseViewHolder>(R.layout.item_perpetual_hour) {
    init {
        // -1 leaves every row on the white background until a position is set.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: PerpetualCalendarHourModel) {
            holder.setText(R.id.tv_time, item.timeRange)
            holder.setText(R.id.tv_di_zhi, "${item.hourZhi}时")
            holder.setImageResource(R.id.iv_jia_ri, item.getJiStatusImageRes())
        // getItemPosition looks up the item's index in the data list for this comparison.
        if (baseCheckPosition == getItemPosition(item)) {
            holder.setBackgroundResource(R.id.cl_item, R.drawable.bg_card_bottom)
        } else {
            holder.setBackgroundResource(R.id.cl_item, R.color.white)
        }
    }
}
