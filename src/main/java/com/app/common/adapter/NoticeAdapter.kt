package com.app.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.NoticeListModel

/**
 * Paged list of reminders: name, kind (十神, 节气 or 生日), the case it belongs to, the next date
 * and how many days ahead it fires; ivMore opens the reminder's functions.
 */
class NoticeAdapter : BaseQuickAdapter<NoticeListModel, BaseViewHolder>(R.layout.item_notice), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: NoticeListModel) {
        holder.setText(R.id.tvNoticeName, item.reminderName)
        holder.setText(R.id.tvNoticeType, item.reminderTypeName)
        holder.setText(R.id.tvCaseName, item.userCase.caseName)
        holder.setText(R.id.tvRemindDate, item.remindDate)
        holder.setText(R.id.tvInAdvance, item.inAdvanceDayName)
    }
}
