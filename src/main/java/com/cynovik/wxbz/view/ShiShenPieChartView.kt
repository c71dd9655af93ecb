package com.cynovik.wxbz.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 十神能量饼图: one sector per value, in the order given, clockwise from the top, each sector as
 * large as its share of the total; beside the pie a legend names each sector with its share.
 */
class ShiShenPieChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val colors = intArrayOf(
        Color.parseColor("#C9930A"),
        Color.parseColor("#1E6FD9"),
        Color.parseColor("#2E9E44"),
        Color.parseColor("#E53935"),
        Color.parseColor("#A0692E")
    )

    private var percentages = IntArray(0)
    private var labels = emptyArray<String>()

    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#EEEEEE")
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, resources.displayMetrics)
    }
    private val oval = RectF()

    /**
     * The sectors' values and, at the same positions, their names.
     */
    fun setSectorPercentages(percentages: IntArray, labels: Array<String>) {
        this.percentages = percentages.copyOf()
        this.labels = labels.copyOf()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        val diameter = min(contentWidth / 2, contentHeight).toFloat() - dp(8f)
        if (diameter <= 0f) return

        // The pie takes the left half, the legend the right half.
        val cx = paddingLeft + contentWidth / 4f
        val cy = paddingTop + contentHeight / 2f
        oval.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f)

        val total = percentages.sumOf { it.coerceAtLeast(0) }
        if (total == 0) {
            canvas.drawOval(oval, emptyPaint)
        } else {
            var start = -90f
            percentages.forEachIndexed { i, value ->
                val sweep = 360f * value.coerceAtLeast(0) / total
                sectorPaint.color = colors[i % colors.size]
                canvas.drawArc(oval, start, sweep, true, sectorPaint)
                start += sweep
            }
        }

        val fm = textPaint.fontMetrics
        val lineHeight = (fm.descent - fm.ascent) * 1.6f
        val square = textPaint.textSize * 0.8f
        val legendX = paddingLeft + contentWidth / 2f + dp(8f)
        var lineCenter = cy - lineHeight * (percentages.size - 1) / 2f
        percentages.forEachIndexed { i, value ->
            sectorPaint.color = colors[i % colors.size]
            canvas.drawRect(legendX, lineCenter - square / 2f, legendX + square, lineCenter + square / 2f, sectorPaint)
            val share = if (total == 0) 0 else (value.coerceAtLeast(0) * 100f / total).roundToInt()
            val text = labels.getOrElse(i) { "" } + "  " + share + "%"
            canvas.drawText(text, legendX + square + dp(6f), lineCenter - (fm.ascent + fm.descent) / 2f, textPaint)
            lineCenter += lineHeight
        }
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
