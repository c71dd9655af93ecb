package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.WuXingConfirmDialog
import com.cynovik.wxbz.dialog.WuXingCustomizeDialog
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.util.SpanUtils
import com.cynovik.wxbz.view.CelestialView
import com.nlf.calendar.Solar as SolarDate
import appcore.feature.module.common.AdBaseActivity

/**
 * Fragment that shows the bazi (four pillars) and solar-term
 * information, and that lets the user edit the wang-shuai value.
 */
@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : AdBaseActivity() {

    private lateinit var model: CSBasicModel
    private var isBaZiLibrary: Boolean = false   // used by updateBirthCelestial

    fun showWangSuaiDialog() {
        // Wang-shuai can only be changed on a saved case, so for any other case the dialog never
        // opens.
        if (!model.isSaveCase){
            return
        }
        val wangSuai = (model.baZiOpinion.wangSuai)
        val noteWangSuai = (model.baZiOpinion.noteWangSuai)
        WuXingCustomizeDialog(mContext, 0, wangSuai, noteWangSuai) { result: String ->
            // 选择后再次确认；未选择时提示当前的衰旺
            val message = "更换衰旺后，此次展示衰旺为：${if (result.isEmpty()) model.baZiOpinion.wangSuai else result}，重新排盘后将会按照系统计算进行衰旺展示，断事笔记也会根据您的选择修改。请确认是否修改？"
            // The raw result is passed on, even when it is empty; in that case the message shows
            // the current wangSuai instead.
            WuXingConfirmDialog(mContext, message, SetShuaiWangConfirm(this, result)).show()
        }
            .show()
    }

    /**
     * 刷新出生天象视图
     */
    fun updateBirthCelestial() {
        // Returns quietly when there is no view or it has no birth-celestial block, so an early
        // call does nothing.
        if (view?.findViewById<ConstraintLayout>(R.id.viewBirthCelestial) == null) return
        // isBaZiLibrary 为 true 或出生日期不完整时隐藏
        if (isBaZiLibrary || TextUtils.isEmpty(model.baZi.year) || model.baZi.month <= 0 || model.baZi.day <= 0) {
            // This guard also keeps year.toInt() below from running on an empty year.
            requireView().findViewById<ConstraintLayout>(R.id.viewBirthCelestial).visibility = View.GONE
            return
        }
        requireView().findViewById<ConstraintLayout>(R.id.viewBirthCelestial).visibility = View.VISIBLE

        // 天干
        setWuXingText(requireView().findViewById(R.id.tvYearTianGan), model.baZi.tianGanYear)
        setWuXingText(requireView().findViewById(R.id.tvMonthTianGan), model.baZi.tianGanMonth)
        setWuXingText(requireView().findViewById(R.id.tvDayTianGan), model.baZi.tianGanDay)
        setWuXingText(requireView().findViewById(R.id.tvHourTianGan), model.baZi.tianGanHour)

        // 地支
        setWuXingText(requireView().findViewById(R.id.tvYearDiZhi), model.baZi.diZhiYear)
        setWuXingText(requireView().findViewById(R.id.tvMonthDiZhi), model.baZi.diZhiMonth)
        setWuXingText(requireView().findViewById(R.id.tvDayDiZhi), model.baZi.diZhiDay)
        setWuXingText(requireView().findViewById(R.id.tvHourDiZhi), model.baZi.diZhiHour)

        // 星象图
        val celestialView: CelestialView = requireView().findViewById(R.id.celestialView)
        celestialView.setBirthDate(model.solarTime)

        // 节气时间
        val solarDate = SolarDate.fromDate(
            model.baZi.year.toInt(),
            model.baZi.month,
            model.baZi.day
        )
        // The solar-term lines are built from the date alone, without the birth hour.
        val lunarDate = solarDate.calculate()
        // 出生前的上一个节气
        val currentJieQi = lunarDate.getCurrentJieQi()
        val nextJieQi = lunarDate.goldAnimator()
        // Running calculate() on the next term's solar date and then goldAnimator() gives the term
        // after it.
        val nextNextJieQi = nextJieQi.getSolar().calculate().goldAnimator()
        // The lines appear in this order: the previous term, the birth date, the next term, then
        // the term after that.
        val spanUtils = SpanUtils()
        spanUtils.append(currentJieQi.name)
        spanUtils.append(if (currentJieQi.isJie()) "节气：" else "中气：")
        spanUtils.append(formatPillarWithTime(currentJieQi.getSolar()))
        spanUtils.create()
        spanUtils.append("出生阳历：${model.solarTime}")
        spanUtils.setColor(ContextCompat.getColor(mContext, 2131099981))
        spanUtils.create()
        spanUtils.append(nextJieQi.name)
        spanUtils.append(if (nextJieQi.isJie()) "节气：" else "中气：")
        spanUtils.append(formatPillarWithTime(nextJieQi.getSolar()))
        spanUtils.create()
        spanUtils.append(nextNextJieQi.name)
        spanUtils.append(if (nextNextJieQi.isJie()) "节气：" else "中气：")
        spanUtils.append(formatPillarWithTime(nextNextJieQi.getSolar()))
        requireView().findViewById<TextView>(R.id.tvSolarTermsTime).text = spanUtils.toSpannable()
    }


}
