package com.common.core.adapter

import android.widget.TextView
import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BookChapterModel

/**
 * The chapters of the book that match the chart, as tabs; the checked chapter is selected.
 */
class BookChapterAdapter : BaseCheckAdapter<BookChapterModel, BaseViewHolder>(R.layout.item_book_chapter) {

    override fun convert(holder: BaseViewHolder, item: BookChapterModel) {
        holder.setText(R.id.tvChapterName, item.title)
        holder.getView<TextView>(R.id.tvChapterName).isSelected = holder.bindingAdapterPosition == baseCheckPosition
    }
}
