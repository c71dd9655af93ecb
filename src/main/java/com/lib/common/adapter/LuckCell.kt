package com.lib.common.adapter

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.SwitchSettingModel

/**
 * One cell of the luck strips (大运, 流年, 流月, 流日, 流时), layout item_luck_cell: two labels, the
 * pillar with its 十神 marks, and the 星运 line. The checked cell is shown through the root view's
 * selected state.
 */
internal object LuckCell {

    fun bind(
        holder: BaseViewHolder,
        top: String,
        sub: String,
        pillar: BaZiListOnSiZhuModel,
        showXingYun: Boolean,
        setting: SwitchSettingModel,
        checked: Boolean
    ) {
        holder.itemView.isSelected = checked
        holder.setText(R.id.tvLuckTop, top)
        holder.setText(R.id.tvLuckSub, sub)
        holder.setGone(R.id.tvLuckSub, sub.isEmpty())
        holder.setText(R.id.tvLuckZhuXin, pillar.zhuXinStr)
        holder.setText(R.id.tvLuckFuXin, pillar.fuXinStr)
        bindGanZhi(holder.getView(R.id.tvLuckTianGan), pillar.tianGan, setting, ButtonStyler.isYangStem(pillar.tianGan))
        bindGanZhi(holder.getView(R.id.tvLuckDiZhi), pillar.diZhi, setting, ButtonStyler.isYangBranch(pillar.diZhi))
        holder.setText(R.id.tvLuckXingYun, pillar.xinYun)
        holder.setGone(R.id.tvLuckXingYun, !showXingYun)
    }

    /**
     * Element colour only when colorSuiYunWuXing is 1; yin stems and branches in italics unless
     * familySiZhuTgDz is 0.
     */
    fun bindGanZhi(view: TextView, text: String, setting: SwitchSettingModel, isYang: Boolean) {
        view.text = text
        val colorRes = if (setting.colorSuiYunWuXing == 1) ButtonStyler.getElementColorRes(text) else R.color.colorTextDark
        view.setTextColor(ContextCompat.getColor(view.context, colorRes))
        val italic = setting.familySiZhuTgDz != 0 && !isYang
        view.setTypeface(Typeface.DEFAULT, if (italic) Typeface.ITALIC else Typeface.NORMAL)
    }
}
