package com.app.core.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.FeedbackImgModel

/**
 * The pictures attached to a feedback, each with its delete button (ivDelete), and at the end
 * the add tile (ivAdd).
 */
class FeedbackImageAdapter : BaseQuickAdapter<FeedbackImgModel, BaseViewHolder>(R.layout.item_feedback_image) {

    override fun convert(holder: BaseViewHolder, item: FeedbackImgModel) {
        val ivImage = holder.getView<ImageView>(R.id.ivImage)
        if (item.isAdd()) {
            ivImage.setImageDrawable(null)
        } else {
            Glide.with(context).load(item.mediaModel.path).into(ivImage)
        }
        holder.setGone(R.id.ivImage, item.isAdd())
        holder.setGone(R.id.ivDelete, item.isAdd())
        holder.setGone(R.id.ivAdd, !item.isAdd())
    }
}
