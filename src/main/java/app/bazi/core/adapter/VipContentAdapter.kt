/*
 * Binds privilege rows: the name as text, and the icon image that Glide loads from equityImg into
 * the row's ImageView.
 */
package app.bazi.core.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.model.VipFuncConfigModel

/**
 * The VIP privileges: icon (loaded from its address) and name.
 */
class VipContentAdapter : BaseQuickAdapter<VipFuncConfigModel, BaseViewHolder>(R.layout.item_vip_content) {

    override fun convert(holder: BaseViewHolder, item: VipFuncConfigModel) {
        holder.setText(R.id.tvEquityName, item.equityName)
        // Glide is tied to the adapter's context; loading into a reused ImageView replaces the
        // earlier request on it.
        Glide.with(context).load(item.equityImg).into(holder.getView<ImageView>(R.id.ivEquityIcon))
    }
}
