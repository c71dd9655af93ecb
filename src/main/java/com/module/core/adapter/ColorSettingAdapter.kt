package com.module.core.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.RulesSwitchModel

/**
 * Colour switches of the display settings page: the rule's name and its check box, checked when
 * userRuleSwitch is 1.
 */
class ColorSettingAdapter : BaseQuickAdapter<RulesSwitchModel, BaseViewHolder>(R.layout.item_color_setting) {

    override fun convert(holder: BaseViewHolder, item: RulesSwitchModel) {
        holder.setText(R.id.tvColorName, item.ruleName)
        holder.getView<View>(R.id.ivColorCheck).isSelected = item.userRuleSwitch == 1
    }
}
