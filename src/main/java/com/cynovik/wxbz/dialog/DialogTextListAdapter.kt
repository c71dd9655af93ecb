package com.cynovik.wxbz.dialog

import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R

/**
 * One-line rows for the list dialogs and popups of this package: label(item) as the text, and
 * the rows whose positions are in [selectedPositions] drawn in the accent colour with a tick.
 * centered puts the text in the middle and drops the tick column.
 */
class DialogTextListAdapter<T>(
    private val centered: Boolean = false,
    private val label: (T) -> String
) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_text_list_adapter) {

    val selectedPositions: MutableSet<Int> = linkedSetOf()

    /** Single choice: only position stays selected (-1 clears the choice). */
    fun selectOnly(position: Int) {
        selectedPositions.clear()
        if (position >= 0) selectedPositions.add(position)
        notifyDataSetChanged()
    }

    /** Multiple choice: flips one position. */
    fun toggle(position: Int) {
        if (!selectedPositions.remove(position)) selectedPositions.add(position)
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        val selected = holder.bindingAdapterPosition in selectedPositions
        val tvText = holder.getView<TextView>(R.id.tvDialogListText)
        tvText.text = label(item)
        tvText.setTextColor(if (selected) DIALOG_ACCENT_COLOR else DIALOG_TEXT_COLOR)
        tvText.gravity = if (centered) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
        holder.setGone(R.id.tvDialogListCheck, centered)
        if (!centered) holder.setVisible(R.id.tvDialogListCheck, selected)
    }
}
