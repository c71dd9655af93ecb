/*
 * Binds each table row as a title above a nested five-column grid, with a new child adapter and
 * layout manager built on every bind. setPositions should be called before the list is bound. The
 * background image shows only on rows whose position is below firstVisiblePosition; for example,
 * with a value of 3, rows 0 to 2 show it.
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.MultiChartTableParentModel1

class MultiChartTableAdapter : UserSession<MultiChartTableParentModel1, BaseViewHolder>(
    R.layout.item_multi_table_chart_1
) {
    private var firstVisiblePosition: Int = 0
    private var rowIndex: Int = 0

    fun setPositions(firstVisiblePosition: Int, rowIndex: Int) {
        this.firstVisiblePosition = firstVisiblePosition
        this.rowIndex = rowIndex
    }

    override fun convert(holder: BaseViewHolder, item: MultiChartTableParentModel1) {
        holder.setText(R.id.tv_title, item.title)
        val rv = holder.getView<RecyclerView>(R.id.rv)
        // The second argument is the index of the last child, which comes to -1 when listChild is
        // empty.
        val adapter = MultiChartTableChildAdapter(
            rowIndex,
            item.listChild.size - 1, item.isLastRow
        )
        rv.layoutManager = GridLayoutManager(context, 5)
        rv.adapter = adapter
        adapter.setList(item.listChild)

        holder.setVisible(
            R.id.iv_bg,
            !(holder.bindingAdapterPosition >= firstVisiblePosition)
        )
    }
}
