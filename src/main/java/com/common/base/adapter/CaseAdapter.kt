package com.common.base.adapter

import android.view.View
import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.ComposingStickCaseModel

/**
 * Case chips of the multi-chart page: each case's name in its chip (llColor), the checked one
 * selected. The placeholder entry, which has no name yet, reads 添加案例.
 */
class CaseAdapter : BaseCheckAdapter<ComposingStickCaseModel, BaseViewHolder>(R.layout.item_case) {

    /** The page's delete mode, set by DeleteModeClickListener alongside the activity's deleteMode. */
    var isDeleteMode = false

    override fun convert(holder: BaseViewHolder, item: ComposingStickCaseModel) {
        holder.getView<View>(R.id.llColor).isSelected = holder.bindingAdapterPosition == baseCheckPosition
        holder.setText(R.id.tvCaseName, item.caseName.ifEmpty { "添加案例" })
    }
}
