package app.common.core.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.ZiWeiTableChildModel
import com.cynovik.wxbz.entity.ZiWeiTableParentModel

/**
 * The 八字 table of the 紫微斗数 page: per row its title and four cells (year, month, day, hour;
 * the 乾造/坤造 row has eight, the stems above the branches, in their element colours). The row at
 * lastPosition has no bottom line.
 */
class TableAdapter : BaseQuickAdapter<ZiWeiTableParentModel, BaseViewHolder>(R.layout.item_table) {

    private var lastPosition = -1

    /**
     * Only stored; setList afterwards uses it.
     */
    fun setLastPosition(lastPosition: Int) {
        this.lastPosition = lastPosition
    }

    override fun convert(holder: BaseViewHolder, item: ZiWeiTableParentModel) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setGone(R.id.viewLine, holder.bindingAdapterPosition == lastPosition)
        val rvCells = holder.getView<RecyclerView>(R.id.rvCells)
        rvCells.layoutManager = GridLayoutManager(context, 4)
        val cellAdapter = CellAdapter(item.type == 4)
        rvCells.adapter = cellAdapter
        cellAdapter.setList(item.children)
    }

    /**
     * One cell; stems and branches take their element colours when ganZhi is set.
     */
    private class CellAdapter(private val ganZhi: Boolean) :
        BaseQuickAdapter<ZiWeiTableChildModel, BaseViewHolder>(R.layout.item_table_cell) {

        override fun convert(holder: BaseViewHolder, item: ZiWeiTableChildModel) {
            holder.setText(R.id.tvCell, item.text)
            val colorRes = if (ganZhi) ButtonStyler.getElementColorRes(item.text) else R.color.textMainColor
            holder.setTextColor(R.id.tvCell, ContextCompat.getColor(context, colorRes))
        }
    }
}
