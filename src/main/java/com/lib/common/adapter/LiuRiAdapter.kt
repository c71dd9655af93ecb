/*
 * Each 流日 row goes through LuckCell.bind, which it shares with the other luck strips; this adapter
 * only chooses the two labels, the pillar and which 星运 switch applies.
 */
package com.lib.common.adapter

import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.SwitchSettingModel

/**
 * 流日 strip: the lunar day above the solar month/day and the day's pillar.
 */
class LiuRiAdapter : BaseCheckAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_luck_cell) {

    private var formatSetting = SwitchSettingModel()

    /**
     * Only stored; rows bound afterwards use it.
     */
    fun setFormatSetting(formatSettingMap: SwitchSettingModel) {
        formatSetting = formatSettingMap
    }

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        // The top label falls back to the solar day when the lunar text is empty. The lower label
        // needs both parts, e.g. month "3" and day "15" give "3/15", and it is hidden otherwise. A
        // row is checked when its position equals baseCheckPosition.
        LuckCell.bind(
            holder,
            item.lunarCalendarTime.ifEmpty { item.day },
            if (item.month.isEmpty() || item.day.isEmpty()) "" else item.month + "/" + item.day,
            item.baZiShenShaVo,
            formatSetting.majorLiuRiXingYun == 1,
            formatSetting,
            holder.bindingAdapterPosition == baseCheckPosition
        )
    }
}
