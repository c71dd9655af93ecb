/*
 * Each LiuNianModel row shows its start and end year and hosts a nested vertical list of
 * item.listYear. A click on a child row updates that child's check position, then reports parent
 * position, child position and the row's item to the registered listener.
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.entity.LiuNianModel
import com.cynovik.wxbz.entity.SwitchSettingModel

class LiuNianAdapter() :
    UserSession<LiuNianModel, BaseViewHolder>(2131493163) {
    private var itemChildClickListener: OnItemChildClickListener? = null

    fun setItemChildClickListener(listener: OnItemChildClickListener) {
        itemChildClickListener = listener
    }

    private var formatSetting = SwitchSettingModel()

    override fun convert(holder: BaseViewHolder, item: LiuNianModel) {
        holder.setText(2131298106, item.yearStart)
        holder.setText(2131297857, item.yearEnd)
        val childRecyclerView = holder.getView<RecyclerView>(2131297429)
        // A new child adapter is built on every bind, so a rebound row starts with fresh check
        // state and the current formatSetting.
        val childAdapter = ChildItemAdapter(formatSetting)
        childRecyclerView.layoutManager = LinearLayoutManager(context)
        childRecyclerView.adapter = childAdapter
        childAdapter.setOnItemClickListener { adapter, view, position ->
            // 更新选中位置
            childAdapter.updateCheckPosition(position)
            // 通知外部监听
            itemChildClickListener?.onItemChildClick(
                holder.bindingAdapterPosition,
                position,
                item
            )
        }
        childAdapter.setList(item.listYear)
    }

    /**
     * The listener gets the parent's position as of click time, so it stays right after items
     * move.
     */
    interface OnItemChildClickListener {
        fun onItemChildClick(parentPosition: Int, childPosition: Int, item: LiuNianModel)
    }

    fun setFormatSetting(formatSettingMap: SwitchSettingModel) {
        formatSetting = formatSettingMap
    }
}
