package com.base.core.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.RulesSwitchShenShaModel

/**
 * The rules of one 神煞 on its settings page: the rule's name, the way it is taken (取法) and the
 * chosen 干支 pairs, with the edit buttons for the way (ivType), the pairs (ivGanZhi) and the
 * pillar positions (ivLocation). Rules that cannot be changed show their buttons dimmed.
 */
class ShenShaAdapter : BaseQuickAdapter<RulesSwitchShenShaModel, BaseViewHolder>(R.layout.item_shen_sha_setting) {

    override fun convert(holder: BaseViewHolder, item: RulesSwitchShenShaModel) {
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvType, item.userRuleTypeText)
        holder.setText(R.id.tvGanZhi, item.userResultDataList.joinToString("  ") { it.value1 + "→" + it.value2 })
        val alpha = if (item.isCanChange == 0) 0.4f else 1f
        holder.getView<View>(R.id.ivType).alpha = alpha
        holder.getView<View>(R.id.ivGanZhi).alpha = alpha
        holder.getView<View>(R.id.ivLocation).alpha = alpha
    }
}
