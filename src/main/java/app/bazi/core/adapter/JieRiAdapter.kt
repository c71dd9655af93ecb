package app.bazi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.JieRiData

/**
 * The holidays of one kind: name, date with weekday and lunar date, and the days left until it.
 */
class JieRiAdapter : BaseQuickAdapter<JieRiData.JieRi, BaseViewHolder>(R.layout.item_jie_ri) {

    override fun convert(holder: BaseViewHolder, item: JieRiData.JieRi) {
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvDate, item.date + " " + item.weekDesc)
        holder.setText(R.id.tvLunarDate, item.lunarDate)
        holder.setText(R.id.tvCountDay, if (item.countDay == 0) "今天" else "${item.countDay}天后")
    }
}
