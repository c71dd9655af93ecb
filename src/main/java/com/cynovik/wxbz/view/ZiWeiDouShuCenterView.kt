/*
 * Fills the centre panel of a Zi Wei Dou Shu chart from a ZiWeiMingZhuModel. During construction
 * it inflates a layout resource into this ConstraintLayout and caches its TextViews once. setData
 * then copies the model's fields into those views. Each pillar string is split into a stem view
 * and a branch view, and the space-separated siHua string is spread over four views in a fixed
 * order.
 */
package com.cynovik.wxbz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.ZiWeiMingZhuModel

/**
 * 紫微斗数中宫标题组件
 * 显示：五行局、命主身主、阳历农历、四柱干支、四化信息
 */
class ZiWeiDouShuCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These lateinit views are assigned by initViews from the init block, so they are ready before
     * setData can be called on a constructed instance.
     */
    private lateinit var tvCenterTitle: TextView
    private lateinit var tvMingZhu: TextView
    private lateinit var tvShenZhu: TextView
    private lateinit var tvSolarDate: TextView
    private lateinit var tvLunarDate: TextView
    
    // 天干地支
    private lateinit var tvTianGanYear: TextView
    private lateinit var tvDiZhiYear: TextView
    private lateinit var tvTianGanMonth: TextView
    private lateinit var tvDiZhiMonth: TextView
    private lateinit var tvTianGanDay: TextView
    private lateinit var tvDiZhiDay: TextView
    private lateinit var tvTianGanHour: TextView
    private lateinit var tvDiZhiHour: TextView
    
    // 四化
    private lateinit var tvTransformLu: TextView
    private lateinit var tvTransformQuan: TextView
    private lateinit var tvTransformKe: TextView
    private lateinit var tvTransformJi: TextView

    init {
        initViews()
    }

    private fun initViews() {
        // 中宫布局资源
        val view = LayoutInflater.from(context).inflate(
            2131493392, this, true
        )
        
        // With attachToRoot true, inflate returns this view itself, so these lookups search the
        // children that were just added to it.
        tvCenterTitle = view.findViewById(R.id.tvCenterTitle)
        tvMingZhu = view.findViewById(R.id.tvMingZhu)
        tvShenZhu = view.findViewById(R.id.tvShenZhu)
        tvSolarDate = view.findViewById(R.id.tvSolarDate)
        tvLunarDate = view.findViewById(R.id.tvLunarDate)
        
        tvTianGanYear = view.findViewById(R.id.tvTianGanYear)
        tvTianGanMonth = view.findViewById(R.id.tvTianGanMonth)
        tvTianGanDay = view.findViewById(R.id.tvTianGanDay)
        tvTianGanHour = view.findViewById(R.id.tvTianGanHour)
        tvDiZhiYear = view.findViewById(R.id.tvDiZhiYear)
        tvDiZhiMonth = view.findViewById(R.id.tvDiZhiMonth)
        tvDiZhiDay = view.findViewById(R.id.tvDiZhiDay)
        tvDiZhiHour = view.findViewById(R.id.tvDiZhiHour)
        
        tvTransformLu = view.findViewById(R.id.tvTransformLu)
        tvTransformQuan = view.findViewById(R.id.tvTransformQuan)
        tvTransformKe = view.findViewById(R.id.tvTransformKe)
        tvTransformJi = view.findViewById(R.id.tvTransformJi)
    }

    /**
     * Only the first two characters are used: "甲子" puts 甲 in the stem view and 子 in the branch
     * view, and any further characters are ignored. A string shorter than two characters leaves
     * both views showing their previous text.
     */
    private fun setPillar(text: String, tianGanView: TextView, diZhiView: TextView) {
        if (text.length >= 2) {
            tianGanView.text = text[0].toString()
            diZhiView.text = text[1].toString()
        }
    }

    fun setData(model: ZiWeiMingZhuModel) {
        tvCenterTitle.text = model.wuXingju
        tvMingZhu.text = model.mingZhu
        tvShenZhu.text = model.shenZhu
        
        tvSolarDate.text = model.solarCalendar
        tvLunarDate.text = model.nongLi
        
        setPillar(model.zhuYear, tvTianGanYear, tvDiZhiYear)
        setPillar(model.zhuMonth, tvTianGanMonth, tvDiZhiMonth)
        setPillar(model.zhuDay, tvTianGanDay, tvDiZhiDay)
        setPillar(model.zhuHour, tvTianGanHour, tvDiZhiHour)
        
        // The string is split on single spaces. Missing tokens become empty text through
        // getOrNull. Double spaces produce empty tokens that shift later items into the wrong
        // view, and tokens past the fourth are dropped.
        val sihuaList = model.siHua.split(" ")
        tvTransformLu.text = sihuaList.getOrNull(0) ?: ""
        tvTransformQuan.text = sihuaList.getOrNull(1) ?: ""
        tvTransformKe.text = sihuaList.getOrNull(2) ?: ""
        tvTransformJi.text = sihuaList.getOrNull(3) ?: ""
    }
}
