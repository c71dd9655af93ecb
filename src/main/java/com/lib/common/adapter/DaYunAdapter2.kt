package com.lib.common.adapter

import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.SwitchSettingModel

/**
 * 流年 strip: the year above its pillar; when the year also carries a 小运 pillar, that pillar is
 * given as the second label.
 */
class DaYunAdapter2 : BaseCheckAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_luck_cell) {

    private var formatSetting = SwitchSettingModel()

    /**
     * Only stored; rows bound afterwards use it.
     */
    fun setFormatSetting(formatSettingMap: SwitchSettingModel) {
        formatSetting = formatSettingMap
    }

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        val xiaoYun = item.xiaoYunBaZiShenShaVo
        val sub = if (xiaoYun.tianGan.isEmpty()) item.lunarCalendarTime else "小运" + xiaoYun.tianGan + xiaoYun.diZhi
        LuckCell.bind(
            holder,
            item.year,
            sub,
            item.baZiShenShaVo,
            formatSetting.majorLiuNianXingYun == 1,
            formatSetting,
            holder.bindingAdapterPosition == baseCheckPosition
        )
    }
}
