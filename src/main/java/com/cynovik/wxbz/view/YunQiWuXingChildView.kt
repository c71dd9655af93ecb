/*
 * A ConstraintLayout that inflates one fixed layout when it is built, keeps references to its
 * seven child views, and fills them from a WuXingImgModel. setWuXingImgModel writes the
 * background, the center text and the two side texts. It shows or hides the top-right label and
 * each arrow depending on whether its value is empty or 0. Every branch sets both the visible and
 * the hidden case, so calling it again with another model fully replaces what the previous model
 * showed.
 */
package com.cynovik.wxbz.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.WuXingImgModel

class YunQiWuXingChildView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var ivBgImage: ImageView
    private lateinit var tvCenterText: TextView
    private lateinit var tvYunQi1: TextView
    private lateinit var ivYunQiArrow1: ImageView
    private lateinit var tvYunQi2: TextView
    private lateinit var ivYunQiArrow2: ImageView

    private lateinit var tvYunQiRight: TextView

    /**
     * init runs after the property initializers, so every lateinit field is assigned here, before
     * any caller can reach setWuXingImgModel.
     */
    init {
        initViews()
    }

    private fun initViews() {
        // attachToRoot is true, so the inflated children become children of this view and the call
        // returns this view, which is where the lookups below search.
        val view = LayoutInflater.from(context).inflate(R.layout.yunqiwuxing_child_view, this, true)

        ivBgImage = view.findViewById(R.id.ivBgImage)
        tvCenterText = view.findViewById(R.id.tvCenterText)
        tvYunQi1 = view.findViewById(R.id.tvYunQi1)
        ivYunQiArrow1 = view.findViewById(R.id.ivYunQiArrow1)
        tvYunQi2 = view.findViewById(R.id.tvYunQi2)
        ivYunQiArrow2 = view.findViewById(R.id.ivYunQiArrow2)
        tvYunQiRight = view.findViewById(R.id.tvYunQiRight)
    }

    fun setWuXingImgModel(model: WuXingImgModel) {
        // With 0, the background is cleared, so a reused view shows no old image.
        if (model.bgRes != 0){
            ivBgImage.setImageResource(model.bgRes)
        } else {
            ivBgImage.setImageDrawable(null)
        }
        tvCenterText.text = model.centerText
        tvYunQi1.text = model.yunQiText1
        tvYunQi2.text = model.yunQiText2
        tvYunQiRight.text = model.topRightText

        // TextUtils.isEmpty is true for both null and "". GONE removes the label from the layout
        // instead of leaving blank space for it.
        if (TextUtils.isEmpty(model.topRightText)){
            tvYunQiRight.visibility = View.GONE
        }else{
            tvYunQiRight.visibility = View.VISIBLE
        }

        // A resource id of 0 means this model has no first arrow. Any other value is loaded and
        // shown.
        if (model.yunQiImg1 != 0) {
            ivYunQiArrow1.visibility = View.VISIBLE
            ivYunQiArrow1.setImageResource(model.yunQiImg1)
        } else {
            ivYunQiArrow1.visibility = View.GONE
        }

        // Same rule as the first arrow, applied to the second arrow and yunQiImg2.
        if (model.yunQiImg2 != 0) {
            ivYunQiArrow2.visibility = View.VISIBLE
            ivYunQiArrow2.setImageResource(model.yunQiImg2)
        } else {
            ivYunQiArrow2.visibility = View.GONE
        }
    }
}
