package common.module.core.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel

/**
 * One row of pillars (title, stem, branch) for the 干支流通 page; size is the number of columns the
 * row is split into, and the stems and branches get smaller the more columns there are.
 */
class InfoAdapter(private val size: Int) :
    BaseQuickAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_info) {

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        holder.setText(R.id.tvTitle, item.title)
        bindGanZhi(holder.getView(R.id.tvTianGan), item.tianGan)
        bindGanZhi(holder.getView(R.id.tvDiZhi), item.diZhi)
    }

    private fun bindGanZhi(view: TextView, text: String) {
        view.text = text
        view.textSize = if (size > 6) 16f else 20f
        view.setTextColor(ContextCompat.getColor(context, ButtonStyler.getElementColorRes(text)))
    }
}
