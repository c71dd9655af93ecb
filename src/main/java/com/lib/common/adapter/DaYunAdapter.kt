package com.lib.common.adapter

import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.DaYunYearMapModel
import com.cynovik.wxbz.entity.SwitchSettingModel

/**
 * 大运 strip: one cell per luck period, the start year above its pillar; a 小运 entry is labelled as
 * such.
 */
class DaYunAdapter : BaseCheckAdapter<DaYunYearMapModel, BaseViewHolder>(R.layout.item_luck_cell) {

    private var formatSetting = SwitchSettingModel()

    /**
     * Only stored; rows bound afterwards use it.
     */
    fun setFormatSetting(formatSettingMap: SwitchSettingModel) {
        formatSetting = formatSettingMap
    }

    override fun convert(holder: BaseViewHolder, item: DaYunYearMapModel) {
        LuckCell.bind(
            holder,
            item.daYunYear.toString(),
            if (item.isXiaoYun == 1) "小运" else "",
            item.yunPaiPanData,
            formatSetting.majorDaYunXingYun == 1,
            formatSetting,
            holder.bindingAdapterPosition == baseCheckPosition
        )
    }
}
