package lib.app.base.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSSeniorSiZhuSetModel

/**
 * Rows of the 专业排盘 settings table: the row's name, the samples of 流日, 流月, 流年, 大运 and the
 * four natal pillars, and the check box (viewCheck) saying whether the row is shown. Row 0 is the
 * column header.
 */
class CSSeniorSiZhuSetAdapter : BaseQuickAdapter<CSSeniorSiZhuSetModel, BaseViewHolder>(R.layout.item_cs_senior_si_zhu_set) {

    override fun convert(holder: BaseViewHolder, item: CSSeniorSiZhuSetModel) {
        val style = if (holder.bindingAdapterPosition == 0) Typeface.BOLD else Typeface.NORMAL
        for ((id, text) in listOf(
            R.id.tvDate to item.dateValue,
            R.id.tvLiuRi to item.liuRi,
            R.id.tvLiuYue to item.liuYue,
            R.id.tvLiuNian to item.liuNian,
            R.id.tvDaYun to item.daYun,
            R.id.tvYear to item.year,
            R.id.tvMonth to item.month,
            R.id.tvDay to item.day,
            R.id.tvHour to item.hour
        )) {
            val view = holder.getView<TextView>(id)
            view.text = text
            view.setTypeface(Typeface.DEFAULT, style)
        }
        holder.getView<View>(R.id.viewCheck).isSelected = item.isChecked
    }
}
