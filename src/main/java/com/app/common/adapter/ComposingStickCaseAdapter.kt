package com.app.common.adapter

import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.ComposingStickCaseModel

/**
 * Paged list of saved cases: name and sex, birth time (solar and lunar), the four pillars and the
 * remark; iv_func opens the case's functions. The checked row, when the list is used to pick a
 * case, shows iv_check.
 */
class ComposingStickCaseAdapter :
    BaseCheckAdapter<ComposingStickCaseModel, BaseViewHolder>(R.layout.item_composing_stick_case), LoadMoreModule {

    init {
        // -1 matches no position, so no case starts checked.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: ComposingStickCaseModel) {
        holder.setText(R.id.tv_name, item.caseName)
        holder.setText(R.id.tv_sex, if (item.sex == 0) "乾造" else "坤造")
        holder.setText(R.id.tv_solar_time, item.solarTime)
        holder.setText(R.id.tv_lunar_time, item.nongLiYear + item.nongLiMonth + item.nongLiDay + " " + item.nongLiHour)
        holder.setText(
            R.id.tv_bazi,
            listOf(
                item.tianGanYear + item.diZhiYear,
                item.tianGanMonth + item.diZhiMonth,
                item.tianGanDay + item.diZhiDay,
                item.tianGanHour + item.diZhiHour
            ).joinToString(" ")
        )
        holder.setText(R.id.tv_remark, item.caseRemark)
        holder.setGone(R.id.tv_remark, item.caseRemark.isEmpty())
        holder.setVisible(R.id.iv_check, holder.bindingAdapterPosition == baseCheckPosition)
    }
}
