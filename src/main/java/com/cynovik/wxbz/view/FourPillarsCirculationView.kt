package com.cynovik.wxbz.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.cynovik.wxbz.entity.SiZhuLiuTongModel
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * 四柱流通图: the stems on a top row and the branches below, one column per pillar, with the main
 * star above each stem and the first auxiliary star below each branch. Ten relations are drawn:
 * neighbouring stems (3), neighbouring branches (3) and each pillar's stem over its branch (4).
 * A relation where one element produces the other is a green arrow pointing at the produced one,
 * two equal elements are joined by a plain green line (both count as 流通), and a relation where one
 * element restrains the other is a red dashed line (障碍). A pillar's 盖头/截脚 mark is written beside
 * its vertical line and reports its text through [setOnTextClickListener] when tapped.
 */
class FourPillarsCirculationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val stemElements = mapOf(
        "甲" to "木", "乙" to "木", "丙" to "火", "丁" to "火", "戊" to "土",
        "己" to "土", "庚" to "金", "辛" to "金", "壬" to "水", "癸" to "水"
    )
    private val branchElements = mapOf(
        "寅" to "木", "卯" to "木", "巳" to "火", "午" to "火", "辰" to "土", "戌" to "土",
        "丑" to "土", "未" to "土", "申" to "金", "酉" to "金", "亥" to "水", "子" to "水"
    )
    private val produces = mapOf("木" to "火", "火" to "土", "土" to "金", "金" to "水", "水" to "木")
    private val elementColors = mapOf(
        "木" to Color.parseColor("#4CAF50"), "火" to Color.parseColor("#E53935"),
        "土" to Color.parseColor("#8D6E63"), "金" to Color.parseColor("#D4A017"),
        "水" to Color.parseColor("#2196F3")
    )
    private val flowColor = Color.parseColor("#4CAF50")
    private val blockColor = Color.parseColor("#E53935")

    private var pillars: List<SiZhuLiuTongModel> = emptyList()
    private var countLiuTong = 0
    private var countZhangAi = 0
    private var progress = 1f
    private var animator: ValueAnimator? = null
    private var onTextClickListener: ((String) -> Unit)? = null
    /** Tap areas of the 盖头/截脚 marks, rebuilt on every draw. */
    private val labelAreas = ArrayList<Pair<RectF, String>>()

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = dp(1.5f) }
    private val charPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = sp(18f) }
    private val starPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = sp(12f)
        color = Color.parseColor("#666666")
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = dp(1.5f) }
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        textSize = sp(11f)
        color = blockColor
        isUnderlineText = true
    }
    private val dash = DashPathEffect(floatArrayOf(dp(4f), dp(3f)), 0f)
    private val arrowPath = Path()

    /** Pillars in order (year, month, day, hour, …); with [animate] the lines are drawn in. */
    fun setListSiZhu(list: List<SiZhuLiuTongModel>, animate: Boolean = true) {
        pillars = ArrayList(list)
        refreshCounts()
        animator?.cancel()
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 600L
                addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            progress = 1f
        }
        requestLayout()
        invalidate()
    }

    /** Called with the tapped mark's text ("盖头" or "截脚"). */
    fun setOnTextClickListener(listener: (String) -> Unit) {
        onTextClickListener = listener
    }

    /** Recounts the 流通 and 障碍 relations of the pillars shown. */
    fun refreshCounts() {
        var flow = 0
        var block = 0
        for ((a, b) in relationPairs()) {
            when (relation(a, b)) {
                Relation.PRODUCE_FORWARD, Relation.PRODUCE_BACKWARD, Relation.SAME -> flow++
                Relation.RESTRAIN -> block++
                Relation.NONE -> {}
            }
        }
        countLiuTong = flow
        countZhangAi = block
    }

    fun getCountLiuTong(): Int = countLiuTong

    fun getCountZhangAi(): Int = countZhangAi

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val wanted = (starPaint.textSize * 2 + radius() * 4 + rowGap() + dp(24f)).toInt()
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        labelAreas.clear()
        if (pillars.isEmpty()) return
        val r = radius()
        val stemY = paddingTop + starPaint.textSize * 1.6f + r
        val branchY = stemY + r * 2 + rowGap()

        // Relations first, so the circles cover the line ends.
        for (i in pillars.indices) {
            val x = columnX(i)
            drawRelation(canvas, stemChar(i), branchChar(i), x, stemY, x, branchY, r)
            val mark = pillars[i].liuTong
            if (!mark.isNullOrEmpty()) {
                val tx = x + dp(4f)
                val ty = (stemY + branchY) / 2 - (markPaint.ascent() + markPaint.descent()) / 2
                canvas.drawText(mark, tx, ty, markPaint)
                labelAreas.add(RectF(tx - dp(4f), ty + markPaint.ascent() - dp(4f), tx + markPaint.measureText(mark) + dp(4f), ty + markPaint.descent() + dp(4f)) to mark)
            }
            if (i > 0) {
                drawRelation(canvas, stemChar(i - 1), stemChar(i), columnX(i - 1), stemY, x, stemY, r)
                drawRelation(canvas, branchChar(i - 1), branchChar(i), columnX(i - 1), branchY, x, branchY, r)
            }
        }

        for (i in pillars.indices) {
            val x = columnX(i)
            drawChar(canvas, stemChar(i), x, stemY, r)
            drawChar(canvas, branchChar(i), x, branchY, r)
            canvas.drawText(pillars[i].zhuXin ?: "", x, stemY - r - dp(6f), starPaint)
            canvas.drawText(pillars[i].fuXin ?: "", x, branchY + r + starPaint.textSize + dp(2f), starPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val hit = labelAreas.firstOrNull { it.first.contains(event.x, event.y) }
        if (hit == null || onTextClickListener == null) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            onTextClickListener?.invoke(hit.second)
        }
        return true
    }

    private fun drawChar(canvas: Canvas, text: String, x: Float, y: Float, r: Float) {
        val color = elementColors[elementOf(text)] ?: Color.parseColor("#333333")
        circlePaint.color = color
        canvas.drawCircle(x, y, r, circlePaint)
        charPaint.color = color
        canvas.drawText(text, x, y - (charPaint.ascent() + charPaint.descent()) / 2, charPaint)
    }

    /** Draws the relation between a (at x1,y1) and b (at x2,y2), trimmed to the circle edges. */
    private fun drawRelation(canvas: Canvas, a: String, b: String, x1: Float, y1: Float, x2: Float, y2: Float, r: Float) {
        val relation = relation(a, b)
        if (relation == Relation.NONE) return
        val length = hypot(x2 - x1, y2 - y1)
        if (length <= r * 2) return
        val ux = (x2 - x1) / length
        val uy = (y2 - y1) / length
        var sx = x1 + ux * r
        var sy = y1 + uy * r
        var ex = x2 - ux * r
        var ey = y2 - uy * r
        if (relation == Relation.PRODUCE_BACKWARD) {
            sx = ex.also { ex = sx }
            sy = ey.also { ey = sy }
        }
        // Partly drawn while animating: the line grows from its start.
        ex = sx + (ex - sx) * progress
        ey = sy + (ey - sy) * progress
        val color = if (relation == Relation.RESTRAIN) blockColor else flowColor
        linePaint.color = color
        linePaint.pathEffect = if (relation == Relation.RESTRAIN) dash else null
        canvas.drawLine(sx, sy, ex, ey, linePaint)
        if ((relation == Relation.PRODUCE_FORWARD || relation == Relation.PRODUCE_BACKWARD) && progress >= 1f) {
            val angle = atan2(ey - sy, ex - sx)
            val size = dp(7f)
            arrowPath.reset()
            arrowPath.moveTo(ex, ey)
            arrowPath.lineTo(ex - size * cos(angle - 0.45f), ey - size * sin(angle - 0.45f))
            arrowPath.lineTo(ex - size * cos(angle + 0.45f), ey - size * sin(angle + 0.45f))
            arrowPath.close()
            arrowPaint.color = color
            canvas.drawPath(arrowPath, arrowPaint)
        }
    }

    private enum class Relation { PRODUCE_FORWARD, PRODUCE_BACKWARD, SAME, RESTRAIN, NONE }

    private fun relation(a: String, b: String): Relation {
        val ea = elementOf(a)
        val eb = elementOf(b)
        return when {
            ea.isEmpty() || eb.isEmpty() -> Relation.NONE
            ea == eb -> Relation.SAME
            produces[ea] == eb -> Relation.PRODUCE_FORWARD
            produces[eb] == ea -> Relation.PRODUCE_BACKWARD
            else -> Relation.RESTRAIN
        }
    }

    private fun relationPairs(): List<Pair<String, String>> {
        val pairs = ArrayList<Pair<String, String>>()
        for (i in pillars.indices) {
            pairs.add(stemChar(i) to branchChar(i))
            if (i > 0) {
                pairs.add(stemChar(i - 1) to stemChar(i))
                pairs.add(branchChar(i - 1) to branchChar(i))
            }
        }
        return pairs
    }

    private fun elementOf(text: String): String = stemElements[text] ?: branchElements[text] ?: ""

    private fun stemChar(i: Int): String = pillars[i].tianGan ?: ""

    private fun branchChar(i: Int): String = pillars[i].diZhi ?: ""

    private fun columnX(i: Int): Float {
        val usable = width - paddingLeft - paddingRight
        return paddingLeft + usable * (i + 0.5f) / pillars.size
    }

    private fun radius(): Float = dp(18f)

    private fun rowGap(): Float = dp(36f)

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
