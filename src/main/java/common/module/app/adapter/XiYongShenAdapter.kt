package common.module.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R

/**
 * The 喜用神 lines of the professional chart, one per row.
 */
class XiYongShenAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_xi_yong_shen) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvContent, item)
    }
}
