package app.module.common.adapter

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.SynastryChartDetailModel

/**
 * 合盘 comparison rows: the item's title and the two people's values side by side. Row 0 is the
 * table header; every other row with a paraphrase shows the ivSCMark button that opens it.
 */
class SynastryDetailAdapter :
    BaseQuickAdapter<SynastryChartDetailModel.HePanItem, BaseViewHolder>(R.layout.item_synastry_detail) {

    override fun convert(holder: BaseViewHolder, item: SynastryChartDetailModel.HePanItem) {
        val isHeader = holder.bindingAdapterPosition == 0
        bindCompareRow(holder, item, isHeader)
        holder.setGone(R.id.ivSCMark, isHeader || item.paraphrase.isEmpty())
    }
}

/**
 * Binds title, case1 and case2 of a 合盘 row (layout item_synastry_detail); the header row is
 * drawn in bold.
 */
internal fun BaseQuickAdapter<*, BaseViewHolder>.bindCompareRow(
    holder: BaseViewHolder,
    item: SynastryChartDetailModel.HePanItem,
    isHeader: Boolean
) {
    val color = ContextCompat.getColor(context, if (isHeader) R.color.textMainColor else R.color.text_detail)
    val style = if (isHeader) Typeface.BOLD else Typeface.NORMAL
    for ((id, text) in listOf(R.id.tvSCTitle to item.title, R.id.tvSCCase1 to item.case1, R.id.tvSCCase2 to item.case2)) {
        val view = holder.getView<TextView>(id)
        view.text = text
        view.setTextColor(color)
        view.setTypeface(Typeface.DEFAULT, style)
    }
}
