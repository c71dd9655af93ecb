// Stand-in for ConsecutiveScroller's ConsecutiveScrollerLayout (not served on Maven Central): only the members this app calls.
package com.donkingliang.consecutivescroller

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A vertical column whose children are laid out at their full heights one after another and
 * scrolled together as one page. Each child's [LayoutParams] carries a sticky flag.
 */
class ConsecutiveScrollerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val scroller = OverScroller(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    private var velocityTracker: VelocityTracker? = null
    private var lastTouchY = 0f
    private var dragging = false
    private var contentHeight = 0

    init {
        orientation = VERTICAL
    }

    /** Whether [child] is marked sticky in its layout params. */
    fun qjIheł(child: View?): Boolean = (child?.layoutParams as? LayoutParams)?.jQGEMXą == true

    /** Same as [qjIheł]. */
    fun qjIhełqjIheޖł(child: View?): Boolean = qjIheł(child)

    /** Lays the children out again after their layout params changed. */
    fun Bie5hČ() {
        requestLayout()
        invalidate()
    }

    /** Same as [Bie5hČ]. */
    fun Bie5hČBie5hƆČ() = Bie5hČ()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children take their full heights; the layout itself keeps the height it is given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        contentHeight = measuredHeight
        setMeasuredDimension(measuredWidth, resolveSize(contentHeight, heightMeasureSpec))
    }

    /**
     * The sticky flag plays no part in layout or scrolling in this stub, unlike the library, which
     * keeps sticky children pinned at the top while the content scrolls past.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        scrollTo(0, clampScroll(scrollY))
    }

    private fun maxScroll(): Int = max(0, contentHeight - height)

    private fun clampScroll(y: Int): Int = min(max(0, y), maxScroll())

    override fun computeVerticalScrollRange(): Int = contentHeight

    override fun computeVerticalScrollExtent(): Int = height

    override fun computeVerticalScrollOffset(): Int = scrollY

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y
                dragging = !scroller.isFinished
                scroller.forceFinished(true)
            }
            MotionEvent.ACTION_MOVE -> if (!dragging && abs(ev.y - lastTouchY) > touchSlop && maxScroll() > 0) {
                dragging = true
                lastTouchY = ev.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
                scroller.forceFinished(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = (lastTouchY - event.y).toInt()
                if (!dragging && abs(dy) > touchSlop) dragging = true
                if (dragging) {
                    lastTouchY = event.y
                    scrollTo(0, clampScroll(scrollY + dy))
                }
            }
            MotionEvent.ACTION_UP -> {
                tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocity = tracker.yVelocity.toInt()
                if (dragging && abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, scrollY, 0, -velocity, 0, 0, 0, maxScroll())
                    postInvalidateOnAnimation()
                }
                dragging = false
                recycleTracker()
            }
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                recycleTracker()
            }
        }
        return true
    }

    private fun recycleTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, clampScroll(scroller.currY))
            postInvalidateOnAnimation()
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): LayoutParams = when (lp) {
        is LayoutParams -> LayoutParams(lp)
        is MarginLayoutParams -> LayoutParams(lp)
        else -> LayoutParams(lp)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams

    /** Child layout params with the sticky flag (written under two names by the callers). */
    class LayoutParams : LinearLayout.LayoutParams {
        var jQGEMXą: Boolean = false

        /** Same flag as [jQGEMXą]. */
        var jQGEMXąjQGEMXதą: Boolean
            get() = jQGEMXą
            set(value) {
                jQGEMXą = value
            }

        /**
         * This stub reads no sticky flag from XML, so it stays false until set in code, unlike the
         * library, which reads the layout_isSticky attribute.
         */
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: LayoutParams) : super(source) {
            jQGEMXą = source.jQGEMXą
        }
        constructor(source: MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams?) : super(source)
    }
}
