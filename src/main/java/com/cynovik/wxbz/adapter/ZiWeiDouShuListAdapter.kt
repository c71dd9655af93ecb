package com.cynovik.wxbz.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.ZiWeiDouShuListModel

/**
 * Paged list of saved 紫微斗数 charts: name and sex, birth time and creation time; ivMore opens the
 * row's functions.
 */
class ZiWeiDouShuListAdapter :
    BaseQuickAdapter<ZiWeiDouShuListModel, BaseViewHolder>(R.layout.item_zi_wei_dou_shu_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ZiWeiDouShuListModel) {
        holder.setText(R.id.tvName, item.ziWeiName)
        holder.setText(R.id.tvSex, if (item.sex == 0) "男" else "女")
        holder.setText(R.id.tvSolarTime, item.solarTime)
        holder.setText(R.id.tvCreateTime, item.createTime)
    }
}
