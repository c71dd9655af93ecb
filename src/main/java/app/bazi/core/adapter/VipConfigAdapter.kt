/*
 * Binds each plan row from its model. Selection follows baseCheckPosition, and the 直降 line is
 * formatted from subPrice and hidden when there is none.
 */
package app.bazi.core.adapter

import android.graphics.Paint
import android.widget.TextView
import com.app.common.adapter.BaseCheckAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.model.VipGoodsModel

/**
 * The VIP plans: name, price, struck-through original price and the 直降 amount when there is one;
 * the checked plan is selected.
 */
class VipConfigAdapter : BaseCheckAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip_config) {

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        holder.itemView.isSelected = holder.bindingAdapterPosition == baseCheckPosition
        holder.setText(R.id.tvProductName, item.productName)
        holder.setText(R.id.tvProductPrice, "¥" + item.productPrice)
        val tvOriginalPrice = holder.getView<TextView>(R.id.tvOriginalPrice)
        tvOriginalPrice.text = if (item.productOriginalPrice.isEmpty()) "" else "¥" + item.productOriginalPrice
        // The flag is ORed in on every bind, so a recycled view keeps it and it is never cleared.
        tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // A null subPrice counts as 0.0, which hides the line below. Going through BigDecimal
        // drops trailing zeros without exponent form: 10.0 shows as 直降10元, and 12.5 as 直降12.5元.
        val subPrice = item.subPrice ?: 0.0
        holder.setText(R.id.tvSubPrice, "直降" + subPrice.toBigDecimal().stripTrailingZeros().toPlainString() + "元")
        holder.setGone(R.id.tvSubPrice, subPrice <= 0.0)
    }
}
