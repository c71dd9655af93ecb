/*
 * Binds one feedback record per row of a paged list, showing at most one picture per record.
 */
package com.app.common.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.FeedbackHistoryResp

/**
 * Paged list of the user's feedback: kind, text, first attached picture, time and the reply
 * when there is one. uploadTv leads to the VIP page.
 */
class FeedbackHistoryAdapter :
    BaseQuickAdapter<FeedbackHistoryResp.Feedback, BaseViewHolder>(R.layout.item_feedback_history), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: FeedbackHistoryResp.Feedback) {
        // contactType values 0 to 2 map to fixed labels; any other value shows 其他问题.
        holder.setText(
            R.id.tvFeedbackType,
            when (item.contactType) {
                0 -> "数据错误"
                1 -> "显示错误"
                2 -> "提个要求"
                else -> "其他问题"
            }
        )
        holder.setText(R.id.tvFeedbackContent, item.contactData)
        holder.setText(R.id.tvCreateTime, item.createTime)
        // imgSrc is a comma-separated list, and only its first non-blank entry is shown after
        // trimming; " ,a.jpg,b.jpg" shows a.jpg.
        val image = item.imgSrc.split(",").firstOrNull { it.isNotBlank() }
        val ivImage = holder.getView<ImageView>(R.id.ivFeedbackImage)
        if (image == null) {
            // Clearing the drawable stops a recycled row from keeping the previous record's
            // picture.
            ivImage.setImageDrawable(null)
        } else {
            Glide.with(context).load(image.trim()).into(ivImage)
        }
        holder.setGone(R.id.ivFeedbackImage, image == null)
        holder.setText(R.id.tvReply, item.replyData)
        // An empty reply hides the view rather than leaving a blank gap.
        holder.setGone(R.id.tvReply, item.replyData.isEmpty())
    }
}
