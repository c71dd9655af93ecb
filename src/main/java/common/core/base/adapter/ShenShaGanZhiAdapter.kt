package common.core.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.RulesSwitchShenShaModel

/**
 * The 干支 table of a 神煞 rule: each condition (textView1) with the 干支 it gives (textView2,
 * tapped to change it).
 */
class ShenShaGanZhiAdapter :
    BaseQuickAdapter<RulesSwitchShenShaModel.ResultData, BaseViewHolder>(R.layout.item_shen_sha_gan_zhi) {

    override fun convert(holder: BaseViewHolder, item: RulesSwitchShenShaModel.ResultData) {
        holder.setText(R.id.textView1, item.value1)
        holder.setText(R.id.textView2, item.value2)
    }
}
