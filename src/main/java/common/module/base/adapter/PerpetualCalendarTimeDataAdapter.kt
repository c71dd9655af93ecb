package common.module.base.adapter

import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.PerpetualCalendarHourModel

/**
 * The twelve 时辰 of a day in one row: stem over branch in their element colours and the 吉/凶
 * mark; the checked hour (the current one) is selected.
 */
class PerpetualCalendarTimeDataAdapter :
    BaseCheckAdapter<PerpetualCalendarHourModel, BaseViewHolder>(R.layout.item_perpetual_calendar_time_data) {

    init {
        // -1 matches no position, so no hour starts checked.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: PerpetualCalendarHourModel) {
        holder.itemView.isSelected = holder.bindingAdapterPosition == baseCheckPosition
        holder.setText(R.id.tvGan, item.hourGan)
        holder.setTextColor(R.id.tvGan, ContextCompat.getColor(context, ButtonStyler.getElementColorRes(item.hourGan)))
        holder.setText(R.id.tvZhi, item.hourZhi)
        holder.setTextColor(R.id.tvZhi, ContextCompat.getColor(context, ButtonStyler.getElementColorRes(item.hourZhi)))
        holder.setImageResource(R.id.ivJi, item.getJiStatusImageRes())
    }
}
