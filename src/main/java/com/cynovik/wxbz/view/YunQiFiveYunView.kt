package com.cynovik.wxbz.view

import android.content.Context
import android.util.AttributeSet

/** 五运图: the year's five 运 stages (初运 … 终运) with their 主运 and 客运. */
class YunQiFiveYunView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YunQiStageRingView(context, attrs, defStyleAttr) {
    override val centerTitle = "五运"
    override val zhuLabel = "主运"
    override val keLabel = "客运"
}
