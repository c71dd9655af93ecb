package com.common.core.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BookContentModel

/**
 * The paragraphs of a book chapter. showType picks what each paragraph shows: 0 the original
 * text, 1 the translation, 2 both, the translation under the original.
 */
class BookContentAdapter : BaseQuickAdapter<BookContentModel, BaseViewHolder>(R.layout.item_book_content) {

    private var showType = 0

    /**
     * Redraws every paragraph in the new mode.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setShowType(showType: Int) {
        this.showType = showType
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: BookContentModel) {
        holder.setText(R.id.tvOriginal, item.original)
        holder.setText(R.id.tvTranslation, item.translation)
        holder.setGone(R.id.tvOriginal, showType == 1)
        holder.setGone(R.id.tvTranslation, showType == 0)
    }
}
