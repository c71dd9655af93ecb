package app.module.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.SynastryChartDetailModel

/**
 * 合盘 纳音 table (model.naYinList): title and the two people's values, row 0 being the header.
 */
class NaYinAdapter :
    BaseQuickAdapter<SynastryChartDetailModel.HePanItem, BaseViewHolder>(R.layout.item_synastry_detail) {

    override fun convert(holder: BaseViewHolder, item: SynastryChartDetailModel.HePanItem) {
        bindCompareRow(holder, item, holder.bindingAdapterPosition == 0)
        holder.setGone(R.id.ivSCMark, true)
    }
}
