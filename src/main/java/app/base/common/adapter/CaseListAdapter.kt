package app.base.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.QmHistModelItem

/**
 * Paged list of a case's 奇门遁甲 charts: case name, chart type, chart time and creation time;
 * btnDelete opens the row's functions.
 */
class CaseListAdapter : BaseQuickAdapter<QmHistModelItem, BaseViewHolder>(R.layout.item_case_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: QmHistModelItem) {
        holder.setText(R.id.tvName, item.caseName)
        holder.setText(R.id.tvType, item.paiType)
        holder.setText(R.id.tvSolarTime, item.solarTime)
        holder.setText(R.id.tvCreateTime, item.createTime)
    }
}
