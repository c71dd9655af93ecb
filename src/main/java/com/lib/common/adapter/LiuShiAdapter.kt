/*
 * Each 流时 row goes through LuckCell.bind, shared with the other luck strips; this adapter only
 * chooses the labels, the pillar and the 星运 switch.
 */
package com.lib.common.adapter

import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.SwitchSettingModel

/**
 * 流时 strip: the hour's time above its pillar.
 */
class LiuShiAdapter : BaseCheckAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_luck_cell) {

    private var formatSetting = SwitchSettingModel()

    /**
     * Only stored; rows bound afterwards use it.
     */
    fun setFormatSetting(formatSettingMap: SwitchSettingModel) {
        formatSetting = formatSettingMap
    }

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        // When lunarCalendarTime is empty, LuckCell hides the lower label. The 星运 line follows
        // majorLiuShiXingYun, and a row is checked when its position equals baseCheckPosition.
        LuckCell.bind(
            holder,
            item.liuHourTime,
            item.lunarCalendarTime,
            item.baZiShenShaVo,
            formatSetting.majorLiuShiXingYun == 1,
            formatSetting,
            holder.bindingAdapterPosition == baseCheckPosition
        )
    }
}
