package com.common.core.adapter

import android.widget.TextView
import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R

/**
 * The classic books that can be read against the chart, as tabs; the checked book is selected.
 */
class BookNameAdapter : BaseCheckAdapter<String, BaseViewHolder>(R.layout.item_book_name) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvBookName, item)
        holder.getView<TextView>(R.id.tvBookName).isSelected = holder.bindingAdapterPosition == baseCheckPosition
    }
}
