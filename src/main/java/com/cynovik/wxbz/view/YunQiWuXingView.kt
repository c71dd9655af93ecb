/*
 * A FrameLayout that inflates five YunQiWuXingChildView children (center, top, bottom, left and
 * right) and draws a grey ring around them. setWuXingData passes one model to each child. When the
 * size is not exact on both axes, onMeasure sizes the view from its children's natural size, with
 * a 300dp floor under AT_MOST. After layout, onDraw takes the distance between the centers of the
 * center child and the top child as the radius and draws the circle 8dp beyond it. The ring needs
 * both children to have non-zero sizes, so it appears only once a layout pass has run.
 */
package com.cynovik.wxbz.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.WuXingImgModel
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

class YunQiWuXingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var centerView: YunQiWuXingChildView
    private lateinit var topView: YunQiWuXingChildView
    private lateinit var bottomView: YunQiWuXingChildView
    private  lateinit var leftView: YunQiWuXingChildView

    private lateinit var rightView: YunQiWuXingChildView
    /**
     * The stroke width is converted from dp to px here. onMeasure also adds it to the space the
     * ring needs.
     */
    private val linePaint = Paint().apply {
        color = Color.parseColor("#DFDFDF")
        strokeWidth = dp2px(2f)
        style = Paint.Style.STROKE
        isAntiAlias = true
        pathEffect = CornerPathEffect(20f)
    }

    /**
     * Multiplies by the screen density. For example, 8dp at density 3 gives 24px.
     */
    private fun dp2px(value:Float):Float{
        return value * resources.displayMetrics.density
    }

    init {
        // A ViewGroup skips onDraw by default. Without this call the ring would never be drawn.
        setWillNotDraw(false)
        initView()
    }

    /**
     * A child's x and y are relative to this parent, so the result is in this view's own
     * coordinates. For example, x 100 and width 60 give a center x of 130.
     */
    private fun getCenterPoint(view:View):PointF{
        val pointF = PointF()
        pointF.x = view.x + view.width / 2f
        pointF.y = view.y + view.height / 2f
        return pointF
    }


    private fun initView(){
        // Inflating with this view as the root attaches the five children, so the lookups by id
        // below find them.
        val view = View.inflate(context,R.layout.yunqiwuxing_view,this)
        centerView = view.findViewById(R.id.centerView)
        topView = view.findViewById(R.id.topView)
        bottomView = view.findViewById(R.id.bottomView)
        leftView = view.findViewById(R.id.leftView)
        rightView = view.findViewById(R.id.rightView)

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null){return}
        if (!this::centerView.isInitialized || !this::topView.isInitialized){return}
        // Before layout, the child sizes are 0, and the radius would be computed from positions
        // that are not final.
        if (centerView.width == 0 || centerView.height == 0 || topView.width == 0 || topView.height == 0){return}
        //圆心 centerView的中心位置 ---》记为 A
        val centerPoint = getCenterPoint(centerView)

        //半径 A点到topView的中心位置 ---》记为 B

        val cirPoint = getCenterPoint(topView)

        //B点到A点的距离

        val radius = sqrt((cirPoint.x - centerPoint.x).toDouble().pow(2.0) + (cirPoint.y - centerPoint.y).toDouble().pow(2.0)).toFloat()

        // For example, centers at (200,200) and (200,80) give a radius of 120. At density 2, 120 +
        // 16 = 136px.
        canvas.drawCircle(centerPoint.x,centerPoint.y,radius + dp2px(8f),linePaint)







    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // With both sizes exact, the standard FrameLayout measurement is enough.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY){
            super.onMeasure(widthMeasureSpec , heightMeasureSpec)
            return
        }


        // UNSPECIFIED lets the children report their natural sizes. The resulting measuredWidth
        // and measuredHeight become the content size used below.
        super.onMeasure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
            0,MeasureSpec.UNSPECIFIED))


        //手动测量内部子view， 再获取测量的宽高

        val childWidth = measuredWidth

        val childHeight = measuredHeight

        //测量控件需要的最大宽度
        //控件的中心位置 ---》记为 A
        val childPointA = PointF(childWidth / 2f , childHeight / 2f)

        //控件顶部的中点 ---》记为 B

        val childPointB = PointF(childWidth / 2f  , 0f)



        //B点到A点的距离

        val childRadius = (sqrt((childPointB.x - childPointA.x).toDouble().pow(2.0) + (childPointB.y - childPointA.y).toDouble().pow(2.0)).toFloat() * 2 + linePaint.strokeWidth).toInt()


        // childRadius is twice the distance from the content center to its top midpoint, plus the
        // stroke width, which equals childHeight plus the stroke. For example, 400 + 4 gives 404.
        val width = when(widthMode){
            MeasureSpec.EXACTLY ->{
                widthSize
            }
            MeasureSpec.AT_MOST ->{
                // Takes the larger of the content width and childRadius, then caps it at the
                // parent's limit.
                min(widthSize , max(childWidth , childRadius))
            }
            else ->{
                // With UNSPECIFIED, the natural content size is used unchanged.
                childWidth
            }



        }

        val height = when(heightMode){
            MeasureSpec.EXACTLY ->{
                heightSize
            }
            // Height follows the same rule as width, using childHeight.
            MeasureSpec.AT_MOST ->{
                min(heightSize , max(childHeight , childRadius))
            }
            else ->{
                childHeight
            }




        }

        //最小的宽高度300

        val minSize = dp2px(300f).toInt()

        // The 300dp floor is applied after the cap, so the result can exceed widthSize. For
        // example, widthSize 500 at density 2 gives 600.
        val newWidth = if (widthMode == MeasureSpec.AT_MOST){
            max(minSize , width)
        }else{
            width

        }
        val newHeight = if (heightMode == MeasureSpec.AT_MOST){
            max(minSize , height)
        }else{
            height
        }

        //设置控件的最终宽高

        setMeasuredDimension(newWidth , newHeight)




    }



    /**
     * The models map in order to the center, top, bottom, left and right children. The children
     * are assigned in init, so this method can be called at any time after construction.
     */
    fun setWuXingData(gongModel:WuXingImgModel
                      ,huiModel:WuXingImgModel
                      ,yuModel:WuXingImgModel
                      ,jiaoModel:WuXingImgModel
                      ,shangModel:WuXingImgModel){
        centerView.setWuXingImgModel(gongModel)
        topView.setWuXingImgModel(huiModel)
        bottomView.setWuXingImgModel(yuModel)
        leftView.setWuXingImgModel(jiaoModel)
        rightView.setWuXingImgModel(shangModel)

    }

}
