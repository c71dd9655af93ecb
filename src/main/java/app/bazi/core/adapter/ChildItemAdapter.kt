package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.SwitchSettingModel
import app.bazi.common.util.ButtonStyler
import com.lib.common.adapter.LuckCell

/**
 * The years of one 流年 group: year and age, the year's pillar and, in a 小运 period, the 小运
 * pillar. A year without yearValue cannot be chosen and is shown dimmed.
 */
class ChildItemAdapter(private val formatSetting: SwitchSettingModel) :
    BaseCheckAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_child_item) {

    init {
        // -1 matches no position, so no year starts checked.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        holder.itemView.isSelected = holder.bindingAdapterPosition == baseCheckPosition
        holder.itemView.alpha = if (item.yearValue.isEmpty()) 0.4f else 1f
        holder.setText(R.id.tvChildYear, item.year)
        holder.setText(R.id.tvChildAge, item.lunarCalendarTime)
        val liuNian = item.baZiShenShaVo
        LuckCell.bindGanZhi(holder.getView(R.id.tvChildTianGan), liuNian.tianGan, formatSetting, ButtonStyler.isYangStem(liuNian.tianGan))
        LuckCell.bindGanZhi(holder.getView(R.id.tvChildDiZhi), liuNian.diZhi, formatSetting, ButtonStyler.isYangBranch(liuNian.diZhi))
        holder.setText(R.id.tvChildXingYun, liuNian.xinYun)
        holder.setGone(R.id.tvChildXingYun, formatSetting.majorLiuNianXingYun != 1)
        val xiaoYun = item.xiaoYunPaiPanData
        holder.setText(R.id.tvChildXiaoYun, xiaoYun.tianGan + xiaoYun.diZhi)
        holder.setGone(R.id.tvChildXiaoYun, xiaoYun.tianGan.isEmpty())
    }
}
