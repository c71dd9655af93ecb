package lib.app.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R

/**
 * The 五运 of the year, one line each.
 */
class WuYunAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wu_yun) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvContent, item)
    }
}
