package app.bazi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.RulesSwitchModel

/**
 * Rule rows of the settings lists (神煞, 地支藏干, 天干/地支关系): the rule's name and whether it is
 * on (开启/关闭); a tap opens the rule.
 */
class RulesSwitchAdapter : BaseQuickAdapter<RulesSwitchModel, BaseViewHolder>(R.layout.item_rules_switch) {

    override fun convert(holder: BaseViewHolder, item: RulesSwitchModel) {
        holder.setText(R.id.tvRuleName, item.ruleName)
        holder.setText(R.id.tvRuleSwitch, item.getUserRuleSwitchText())
    }
}
