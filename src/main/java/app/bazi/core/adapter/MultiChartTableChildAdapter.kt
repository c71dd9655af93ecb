package app.bazi.core.adapter

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.MultiChartTableChildModel1

/**
 * The cells of one row of the multi-chart table, one per case. The cell at rowIndex is
 * highlighted; the cell at lastIndex has no right line and a last row has no bottom line. A
 * single stem or branch is drawn in its element colour, header cells in bold.
 */
class MultiChartTableChildAdapter(
    private val rowIndex: Int,
    private val lastIndex: Int,
    private val isLastRow: Boolean
) : BaseQuickAdapter<MultiChartTableChildModel1, BaseViewHolder>(R.layout.item_multi_table_chart_child) {

    override fun convert(holder: BaseViewHolder, item: MultiChartTableChildModel1) {
        val position = holder.bindingAdapterPosition
        holder.itemView.isSelected = position == rowIndex
        holder.setGone(R.id.viewLineRight, position == lastIndex)
        holder.setGone(R.id.viewLineBottom, isLastRow)

        val tvText = holder.getView<TextView>(R.id.tvText)
        tvText.text = item.text
        tvText.setTypeface(Typeface.DEFAULT, if (item.isTitle) Typeface.BOLD else Typeface.NORMAL)
        val colorRes = if (item.isTitle) R.color.textMainColor else ButtonStyler.getElementColorRes(item.text)
        tvText.setTextColor(ContextCompat.getColor(context, colorRes))

        holder.setText(R.id.tvSubText, item.subText)
        holder.setGone(R.id.tvSubText, item.subText.isEmpty())
    }
}
