package app.module.common.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel

/**
 * One person's four pillars on the 合盘 page: title, 主星, stem, branch and 副星 of each pillar.
 * The 主星 and 副星 boxes are given the line counts of the fullest pillar of both people, so the
 * two grids line up.
 */
class SiZhuBasicAdapter : BaseQuickAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_synastry_si_zhu) {

    private var maxZhuXin = 1
    private var maxFuXing = 1

    /**
     * Only stored; setList afterwards uses it.
     */
    fun setMaxZhuXin(maxZhuXin: Int) {
        this.maxZhuXin = maxZhuXin
    }

    /**
     * Only stored; setList afterwards uses it.
     */
    fun setMaxFuXing(maxFuXing: Int) {
        this.maxFuXing = maxFuXing
    }

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        holder.setText(R.id.tvTitle, item.title)
        holder.getView<TextView>(R.id.tvZhuXin).apply {
            text = item.zhuXin
            minLines = maxOf(maxZhuXin, 1)
        }
        bindGanZhi(holder.getView(R.id.tvTianGan), item.tianGan)
        bindGanZhi(holder.getView(R.id.tvDiZhi), item.diZhi)
        holder.getView<TextView>(R.id.tvFuXing).apply {
            text = if (item.fuXingList.isEmpty()) item.fuXin else item.fuXingList.joinToString("\n")
            minLines = maxOf(maxFuXing, 1)
        }
    }

    private fun bindGanZhi(view: TextView, text: String) {
        view.text = text
        view.setTextColor(ContextCompat.getColor(context, ButtonStyler.getElementColorRes(text)))
    }
}
