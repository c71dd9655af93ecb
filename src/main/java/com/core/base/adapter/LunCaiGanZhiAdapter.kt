package com.core.base.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.LunCaiGanZhiModel

/**
 * The six pillars of the 论财 page (流年, 大运, 年, 月, 日, 时): title, stem and branch in their
 * element colours; a pillar whose branch opens the 财库 is marked.
 */
class LunCaiGanZhiAdapter : BaseQuickAdapter<LunCaiGanZhiModel, BaseViewHolder>(R.layout.item_lun_cai_gan_zhi) {

    override fun convert(holder: BaseViewHolder, item: LunCaiGanZhiModel) {
        holder.setText(R.id.tvTitle, item.title)
        bindGanZhi(holder.getView(R.id.tvTianGan), item.tianGan)
        bindGanZhi(holder.getView(R.id.tvDiZhi), item.diZhi)
        holder.setVisible(R.id.tvChongCaiKu, item.chongCaiKu)
    }

    private fun bindGanZhi(view: TextView, text: String) {
        view.text = text
        view.setTextColor(ContextCompat.getColor(context, ButtonStyler.getElementColorRes(text)))
    }
}
