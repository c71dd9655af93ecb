package com.lib.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.ChineseAlmanacFiveListModel

/**
 * The almanac items of the day (岁建, 六曜, 神煞, 星宿, 金符): name, value and its 吉/凶 mark.
 */
class ChineseAlmanacAdapter : BaseQuickAdapter<ChineseAlmanacFiveListModel, BaseViewHolder>(R.layout.item_chinese_almanac) {

    override fun convert(holder: BaseViewHolder, item: ChineseAlmanacFiveListModel) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvValue, item.value)
        holder.setImageResource(R.id.ivJi, if (item.isJi == 1) R.drawable.ic_jixiong_ji_ss else R.drawable.ic_jixiong_xiong_ss)
    }
}
