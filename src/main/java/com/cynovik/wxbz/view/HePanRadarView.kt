package com.cynovik.wxbz.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 合盘五行雷达图: a pentagon with one axis per element, in the order 木, 水, 金, 火, 土 (the order
 * of the two arrays given to [setData]), and one filled polygon per person. Both polygons are
 * scaled against the largest value of either person, so they can be compared.
 */
class HePanRadarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val labels = arrayOf("木", "水", "金", "火", "土")
    private val labelColors = intArrayOf(
        Color.parseColor("#4CAF50"), Color.parseColor("#2196F3"), Color.parseColor("#D4A017"),
        Color.parseColor("#E53935"), Color.parseColor("#8D6E63")
    )
    private val case1Color = Color.parseColor("#CE3E3D")
    private val case2Color = Color.parseColor("#3D7CCE")

    private var case1 = FloatArray(5)
    private var case2 = FloatArray(5)

    private val density = resources.displayMetrics.density
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = Color.parseColor("#DDDDDD")
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 13f, resources.displayMetrics)
    }
    private val path = Path()

    /** Five element energies per person (木, 水, 金, 火, 土); missing entries count as 0. */
    fun setData(case1: FloatArray, case2: FloatArray) {
        this.case1 = FloatArray(5) { case1.getOrElse(it) { 0f } }
        this.case2 = FloatArray(5) { case2.getOrElse(it) { 0f } }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, squareHeight(width, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(width, height) / 2f - labelPaint.textSize * 2
        if (radius <= 0f) return

        for (ring in 1..4) {
            buildPolygon(cx, cy, radius * ring / 4f) { 1f }
            canvas.drawPath(path, gridPaint)
        }
        for (i in 0 until 5) {
            val angle = axisAngle(i)
            canvas.drawLine(cx, cy, cx + radius * cos(angle), cy + radius * sin(angle), gridPaint)
            labelPaint.color = labelColors[i]
            val lx = cx + (radius + labelPaint.textSize) * cos(angle)
            val ly = cy + (radius + labelPaint.textSize) * sin(angle) - (labelPaint.ascent() + labelPaint.descent()) / 2
            canvas.drawText(labels[i], lx, ly, labelPaint)
        }

        val max = (case1 + case2).maxOrNull()?.takeIf { it > 0f } ?: return
        drawCase(canvas, cx, cy, radius, case1, max, case1Color)
        drawCase(canvas, cx, cy, radius, case2, max, case2Color)
    }

    private fun drawCase(canvas: Canvas, cx: Float, cy: Float, radius: Float, values: FloatArray, max: Float, color: Int) {
        buildPolygon(cx, cy, radius) { index -> (values[index].coerceAtLeast(0f) / max) }
        fillPaint.color = color
        fillPaint.alpha = 60
        canvas.drawPath(path, fillPaint)
        strokePaint.color = color
        canvas.drawPath(path, strokePaint)
    }

    private fun buildPolygon(cx: Float, cy: Float, radius: Float, scale: (Int) -> Float) {
        path.reset()
        for (i in 0 until 5) {
            val r = radius * scale(i)
            val x = cx + r * cos(axisAngle(i))
            val y = cy + r * sin(axisAngle(i))
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }

    /** Axis 0 points straight up; the others follow clockwise, 72° apart. */
    private fun axisAngle(index: Int): Float = Math.toRadians(-90.0 + index * 72.0).toFloat()
}
