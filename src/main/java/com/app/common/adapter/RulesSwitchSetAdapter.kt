/*
 * Each group row gets a fresh three-column grid of its conditions. A tap on a condition flips its
 * userSetingSwitch between 1 and 0 on the group's own model object and redraws that cell. It then
 * passes the listener the group's adapter position, the condition's position and the group model,
 * so the listener already sees the flipped value.
 */
package com.app.common.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.RulesSwitchSetChildModel
import com.cynovik.wxbz.entity.RulesSwitchSetModel

/**
 * Groups of a 干支关系 rule: the group's name and its conditions as switches. Tapping a condition
 * turns it on or off and then reports it through [OnChildClickListener].
 */
class RulesSwitchSetAdapter : BaseQuickAdapter<RulesSwitchSetModel, BaseViewHolder>(R.layout.item_rules_switch_set) {

    interface OnChildClickListener {
        fun onChildClick(parentPos: Int, childPos: Int, parentData: RulesSwitchSetModel)
    }

    /**
     * The listener is optional; with none set, taps still flip switches but nothing is notified.
     */
    private var onChildClickListener: OnChildClickListener? = null

    fun setOnChildClickListener(listener: OnChildClickListener) {
        onChildClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: RulesSwitchSetModel) {
        holder.setText(R.id.tvGroupName, item.name)
        // A new child adapter and layout manager are created on every bind, so a recycled row
        // never keeps the previous group's list.
        val childAdapter = ChildAdapter()
        val rvChild = holder.getView<RecyclerView>(R.id.rvChild)
        rvChild.layoutManager = GridLayoutManager(context, 3)
        rvChild.adapter = childAdapter
        childAdapter.setOnItemClickListener { _, _, position ->
            val child = childAdapter.getItem(position)
            // Any value other than 1 counts as off and becomes 1.
            child.userSetingSwitch = if (child.userSetingSwitch == 1) 0 else 1
            childAdapter.notifyItemChanged(position)
            // bindingAdapterPosition is read at tap time, so it reflects moves made since the
            // bind.
            onChildClickListener?.onChildClick(holder.bindingAdapterPosition, position, item)
        }
        childAdapter.setList(item.dataList)
    }

    /**
     * One condition: its name, selected while it is on.
     */
    private class ChildAdapter :
        BaseQuickAdapter<RulesSwitchSetChildModel, BaseViewHolder>(R.layout.item_rules_switch_set_child) {

        override fun convert(holder: BaseViewHolder, item: RulesSwitchSetChildModel) {
            holder.setText(R.id.tvChildName, item.name)
            holder.getView<View>(R.id.tvChildName).isSelected = item.getUserRuleSwitch()
        }
    }
}
