package lib.app.base.adapter

import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.SwitchSettingModel
import com.lib.common.adapter.LuckCell

/**
 * Preview strip of the 专业排盘 settings page: label, second label and pillar of each sample cell,
 * with the 星运 line shown, in the default display settings.
 */
class DaYunListAdapter : BaseCheckAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_luck_cell) {

    private val formatSetting = SwitchSettingModel()

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        LuckCell.bind(
            holder,
            item.year,
            item.lunarCalendarTime,
            item.baZiShenShaVo,
            true,
            formatSetting,
            holder.bindingAdapterPosition == baseCheckPosition
        )
    }
}
