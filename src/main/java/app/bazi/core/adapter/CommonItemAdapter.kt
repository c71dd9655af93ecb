/*
 * Shows a title and content per row and marks at most one row, the one whose binding position
 * equals baseCheckPosition, as checked.
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CommonModel

/**
 * 类描述：通用适配器
 */
class CommonItemAdapter : UserSession<CommonModel, BaseViewHolder>(R.layout.item_common) {
    init {
        // -1 matches no adapter position, so no row starts checked.
        baseCheckPosition = -1
    }
    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        val title = holder.getView<TextView>(R.id.tv_content_title)
        val content = holder.getView<TextView>(R.id.tv_content)
        // A match shows iv_select and selects both texts; otherwise all three are cleared, which
        // recycled views need.
        if (holder.bindingAdapterPosition == baseCheckPosition){
            holder.setVisible(R.id.iv_select, true)
            title.isSelected = true
            content.isSelected = true

        }else{
            holder.setVisible(R.id.iv_select, false)
            title.isSelected = false
            content.isSelected = false
        }

        // 设置数据
        holder.setText(R.id.tv_content_title, item.title)
        holder.setText(R.id.tv_content, item.content)
    }
}
