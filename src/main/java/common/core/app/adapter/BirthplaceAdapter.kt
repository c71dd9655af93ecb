/*
 * Binds each BirthplaceModel to one item_birthplace row, setting the label and the value in their
 * own text views with no formatting of its own.
 */
package common.core.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BirthplaceModel

/**
 * The 出生地吉位 lines: label (ending in its colon) and value.
 */
class BirthplaceAdapter : BaseQuickAdapter<BirthplaceModel, BaseViewHolder>(R.layout.item_birthplace) {

    override fun convert(holder: BaseViewHolder, item: BirthplaceModel) {
        holder.setText(R.id.tvLabel, item.label)
        holder.setText(R.id.tvValue, item.value)
    }
}
