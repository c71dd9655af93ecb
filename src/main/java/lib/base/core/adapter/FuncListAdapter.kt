package lib.base.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R

/**
 * The entries of the about page, each given as the string resource of its title.
 */
class FuncListAdapter(data: ArrayList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_func_list, data) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setText(R.id.tvFuncName, item)
    }
}
