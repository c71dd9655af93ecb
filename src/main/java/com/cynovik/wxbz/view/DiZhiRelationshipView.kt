/*
 * Shows one center value with up to three branch values around it, coloring each by its element
 * and labeling each branch with its relation to the center. The constructor inflates the child
 * layout into this view and keeps references to its text views. setContentValue then fills them,
 * asking SiZhuLiuTongRelationsUtils for each center-to-branch relation type and turning that type
 * into a label.
 */
package com.cynovik.wxbz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bazi.common.util.ButtonStyler as BaziHelper
import com.cynovik.wxbz.R
import com.cynovik.wxbz.util.data.SiZhuLiuTongRelationsUtils

/**
 * 地支关系视图 - 使用ConstraintLayout
 */
class DiZhiRelationshipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tvCenterText: TextView
    private val tvLeftDiZhi: TextView
    private val tvLeftRelationship: TextView
    private val tvRightDiZhi: TextView
    private val tvRightRelationship: TextView
    private val tvBottomDiZhi: TextView
    private val tvBottomRelationship: TextView
    private val viewBottomBubble: View

    init {
        // Inflating with attachToRoot true adds the layout's views as children of this
        // ConstraintLayout, so the lookups below search inside it.
        val layout = LayoutInflater.from(context).inflate(2131493385, this, true)
        tvCenterText = layout.findViewById(R.id.tvCenterText)
        tvLeftDiZhi = layout.findViewById(R.id.tvLeftDiZhi)
        tvLeftRelationship = layout.findViewById(R.id.tvLeftRelationship)
        tvRightDiZhi = layout.findViewById(R.id.tvRightDiZhi)
        tvRightRelationship = layout.findViewById(R.id.tvRightRelationship)
        tvBottomDiZhi = layout.findViewById(R.id.tvBottomDiZhi)
        tvBottomRelationship = layout.findViewById(R.id.tvBottomRelationship)
        viewBottomBubble = layout.findViewById(R.id.viewBottomBubble)
    }

    /**
     * 根据DirectionType获取对应的关系文本
     */
    private fun getDirectionTextByType(type: SiZhuLiuTongRelationsUtils.DirectionType): String {
        // Only the two combination types get a label; every other type maps to an empty string,
        // which leaves that slot's relation label blank.
        return when (type) {
            SiZhuLiuTongRelationsUtils.DirectionType.SAN_HE -> "三合"
            SiZhuLiuTongRelationsUtils.DirectionType.LIU_HE -> "六合"
            else -> ""
        }
    }

    /**
     * 获取两个地支之间的关系标签文本
     */
    private fun getRelationText(source: String, target: String): String {
        // The center text goes in as source and the branch as target, so the label reads from the
        // center outward.
        val relationType = SiZhuLiuTongRelationsUtils.getDirectionType(source, target)
        return getDirectionTextByType(relationType)
    }

    fun setContentValue(centerText: String, value: String) {
        // Parts are split on the ideographic comma, so "子、辰" fills the left and right slots and
        // clears the bottom one; an empty value gives one empty part, so the left slot gets empty
        // text.
        val parts = value.split("、")

        // 设置中心文本
        tvCenterText.text = centerText

        tvCenterText.setTextColor(context.getColor(BaziHelper.getElementColorRes(centerText)))

        // 设置左侧地支和关系标签
        if (parts.isNotEmpty()) {
            tvLeftDiZhi.text = parts[0]
            tvLeftDiZhi.setTextColor(context.getColor(BaziHelper.getElementColorRes(parts[0])))
            val leftRelation = getRelationText(centerText, parts[0])
            tvLeftRelationship.text = leftRelation
        }

        // Slots past parts.size are cleared so they do not keep text from earlier calls.
        if (parts.size > 1) {
            tvRightDiZhi.text = parts[1]
            tvRightDiZhi.setTextColor(context.getColor(BaziHelper.getElementColorRes(parts[1])))
            val rightRelation = getRelationText(centerText, parts[1])
            tvRightRelationship.text = rightRelation
        } else {
            // Clearing resets only the text; the slot keeps whatever text color an earlier call
            // set.
            tvRightDiZhi.text = ""
            tvRightRelationship.text = ""
        }

        if (parts.size > 2) {
            tvBottomDiZhi.text = parts[2]
            tvBottomDiZhi.setTextColor(context.getColor(BaziHelper.getElementColorRes(parts[2])))
            val bottomRelation = getRelationText(centerText, parts[2])
            tvBottomRelationship.text = bottomRelation
        } else {
            tvBottomDiZhi.text = ""
            tvBottomRelationship.text = ""
        }
    }
}
