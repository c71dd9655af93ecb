/*
 * Binds each famous person's chart to one list row; the load-more module lets the list grow page
 * by page.
 */
package project.feature.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiLibraryModel

/**
 * Paged list of the famous people's charts: name and sex, birth time, 八字 and description.
 */
class BaZiLibraryAdapter : BaseQuickAdapter<BaZiLibraryModel, BaseViewHolder>(R.layout.item_ba_zi_library), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BaZiLibraryModel) {
        holder.setText(R.id.tvName, item.name)
        // Only sex 0 shows 乾造; every other value, not just 1, shows 坤造.
        holder.setText(R.id.tvSex, if (item.sex == 0) "乾造" else "坤造")
        holder.setText(R.id.tvSolarTime, item.solarTime)
        holder.setText(R.id.tvBaZi, item.baZi)
        holder.setText(R.id.tvDesc, item.desc)
        // An empty description is gone rather than blank, so its row takes no space.
        holder.setGone(R.id.tvDesc, item.desc.isEmpty())
    }
}
