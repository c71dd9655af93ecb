package com.common.base.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.SiZhuSelectModel

/**
 * The four pillars of the search-by-pillars picker: title, stem box (avatarView) and branch box
 * (tvName). On the checked pillar the box being picked, stem or branch as setSelectTianGan says,
 * is selected.
 */
class SiZhuSelectAdapter : BaseCheckAdapter<SiZhuSelectModel, BaseViewHolder>(R.layout.item_si_zhu_select) {

    private var selectTianGan = true

    fun isSelectTianGan(): Boolean = selectTianGan

    /**
     * Redraws the checked pillar so its selected box follows.
     */
    fun setSelectTianGan(selectTianGan: Boolean) {
        this.selectTianGan = selectTianGan
        if (baseCheckPosition in data.indices) {
            notifyItemChanged(baseCheckPosition)
        }
    }

    override fun convert(holder: BaseViewHolder, item: SiZhuSelectModel) {
        val checked = holder.bindingAdapterPosition == baseCheckPosition
        holder.setText(R.id.tvTitle, item.title)
        bindBox(holder.getView(R.id.avatarView), item.tianGanValue, checked && selectTianGan)
        bindBox(holder.getView(R.id.tvName), item.diZhinValue, checked && !selectTianGan)
    }

    private fun bindBox(view: TextView, text: String, selected: Boolean) {
        view.text = text
        view.isSelected = selected
        view.setTextColor(ContextCompat.getColor(context, ButtonStyler.getElementColorRes(text)))
    }
}
