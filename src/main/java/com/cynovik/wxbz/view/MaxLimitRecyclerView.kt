package com.cynovik.wxbz.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that grows with its content up to a maximum height (android:maxHeight in the
 * layout), and scrolls beyond it. Without a maximum it measures like a plain RecyclerView.
 */
class MaxLimitRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** Largest height in px; 0 or less means no limit. */
    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxHeight))
        maxHeight = a.getDimensionPixelSize(0, 0)
        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (maxHeight > 0 && measuredHeight > maxHeight) {
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
        }
    }
}
