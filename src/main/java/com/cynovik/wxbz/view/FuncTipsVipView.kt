/*
 * Shows a locked-feature prompt with a tip text, a membership button that starts VipPayActivity,
 * and an optional example button that opens FuncTipsExampleDialog with one or more drawable ids.
 * The init block reads the XML attributes, inflates the layout into this view, wires both buttons,
 * and finally positions the inner block through setLayoutGravity. Afterwards, setDialogType and
 * setFuncTipContent change dialogType or textContent and then call refreshView to rewrite the tip
 * and the button. The TYPE_* and GRAVITY_* values are the ints that the type and gravity
 * attributes are compared against.
 */
package com.cynovik.wxbz.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.FuncTipsExampleDialog
import com.cynovik.wxbz.loginAndVip.ui.VipPayActivity
import app.common.base.ResourceLookup.click.setSingleClickListener as singleClick
import core.framework.base.user.UserSession

@SuppressLint("Recycle")
class FuncTipsVipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Values for the type attribute; anything other than TYPE_VERSION_TIP is handled as the VIP
     * tip.
     */
    val TYPE_VIP_TIP = 1001
    val TYPE_VERSION_TIP = 1002

    private var currentGravity = 1
    /**
     * Compared in setLayoutGravity; a value matching none of them leaves the cloned constraints
     * unchanged.
     */
    val GRAVITY_TOP = 0
    val GRAVITY_CENTER = 1
    val GRAVITY_BOTTOM = 2

    private lateinit var tvUnlockFuncExample2: TextView
    private lateinit var tvUnlockOpenVip2: TextView
    private lateinit var tvUnlockTips2: TextView


    /**
     * A single example drawable id, where -1 means none. When both are set, it takes priority over
     * listDrawableExample.
     */
    internal var drawableExample = -1
    private var textContent = ""
    private var dialogType = TYPE_VIP_TIP

    /**
     * Resource ids read from the drawableExamples array; entries that resolve to 0 are skipped.
     */
    internal val listDrawableExample = ArrayList<Int>()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FuncTipsVipView)
        drawableExample = typedArray.getResourceId(R.styleable.FuncTipsVipView_drawableExample, -1)
        // A result of 0 means the attribute is absent, which skips the array read further down.
        val textArrayId = typedArray.getResourceId(R.styleable.FuncTipsVipView_drawableExamples, 0)
        val content = typedArray.getString(R.styleable.FuncTipsVipView_content);
        // Fallback tip used when no content attribute is given.
        textContent = content ?: "开通会员查看"
        dialogType =
            typedArray.getInt(R.styleable.FuncTipsVipView_type, TYPE_VIP_TIP)//默认VIP提示

        currentGravity = typedArray.getInt(
            R.styleable.FuncTipsVipView_gravity, GRAVITY_CENTER
        )
        // All attribute values are copied into fields before recycling, because a recycled
        // TypedArray must not be read again.
        typedArray.recycle()
        if (textArrayId != 0) {
            val offTextTypedArray = context.resources.obtainTypedArray(textArrayId)
            val length = offTextTypedArray.length()
            for (index in 0 until length) {
                val resId = offTextTypedArray.getResourceId(index, 0)
                if (resId != 0) listDrawableExample.add(resId)
            }
            offTextTypedArray.recycle()
        }

        // Attaching to this makes the layout root child 0, which setLayoutGravity later casts to
        // ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_constrain_func_tip, this, true)

        tvUnlockFuncExample2  = view.findViewById(R.id.tvUnlockFuncExample2)
        tvUnlockOpenVip2  = view.findViewById(R.id.tvUnlockOpenVip2)
        tvUnlockTips2 = view.findViewById(R.id.tvUnlockTips2)

        // 设置用户可能需要升级或开通的会员信息（会员类型为 1 时提示升级）
        tvUnlockOpenVip2.text = if (UserSession.getInstance().getMemberLevel() == 1) {
            "升级会员"
        } else {
            "开通会员"
        }

        // The version tip hides the membership button, so only the fixed text remains visible.
        if (dialogType == TYPE_VERSION_TIP) {
            tvUnlockTips2.text = "版本不支持"
            tvUnlockOpenVip2.visibility = View.GONE
        } else {
            tvUnlockTips2.text = textContent
            tvUnlockOpenVip2.visibility = View.VISIBLE
            tvUnlockOpenVip2.singleClick {
                VipPayActivity.start(context)
            }
        }

        // 处理示例图片
        if (drawableExample > 0) {
            // The -1 default fails the > 0 check, so this branch runs only for a real resource id;
            // the dialog then gets a one-element list.
            tvUnlockFuncExample2.visibility = View.VISIBLE
            tvUnlockFuncExample2.singleClick {
                FuncTipsExampleDialog.showDialog(
                    context,
                    arrayListOf(drawableExample)
                )
            }
        } else if (listDrawableExample.isNotEmpty()) {
            tvUnlockFuncExample2.visibility = View.VISIBLE
            // Used only when no single drawable was given but the array held at least one nonzero
            // id.
            tvUnlockFuncExample2.singleClick {
                FuncTipsExampleDialog.showDialog(
                    context,
                    listDrawableExample
                )
            }
        } else {
            tvUnlockFuncExample2.visibility = View.GONE
        }
        // Runs last, so the inflated child already exists when setLayoutGravity looks it up.
        setLayoutGravity(
            currentGravity
        )
    }

    /**
     * Rebuilds the tip and the membership button from dialogType and textContent. Unlike init, it
     * leaves the example button untouched and relabels the button only in the VIP branch.
     */
    private fun refreshView() {
        if (dialogType == TYPE_VERSION_TIP) {
            tvUnlockTips2.text = "版本不支持"
            tvUnlockOpenVip2.visibility = View.GONE
        } else {
            tvUnlockTips2.text = textContent
            tvUnlockOpenVip2.visibility = View.VISIBLE
            tvUnlockOpenVip2.singleClick {
                VipPayActivity.start(context)
            }
            // 设置用户可能需要升级或开通的会员信息（会员类型为 1 时提示升级）
            tvUnlockOpenVip2.text =
                if (UserSession.getInstance().getMemberLevel() == 1) {
                    "升级会员"
                } else {
                    "开通会员"
                }
        }
    }

    private fun setLayoutGravity(gravity: Int) {
        currentGravity = gravity
        // The cast requires the inflated root to be a ConstraintLayout.
        val contentView: ConstraintLayout = getChildAt(0) as ConstraintLayout

        val set = ConstraintSet()
        // Cloning starts from the current constraints, so only the vertical edges of
        // layout_un_lock change below.
        set.clone(contentView)

        // Top: the block is offset by R.dimen.dp_30 from the parent top, and its bottom is cleared
        // so nothing pulls it downward.
        if (gravity == GRAVITY_TOP) {
            set.connect(
                R.id.layout_un_lock, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP, resources.getDimensionPixelOffset(R.dimen.dp_30)
            )
            set.clear(R.id.layout_un_lock, ConstraintSet.BOTTOM)
        } else if (gravity == GRAVITY_CENTER) {
            set.connect(
                R.id.layout_un_lock, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            set.connect(
                R.id.layout_un_lock, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            // With both edges connected, bias 0.5 places the block midway between them.
            set.setVerticalBias(R.id.layout_un_lock, 0.5f)
        } else if (gravity == GRAVITY_BOTTOM) {
            // Bottom mirrors the top case: the block is offset from the parent bottom, and its top
            // is cleared.
            set.connect(
                R.id.layout_un_lock, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM, resources.getDimensionPixelOffset(R.dimen.dp_30)
            )
            set.clear(R.id.layout_un_lock, ConstraintSet.TOP)
        }
        // applyTo writes the edited constraints back, and requestLayout makes them take effect on
        // the next layout pass.
        set.applyTo(contentView)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)

        // For AT_MOST or UNSPECIFIED, the height becomes the sum of the children's measured
        // heights. For example, one child measured at 400px under AT_MOST 1000 yields 400. An
        // EXACTLY spec keeps its own size.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            var heightSum = 0
            for (i in 0 until childCount) {
                val childView: View = getChildAt(i)
                heightSum += childView.measuredHeight
            }
            setMeasuredDimension(measuredWidth, heightSum)
        } else {
            setMeasuredDimension(measuredWidth, heightSize)
        }
    }

    /**
     * Any value other than TYPE_VERSION_TIP shows the VIP tip.
     */
    fun setDialogType(dialogType: Int) {
        this.dialogType = dialogType
        refreshView()
    }

    /**
     * 设置提示语：isAllowModify 为 true 时直接使用传入内容；否则非会员提示开通，会员提示升级，其余提示重进页面
     */
    fun setFuncTipContent(
        funcName: String,
        isAllowModify: Boolean = false,
    ) {
        // textContent is stored first; refreshView then shows it only when dialogType is not
        // TYPE_VERSION_TIP.
        textContent = if (isAllowModify) funcName
        else {
            when (UserSession.getInstance().getMemberLevel()) {
                0 -> "开通会员查看${funcName}"
                1 -> "升级高级会员查看${funcName}"
                else -> "会员可查看，请尝试重进页面"
            }
        }
        refreshView()
    }
}
