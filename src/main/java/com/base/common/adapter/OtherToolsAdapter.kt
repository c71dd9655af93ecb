package com.base.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.OtherToolsModel

/**
 * The tool grid (其它工具): each tool is its picture; a tap is dispatched by the tool's id.
 */
class OtherToolsAdapter : BaseQuickAdapter<OtherToolsModel, BaseViewHolder>(R.layout.item_other_tools) {

    override fun convert(holder: BaseViewHolder, item: OtherToolsModel) {
        holder.setImageResource(R.id.ivTool, item.iconRes)
    }
}
