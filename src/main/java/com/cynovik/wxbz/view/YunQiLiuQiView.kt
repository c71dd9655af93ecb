package com.cynovik.wxbz.view

import android.content.Context
import android.util.AttributeSet

/** 六气图: the year's six 气 stages (初之气 … 终之气) with their 主气 and 客气. */
class YunQiLiuQiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YunQiStageRingView(context, attrs, defStyleAttr) {
    override val centerTitle = "六气"
    override val zhuLabel = "主气"
    override val keLabel = "客气"
}
