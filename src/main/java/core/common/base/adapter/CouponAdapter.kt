package core.common.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.model.CouponModel

/**
 * The coupons offered when leaving the VIP page: amount, what it is for and its terms.
 */
class CouponAdapter : BaseQuickAdapter<CouponModel, BaseViewHolder>(R.layout.item_coupon) {

    override fun convert(holder: BaseViewHolder, item: CouponModel) {
        holder.setText(R.id.tvCouponPrice, item.price)
        holder.setText(R.id.tvCouponTitle, item.vipValueByValue)
        holder.setText(R.id.tvCouponContent, item.retContent)
    }
}
