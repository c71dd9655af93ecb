package lib.shared.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.InstallGuideModel

/**
 * The steps of the install guide: step label (a row without one continues the step above),
 * title, description and screenshot (none when imgRes is 0).
 */
class InstallGuideAdapter : BaseQuickAdapter<InstallGuideModel, BaseViewHolder>(R.layout.item_install_guide) {

    override fun convert(holder: BaseViewHolder, item: InstallGuideModel) {
        holder.setText(R.id.tvStep, item.step)
        holder.setGone(R.id.tvStep, item.step.isEmpty())
        holder.setText(R.id.tvTitle, item.title)
        holder.setGone(R.id.tvTitle, item.title.isEmpty())
        holder.setText(R.id.tvDesc, item.desc)
        holder.setGone(R.id.tvDesc, item.desc.isEmpty())
        if (item.imgRes != 0) {
            holder.setImageResource(R.id.ivGuide, item.imgRes)
        }
        holder.setGone(R.id.ivGuide, item.imgRes == 0)
    }
}
