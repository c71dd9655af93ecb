package com.app.core.adapter

import android.widget.TextView
import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.FeedbackTypeModel

/**
 * The kinds of feedback to choose from; the checked kind is selected.
 */
class FeedbackTypeAdapter : BaseCheckAdapter<FeedbackTypeModel, BaseViewHolder>(R.layout.item_feedback_type) {

    init {
        // -1 matches no position: nothing is chosen until the user taps a kind.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: FeedbackTypeModel) {
        holder.setText(R.id.tvTypeName, item.title)
        holder.getView<TextView>(R.id.tvTypeName).isSelected = holder.bindingAdapterPosition == baseCheckPosition
    }
}
