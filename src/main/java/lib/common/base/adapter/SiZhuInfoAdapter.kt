/*
 * Binds one row of four pillar cells. The row at adapter position 0 is drawn as titles at 14sp in
 * the main text colour; every other row is drawn at 20sp, each cell in the element colour
 * ButtonStyler gives for its text.
 */
package lib.common.base.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.SiZhuGanZhiBasicInfoModel

/**
 * The four pillars as three rows of year, month, day and hour cells: the titles first, then the
 * stems and the branches in their element colours.
 */
class SiZhuInfoAdapter : BaseQuickAdapter<SiZhuGanZhiBasicInfoModel, BaseViewHolder>(R.layout.item_si_zhu_info) {

    override fun convert(holder: BaseViewHolder, item: SiZhuGanZhiBasicInfoModel) {
        val isTitleRow = holder.bindingAdapterPosition == 0
        bindCell(holder.getView(R.id.tvYear), item.year, isTitleRow)
        bindCell(holder.getView(R.id.tvMonth), item.month, isTitleRow)
        bindCell(holder.getView(R.id.tvDay), item.day, isTitleRow)
        bindCell(holder.getView(R.id.tvHour), item.hour, isTitleRow)
    }

    private fun bindCell(view: TextView, text: String, isTitleRow: Boolean) {
        view.text = text
        // Both branches set size and colour because holders are recycled: a holder that showed the
        // title row keeps its 14sp and colour unless they are set again here.
        if (isTitleRow) {
            view.textSize = 14f
            view.setTextColor(ContextCompat.getColor(context, R.color.textMainColor))
        } else {
            view.textSize = 20f
            view.setTextColor(ContextCompat.getColor(context, ButtonStyler.getElementColorRes(text)))
        }
    }
}
