/*
 * Draws a bar whose rounded track is overlaid by two colored segments, the first growing from the
 * left edge and the second from the right, each taking its ratio's share of the width. Colors,
 * radius, ratios and bar height come from XML attributes in the constructor and can later be
 * changed through setters that trigger a redraw. Colors reach the canvas only through the three
 * Paint objects, so a color change must pass through setupPaints.
 */
package com.cynovik.wxbz.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.cynovik.wxbz.R
import kotlin.math.min

class DualColorRatioProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 配置属性
    private var backgroundColor = Color.LTGRAY
    private var firstColor = Color.BLUE
    private var secondColor = Color.RED
    private var cornerRadius = 20f
    private var firstRatio = 50
    private var secondRatio = 50
    private var progressHeight = 20f

    // 绘制对象
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val firstColorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val secondColorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF = RectF()
    private val path = Path()

    init {
        // 读取自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.DualColorRatioProgressBar).apply {
            // Attributes are read by position in the styleable array, so these indices must stay
            // in step with the order of its entries; each falls back to the field's default.
            backgroundColor = getColor(0, backgroundColor)
            firstColor = getColor(2, firstColor)
            secondColor = getColor(5, secondColor)
            cornerRadius = getDimension(1, cornerRadius)
            firstRatio = getInt(3, firstRatio)
            secondRatio = getInt(6, secondRatio)
            progressHeight = getDimension(4, progressHeight)
            recycle()
        }
        setupPaints()
    }

    private fun setupPaints() {
        backgroundPaint.apply {
            color = backgroundColor
            style = Paint.Style.FILL
        }
        firstColorPaint.apply {
            color = firstColor
            style = Paint.Style.FILL
        }
        secondColorPaint.apply {
            color = secondColor
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        // With ratios 30 and 70 on a 200 px wide view, the segments are 60 and 140 px wide and
        // meet at x = 60, so together they cover the whole track.
        val totalRatio = firstRatio + secondRatio

        // 绘制背景
        rectF.set(0f, 0f, width, height)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint)

        // 安全处理总比例为零的情况
        if (totalRatio == 0) return

        // 计算两部分宽度
        val firstWidth = width * (firstRatio / totalRatio.toFloat())
        val secondWidth = (secondRatio / totalRatio.toFloat()) * width

        // 绘制第一段（左）
        if (firstRatio > 0) {
            if (firstWidth >= cornerRadius) {
                // 正常绘制圆角背景
                rectF.set(0f, 0f, firstWidth, height)
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, firstColorPaint)

                // 右侧直角补丁
                canvas.drawRect(rectF.centerX(), rectF.top, rectF.right, rectF.bottom, firstColorPaint)
            } else {
                // 宽度不足时直接绘制平滑矩形
                path.reset()
                // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left;
                // the right-hand pairs are capped at half the segment width.
                path.addRoundRect(
                    0f, 0f, firstWidth, height,
                    floatArrayOf(
                        cornerRadius, cornerRadius, // 左上角
                        min(cornerRadius, firstWidth / 2), min(cornerRadius, firstWidth / 2),
                        min(cornerRadius, firstWidth / 2), min(cornerRadius, firstWidth / 2),
                        cornerRadius, cornerRadius // 左下角
                    ),
                    Path.Direction.CW
                )
                canvas.drawPath(path, firstColorPaint)
            }
        }

        // 绘制第二段（右）
        if (secondRatio > 0) {
            val secondRight = width
            // The second segment is anchored to the right edge, so its left side is the width
            // minus its share.
            val secondLeft = secondRight - secondWidth

            if (secondWidth >= cornerRadius) {
                // 正常绘制圆角背景
                rectF.set(secondLeft, 0f, secondRight, height)
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, secondColorPaint)

                // 左侧直角补丁
                canvas.drawRect(rectF.left, rectF.top, rectF.centerX(), rectF.bottom, secondColorPaint)
            } else {
                // 宽度不足时直接绘制平滑矩形
                path.reset()
                path.addRoundRect(
                    secondLeft, 0f, secondRight, height,
                    floatArrayOf(
                        min(cornerRadius, secondWidth / 2), min(cornerRadius, secondWidth / 2), // 左上角
                        cornerRadius, cornerRadius, // 右上角
                        cornerRadius, cornerRadius, // 右下角
                        min(cornerRadius, secondWidth / 2), min(cornerRadius, secondWidth / 2) // 左下角
                    ),
                    Path.Direction.CW
                )
                canvas.drawPath(path, secondColorPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // The desired height is the bar height plus the vertical padding, truncated to whole
        // pixels.
        val desiredHeight = (progressHeight + paddingTop + paddingBottom).toInt()

        // EXACTLY uses the parent's size, AT_MOST uses the smaller of that size and the desired
        // height, and UNSPECIFIED uses the desired height.
        setMeasuredDimension(widthMeasureSpec, when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(desiredHeight, heightSize)
            else -> desiredHeight
        })
    }

    // 公共配置方法
    fun setColors(backgroundColor: Int, firstColor: Int, secondColor: Int) {
        this.backgroundColor = backgroundColor
        this.firstColor = firstColor
        this.secondColor = secondColor
        // The paints hold their own color values, so without setupPaints the new colors would not
        // be drawn.
        setupPaints()
        invalidate()
    }

    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
        invalidate()
    }

    fun setRatios(first: Int, second: Int) {
        // Negative ratios are clamped to zero; if both end up zero, onDraw stops after the track
        // and no segment appears.
        firstRatio = first.coerceAtLeast(0)
        secondRatio = second.coerceAtLeast(0)
        invalidate()
    }
}
