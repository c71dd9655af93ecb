package app.bazi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.LunCaiRecordListModel

/**
 * Paged list of saved 论财 records: name, birth time and creation time; btnMore opens the row's
 * functions.
 */
class LunCaiRecordAdapter :
    BaseQuickAdapter<LunCaiRecordListModel, BaseViewHolder>(R.layout.item_lun_cai_record), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: LunCaiRecordListModel) {
        holder.setText(R.id.tvName, item.wealthName)
        holder.setText(R.id.tvSolarTime, item.solarTime)
        holder.setText(R.id.tvCreateTime, item.createTime)
    }
}
