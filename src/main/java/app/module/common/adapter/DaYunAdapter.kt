package app.module.common.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.SCDaYunYearMapModel

/**
 * One person's 大运 row on the 合盘 page, one column per period: start year, age range and the
 * period's stem and branch in their element colours.
 */
class DaYunAdapter : BaseQuickAdapter<SCDaYunYearMapModel, BaseViewHolder>(R.layout.item_synastry_da_yun) {

    override fun convert(holder: BaseViewHolder, item: SCDaYunYearMapModel) {
        holder.setText(R.id.tvYear, item.daYunYear.toString())
        holder.setText(R.id.tvAge, if (item.isXiaoYun == 1) "小运" else item.age)
        bindGanZhi(holder.getView(R.id.tvTianGan), item.yunTianGan)
        bindGanZhi(holder.getView(R.id.tvDiZhi), item.yunDiZhi)
    }

    private fun bindGanZhi(view: TextView, text: String) {
        view.text = text
        view.setTextColor(ContextCompat.getColor(context, ButtonStyler.getElementColorRes(text)))
    }
}
