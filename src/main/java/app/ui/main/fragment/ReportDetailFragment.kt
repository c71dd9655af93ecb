/*
 * Shows one BaZi report screen. lazyLoad loads a ReportDetailNewModel into mModel, either from a
 * bundled example JSON asset or from JSON saved in preferences, and then calls bindInfoViews.
 * bindInfoViews fills the header, the pillar grid, the circulation view, the five element bars and
 * the descriptive texts from that model. The adapter and mModel are both lateinit, so
 * setupComposingStick and the model load must finish before any binding runs. The five element
 * bars share animator fields: each tab switch pauses the running animators and starts new ones
 * from each bar's current fill.
 */
package app.ui.main.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flyco.tablayout.SegmentTabLayout
import com.google.gson.Gson
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.ReportDetailNewModel
import com.cynovik.wxbz.entity.SiZhuLiuTongModel
import com.cynovik.wxbz.util.SpanUtils
import com.cynovik.wxbz.util.data.SiZhuLiuTongRelationsUtils
import com.cynovik.wxbz.view.DualColorRatioProgressBar
import com.cynovik.wxbz.view.FourPillarsCirculationView

import com.flyco.tablayout.listener.OnTabSelectListener
import com.common.base.util.AssetUtil as AssetTextReader
import app.main.module.util.PrefsStore as PreferenceStore
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.DecimalUtil as MathUtils
import app.common.core.util.bazi.DeLingUtil as DeLingTable
import app.bazi.core.adapter.BaZiListAdapter3 as ComposingStickAdapter
import appcore.feature.module.common.AdBaseActivity
import com.app.common.base.BaseFragment

/**
 * Suppresses the lint warning about building display text by concatenation, which nearly every
 * text assignment in this class does.
 */
@SuppressLint("SetTextI18n")
class ReportDetailFragment : AdBaseActivity() {

    /**
     * Assigned only in lazyLoad. Every binding method reads it, so reaching one of them before the
     * load throws UninitializedPropertyAccessException.
     */
    lateinit var mModel: ReportDetailNewModel
    /**
     * Created in setupComposingStick. bindInfoViews calls setList on it, so that setup has to run
     * first.
     */
    private lateinit var mAdapter: ComposingStickAdapter

    /**
     * Read from the arguments in lazyLoad. It chooses between an asset example and the saved
     * report, and it sets whether the example marker images are shown.
     */
    private var isExample = false

    companion object {
        /**
         * Stores both flags in the arguments bundle under the same keys that lazyLoad reads back.
         * Any reportType other than "1" to "6" later falls back to example file 0.
         */
        fun newInstance(isExample: Boolean = false, reportType: String = "0"): BaseFragment {
            val fragment = ReportDetailFragment()
            val args = Bundle()
            args.putBoolean("key_is_example", isExample)
            args.putString("key_date_type", reportType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Bar values are whole numbers, so they are multiplied by this factor to give each unit 1000
     * progress steps. This keeps the animation smooth. For example, an energy of 35 becomes a
     * progress of 35000.
     */
    private val PROGRESS_SCALE = 1000
    /**
     * Length in milliseconds of every bar animation started in animateProgress.
     */
    private val ANIM_DURATION = 800L

    /**
     * One animator per bar, kept so that the next tab switch can pause it before starting a new
     * one. adapterDaYun drives the wood bar.
     */
    private var animatorGold: ObjectAnimator? = null
    private var adapterDaYun: ObjectAnimator? = null
    private var animatorWater: ObjectAnimator? = null
    private var animatorFire: ObjectAnimator? = null
    private var animatorEarth: ObjectAnimator? = null

    /**
     * Redraws the five element bars for a tab position and sets each value label. Each bar
     * animates from where it visibly stands to value times PROGRESS_SCALE, under a maximum that
     * depends on the tab.
     */
    private fun animateProgress(type: Int) {

        // The running animators are paused first so that each bar's progress stops changing. The
        // ratios read next then reflect the bar as drawn, and the old animator no longer competes
        // with the new one for the progress property.
        if (animatorGold?.isRunning == true) animatorGold?.pause()
        if (adapterDaYun?.isRunning == true) adapterDaYun?.pause()
        if (animatorWater?.isRunning == true) animatorWater?.pause()
        if (animatorFire?.isRunning == true) animatorFire?.pause()
        if (animatorEarth?.isRunning == true) animatorEarth?.pause()

        // Current fill ratio of each bar, used as the start value of the next animation
        val pbGold = requireView().findViewById<ProgressBar>(R.id.progressBarGold)
        // Fill is kept as a ratio because the maximum changes between tabs. A maximum of zero or
        // less gives the -1 marker, and the new animation then starts from the full new maximum.
        val startRatioGold = if (pbGold.max > 0) pbGold.progress.toFloat() / pbGold.max else -1f

        val pbWood = requireView().findViewById<ProgressBar>(R.id.progressBarWood)
        val startRatioWood = if (pbWood.max > 0) pbWood.progress.toFloat() / pbWood.max else -1f

        val pbWater = requireView().findViewById<ProgressBar>(R.id.progressBarWater)
        val startRatioWater = if (pbWater.max > 0) pbWater.progress.toFloat() / pbWater.max else -1f

        val pbFire = requireView().findViewById<ProgressBar>(R.id.progressBarFire)
        val startRatioFire = if (pbFire.max > 0) pbFire.progress.toFloat() / pbFire.max else -1f

        val pbEarth = requireView().findViewById<ProgressBar>(R.id.progressBarEarth)
        val startRatioEarth = if (pbEarth.max > 0) pbEarth.progress.toFloat() / pbEarth.max else -1f

        var valGold = 0
        var valWood = 0
        var valWater = 0
        var valFire = 0
        var valEarth = 0

        // 0: energy, 1: element count, 2: hidden stem count; any other tab animates to zero
        when (type) {
            // Count tab: the maximum is fixed at 8 units, which is 8000. A count of 3 therefore
            // animates to 3000, which is 37.5% of the bar.
            1 -> {

                requireView().findViewById<TextView>(R.id.tvGoldValue)?.text =
                    "${mModel.baZiOpinion.jingCount}个 ${mModel.baZiOpinion.jingName}"

                requireView().findViewById<TextView>(R.id.tvWoodValue)?.text =
                    "${mModel.baZiOpinion.muCount}个 ${mModel.baZiOpinion.muName}"

                requireView().findViewById<TextView>(R.id.tvWaterValue)?.text =
                    "${mModel.baZiOpinion.shuiCount}个 ${mModel.baZiOpinion.shuiName}"

                requireView().findViewById<TextView>(R.id.tvFireValue)?.text =
                    "${mModel.baZiOpinion.huoCount}个 ${mModel.baZiOpinion.huoName}"

                requireView().findViewById<TextView>(R.id.tvEarthValue)?.text =
                    "${mModel.baZiOpinion.tuCount}个 ${mModel.baZiOpinion.tuName}"


                val maxVal1 = PROGRESS_SCALE * 8
                pbGold.max = maxVal1
                pbWood.max = maxVal1
                pbWater.max = maxVal1
                pbFire.max = maxVal1
                pbEarth.max = maxVal1


                valGold = mModel.baZiOpinion.jingCount
                valWood = mModel.baZiOpinion.muCount
                valWater = mModel.baZiOpinion.shuiCount
                valFire = mModel.baZiOpinion.huoCount
                valEarth = mModel.baZiOpinion.tuCount
            }

            2 -> {

                requireView().findViewById<TextView>(R.id.tvGoldValue)?.text =
                    "${mModel.baZiOpinion.jingCangGanCount}个 ${mModel.baZiOpinion.jingName}"

                requireView().findViewById<TextView>(R.id.tvWoodValue)?.text =
                    "${mModel.baZiOpinion.muCangGanCount}个 ${mModel.baZiOpinion.muName}"

                requireView().findViewById<TextView>(R.id.tvWaterValue)?.text =
                    "${mModel.baZiOpinion.shuiCangGanCount}个 ${mModel.baZiOpinion.shuiName}"

                requireView().findViewById<TextView>(R.id.tvFireValue)?.text =
                    "${mModel.baZiOpinion.huoCangGanCount}个 ${mModel.baZiOpinion.huoName}"

                requireView().findViewById<TextView>(R.id.tvEarthValue)?.text =
                    "${mModel.baZiOpinion.tuCangGanCount}个 ${mModel.baZiOpinion.tuName}"


                // If anything in this block throws, the values stay at 0, so every bar animates
                // down to 0 under whatever maximum was already set.
                try {
                    val total = mModel.baZiOpinion.cangGanTotal
                    // The maximum follows the hidden stem total. A total of 10 gives a maximum of
                    // 10000, so a count of 4 fills 40%. A total of 0 gives a maximum of 0.
                    val maxVal2 = PROGRESS_SCALE * total
                    pbGold.max = maxVal2
                    pbWood.max = maxVal2
                    pbWater.max = maxVal2
                    pbFire.max = maxVal2
                    pbEarth.max = maxVal2


                    valGold = mModel.baZiOpinion.jingCangGanCount
                    valWood = mModel.baZiOpinion.muCangGanCount
                    valWater = mModel.baZiOpinion.shuiCangGanCount
                    valFire = mModel.baZiOpinion.huoCangGanCount
                    valEarth = mModel.baZiOpinion.tuCangGanCount

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Energy tab: values are percentages, so the maximum is 100 units.
            0 -> {

                requireView().findViewById<TextView>(R.id.tvGoldValue)?.text =
                    "${mModel.baZiOpinion.jingEnergy}% ${mModel.baZiOpinion.jingName}"

                requireView().findViewById<TextView>(R.id.tvWoodValue)?.text =
                    "${mModel.baZiOpinion.muEnergy}% ${mModel.baZiOpinion.muName}"

                requireView().findViewById<TextView>(R.id.tvWaterValue)?.text =
                    "${mModel.baZiOpinion.shuiEnergy}% ${mModel.baZiOpinion.shuiName}"

                requireView().findViewById<TextView>(R.id.tvFireValue)?.text =
                    "${mModel.baZiOpinion.huoEnergy}% ${mModel.baZiOpinion.huoName}"

                requireView().findViewById<TextView>(R.id.tvEarthValue)?.text =
                    "${mModel.baZiOpinion.tuEnergy}% ${mModel.baZiOpinion.tuName}"

                // With a maximum of 100000, an energy of 35 animates to 35000, which draws as 35%.
                val maxVal = 100 * PROGRESS_SCALE
                pbGold.max = maxVal
                pbWood.max = maxVal
                pbWater.max = maxVal
                pbFire.max = maxVal
                pbEarth.max = maxVal


                valGold = mModel.baZiOpinion.jingEnergy
                valWood = mModel.baZiOpinion.muEnergy
                valWater = mModel.baZiOpinion.shuiEnergy
                valFire = mModel.baZiOpinion.huoEnergy
                valEarth = mModel.baZiOpinion.tuEnergy
            }
        }


        // The start is rescaled to the new maximum. Switching from the energy tab at 35000/100000
        // (ratio 0.35) to the count tab (maximum 8000) starts the bar at 2800.
        animatorGold = ObjectAnimator.ofInt(
            pbGold,
            "progress",
            if (startRatioGold < 0) pbGold.max else (pbGold.max * startRatioGold).toInt(),
            valGold * PROGRESS_SCALE
        ).apply { duration = ANIM_DURATION }
        animatorGold?.start()

        // Despite its name, this animator drives the wood bar.
        adapterDaYun = ObjectAnimator.ofInt(
            pbWood,
            "progress",
            if (startRatioWood < 0) pbWood.max else (pbWood.max * startRatioWood).toInt(),
            valWood * PROGRESS_SCALE
        ).apply { duration = ANIM_DURATION }
        adapterDaYun?.start()

        animatorWater = ObjectAnimator.ofInt(
            pbWater,
            "progress",
            if (startRatioWater < 0) pbWater.max else (pbWater.max * startRatioWater).toInt(),
            valWater * PROGRESS_SCALE
        ).apply { duration = ANIM_DURATION }
        animatorWater?.start()

        animatorFire = ObjectAnimator.ofInt(
            pbFire,
            "progress",
            if (startRatioFire < 0) pbFire.max else (pbFire.max * startRatioFire).toInt(),
            valFire * PROGRESS_SCALE
        ).apply { duration = ANIM_DURATION }
        animatorFire?.start()

        animatorEarth = ObjectAnimator.ofInt(
            pbEarth,
            "progress",
            if (startRatioEarth < 0) pbEarth.max else (pbEarth.max * startRatioEarth).toInt(),
            valEarth * PROGRESS_SCALE
        ).apply { duration = ANIM_DURATION }
        animatorEarth?.start()
    }

    /**
     * Fills every section of the report from mModel. It also wires the element tabs, starts the
     * energy animation and defers the flow summary until the circulation view has processed its
     * data.
     */
    private fun bindInfoViews() {
        requireView().findViewById<TextView>(R.id.tvName)?.text = mModel.userPaiPanReport.paiPanReportName
        requireView().findViewById<TextView>(R.id.tvCalenderDate)?.text = "阳历：${mModel.dateFormat}"
        requireView().findViewById<TextView>(R.id.tvZodiac)?.text = "生肖：${mModel.animal}"
        requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)?.text = "农历：${mModel.baZi.lunarDateFormat}"

        // A resource id of -1 means no icon exists for this zodiac value, so the image is hidden
        // rather than left showing stale content.
        val resId = BaziHelper.getZodiacIconRes(mModel.animal)

        if (resId == -1) {

            requireView().findViewById<ImageView>(R.id.ivZodiacImg)?.visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ivZodiacImg)?.setImageResource(resId)
            requireView().findViewById<ImageView>(R.id.ivZodiacImg)?.visibility = View.VISIBLE
        }

        // The header model is always row 0, followed by the pillars in the order they appear in
        // baZiVos.
        val listRelations = ArrayList<BaZiListOnSiZhuModel>()
        val headerModel = buildHeaderModel()
        listRelations.add(headerModel)
        listRelations.addAll(mModel.baZiVos)
        mAdapter.setList(listRelations)


        val listCycle = ArrayList<SiZhuLiuTongModel>()
        // Builds one circulation entry per pillar, in the same order as the grid rows.
        for (baZiVos in mModel.baZiVos) {
            val fuXinV = baZiVos.fuXin
            val fuXins = fuXinV.split("\n")
            val tianGan = baZiVos.tianGan
            val diZhi = baZiVos.diZhi
            val zhuXin = baZiVos.zhuXin
            // Only the first newline-separated line of fuXin is passed on. An empty fuXin splits
            // to a single empty string, so firstFuXin is also empty.
            val firstFuXin = if (fuXins.isNotEmpty()) fuXins[0] else ""
            // The relation is computed here from each pillar's own stem and branch, not read from
            // the model.
            val liuTong = SiZhuLiuTongRelationsUtils.getRestrictiveRelation(baZiVos.tianGan, baZiVos.diZhi)
            listCycle.add(SiZhuLiuTongModel(tianGan, diZhi, zhuXin, firstFuXin, liuTong))
        }
        requireView().findViewById<FourPillarsCirculationView>(R.id.viewFourPillars)?.setListSiZhu(listCycle, false)


        // The two group counts arrive as strings. A non-numeric value makes toInt throw and sends
        // control to the catch block.
        try {
            val tongDangStr = mModel.baZiOpinion.accomplice
            val yiDangStr = mModel.baZiOpinion.differentAccomplice

            val tongDang = tongDangStr.toInt()
            val yiDang = yiDangStr.toInt()
            // The sum is converted to Double so that the divisions below give fractions. Counts of
            // 3 and 5 give 0.375 and 0.625.
            val total = (tongDang + yiDang).toDouble()


            // Each share is scaled by 100 with zero decimal places and then truncated. With 3 and
            // 5, 37.5 and 62.5 are each rounded by multiply2's own rounding mode before toInt.
            val tongDangPercent = MathUtils.multiply2(tongDang / total, 100.0, 0).toInt()
            val yiDangPercent = MathUtils.multiply2(yiDang / total, 100.0, 0).toInt()

            requireView().findViewById<TextView>(R.id.tvTongDangPercent)?.text = "同党 $tongDangPercent%"
            requireView().findViewById<TextView>(R.id.tvYiDangPercent)?.text = "异党 $yiDangPercent%"

            requireView().findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystem)?.setRatios(
                mModel.baZiOpinion.accomplice.toInt(),
                mModel.baZiOpinion.differentAccomplice.toInt()
            )
        } catch (e: Exception) {
            // On failure the ratio bar is reset to 0 and 0. The two percent labels keep whatever
            // text they had before.
            requireView().findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystem)?.setRatios(0, 0)
        }

        // The tabs are set up before animating position 0, so the bars first show the energy view
        // that matches the first tab.
        setupWuXingTabs()
        animateProgress(0)


        // Fills the five derived-state boxes from a table lookup on the month branch.
        bindDeLingViews()


        // Returns the element of the day stem, which is appended directly after the stem in the
        // first summary.
        val wuXingElement = BaziHelper.getStemOrBranchElement(mModel.baZiOpinion.tianGanDay)


        val ssb1 = SpanUtils()
        ssb1.append("该命局")
        ssb1.append("${mModel.baZiOpinion.tianGanDay}$wuXingElement")
        ssb1.newLine()
        ssb1.append("生于")
        ssb1.append("${mModel.baZiOpinion.diZhiMonth}月")
        ssb1.newLine()
        ssb1.append("，格局：")
        ssb1.append("${mModel.baZiOpinion.geJu}。")


        // setColor is applied after the last appended segment, so how far the colour reaches is
        // decided by SpanUtils.
        ssb1.setColor(ContextCompat.getColor(mContext, R.color.color_bg_review))

        requireView().findViewById<TextView>(R.id.tvMingGeDesc)?.movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvMingGeDesc)?.highlightColor = Color.TRANSPARENT
        requireView().findViewById<TextView>(R.id.tvMingGeDesc)?.text = ssb1.build()


        val ssb2 = SpanUtils()
        ssb2.append("该命局${mModel.baZiOpinion.wangSuaiDesc}，衰旺为:")
        ssb2.append("${mModel.baZiOpinion.wangSuai}。")


        ssb2.setColor(ContextCompat.getColor(mContext, R.color.color_bg_review))


        ssb2.paragraphBreak()
        ssb2.append(mModel.baZiOpinion.deShiLing)

        ssb2.paragraphBreak()
        ssb2.append(mModel.baZiOpinion.deShiDi)

        ssb2.paragraphBreak()
        ssb2.append(mModel.baZiOpinion.deShiShi)


        requireView().findViewById<TextView>(R.id.tvShuaiWangDesc)?.text = ssb2.build()


        val ssb3 = SpanUtils()


        ssb3.append("调候用神为")
        ssb3.append(mModel.baZiOpinion.tiaoHouPrimaryGod)
        ssb3.newLine()


        ssb3.append("，该八字")

        // The reveal and hidden clauses are each added only when their text is non-empty. If both
        // are missing, a single fixed phrase is added instead.
        if (!mModel.baZiOpinion.tiaoHouTouGan.isNullOrEmpty()) {
            ssb3.append("透")
            ssb3.append(mModel.baZiOpinion.tiaoHouTouGan)
            ssb3.newLine()
        }


        if (!mModel.baZiOpinion.tiaoHouCangGan.isNullOrEmpty()) {

            ssb3.append("藏")
            ssb3.append(mModel.baZiOpinion.tiaoHouCangGan)
            ssb3.newLine()
        }


        // This clause is added only when both optional clauses above were skipped.
        if (mModel.baZiOpinion.tiaoHouTouGan.isNullOrEmpty() && mModel.baZiOpinion.tiaoHouCangGan.isNullOrEmpty()) {
            ssb3.append("无透藏")

        }
        ssb3.append("。调候水平")
        ssb3.append("${mModel.baZiOpinion.tiaoHouStatus}。")


        ssb3.setColor(ContextCompat.getColor(mContext, R.color.color_bg_review))


        requireView().findViewById<TextView>(R.id.tvTiaoHouDesc)?.text = ssb3.build()


        val pillarsView = requireView().findViewById<FourPillarsCirculationView>(R.id.viewFourPillars)

        // The flow counts are read once the pillars view has processed its data
        pillarsView?.post {

            // The view is looked up again inside the callback because the fragment's view may be
            // gone by the time the posted block runs. Every later access is null-safe for that
            // reason.
            val pillarsView = view?.findViewById<FourPillarsCirculationView>(R.id.viewFourPillars)
            pillarsView?.refreshCounts()


            // If the view is missing, 7 is used, which falls in the second level.
            val liuTongCount = pillarsView?.getCountLiuTong() ?: 7

            // Thresholds: 9 or more gives the top level, 7 to 8 the second, 4 to 6 the third, and
            // anything below 4 the last.
            val level = when {
                liuTongCount >= 9 -> "极佳"
                liuTongCount >= 7 -> "较佳"
                liuTongCount >= 4 -> "中等"
                else -> "不佳"
            }



            val ssb4 = SpanUtils()
            ssb4.append("十组流通关系中，有")
            // The counts shown here are read from the view again rather than taken from
            // liuTongCount. If the view is missing, the text shows "null" instead of the default
            // of 7.
            ssb4.append("${view?.findViewById<FourPillarsCirculationView>(R.id.viewFourPillars)?.getCountLiuTong()}组流通").newLine()
            ssb4.append("，")
            ssb4.append("${view?.findViewById<FourPillarsCirculationView>(R.id.viewFourPillars)?.getCountZhangAi()}组障碍").newLine()
            ssb4.append("，流通性")
            ssb4.append("$level。")


            ssb4.setColor(ContextCompat.getColor(mContext, R.color.color_bg_review))

            // Only this text is written from the posted block. Every other section is filled
            // synchronously in bindInfoViews.
            view?.findViewById<TextView>(R.id.tvLiuTongDesc)?.setText(ssb4.build())
        }
    }

    /**
     * Builds the title row that labels the grid columns. isTitleValue marks it so the adapter can
     * treat this row differently from the pillar rows.
     */
    private fun buildHeaderModel(): BaZiListOnSiZhuModel {
        val headerModel = BaZiListOnSiZhuModel()
        headerModel.isTitleValue = true
        headerModel.title = "日期"
        headerModel.zhuXin = "主星"
        headerModel.tianGan = "天干"
        headerModel.diZhi = "地支"
        headerModel.kongWang = "空亡"
        headerModel.naYin = "纳音"
        return headerModel
    }


    /**
     * Shows one derived-state part and colours its background by the element of the part's first
     * character.
     */
    private fun bindDeLingText(tv: TextView?, degState: String) {
        // An empty part hides the whole container, not just this text view. This happens even if
        // earlier parts were already bound.
        if (degState.isEmpty()) {
            requireView().findViewById<View>(R.id.viewDeLing)?.visibility = View.GONE
            return
        }
        try {
            tv?.text = degState
            // substring(0, 1) needs at least one character, which the empty check above
            // guarantees. A color lookup failure is caught below and also hides the container.
            tv?.setBackgroundColor(ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(degState.substring(0, 1))))
        } catch (e: Exception) {
            requireView().findViewById<View>(R.id.viewDeLing)?.visibility = View.GONE
            e.printStackTrace()
        }
    }

    /**
     * Sets the three tab titles, in the order that animateProgress expects: position 0 is energy,
     * 1 is count and 2 is hidden stem count.
     */
    private fun setupWuXingTabs() {
        val titles = arrayOf("五行能量", "五行个数", "藏干数")
        requireView().findViewById<SegmentTabLayout>(R.id.tabLayoutWuXing)?.setTabData(titles)

        requireView().findViewById<SegmentTabLayout>(R.id.tabLayoutWuXing)?.setOnTabSelectListener(object :
                OnTabSelectListener {
            // Selecting a tab restarts the bars for that position. Reselecting the current tab
            // does nothing.
            override fun onTabSelect(position: Int) { animateProgress(position) }
            override fun onTabReselect(position: Int) {}
        })
    }

    override fun getLayoutId(): Int = R.layout.ac_report_detail

    /**
     * Order matters: the adapter must exist before bindInfoViews calls setList, and mModel must be
     * assigned in either branch before bindInfoViews runs. setupClicks comes last so its first
     * refresh sees bound data.
     */
    override fun lazyLoad() {
        setupComposingStick()
        isExample = arguments?.getBoolean("key_is_example", false) ?: false
        if (isExample){
            // Report types "1" to "6" map to their own example files. Any other value, including
            // the default "0", uses example 0.
            val dateType = arguments?.getString("key_date_type", "0") ?: "0"
            val fileName = when (dateType) {
                "1" -> "cs_report_example1.json"
                "2" -> "cs_report_example2.json"
                "3" -> "cs_report_example3.json"
                "4" -> "cs_report_example4.json"
                "5" -> "cs_report_example5.json"
                "6" -> "cs_report_example6.json"
                else -> "cs_report_example0.json"
            }
            // Example JSON is read from the bundled assets. The example marker images are then
            // shown over the sections.
            val json = AssetTextReader.readAssetText("json_data/${fileName}")
            mModel = Gson().fromJson<ReportDetailNewModel>(json, ReportDetailNewModel::class.java)

            requireView().findViewById<ImageView>(R.id.ivExample1)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivExampleSiZhu)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivExampleWuXing)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivExampleMingGe)?.visibility = View.VISIBLE

        }else{
            requireView().findViewById<ImageView>(R.id.ivExample1)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivExampleSiZhu)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivExampleWuXing)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivExampleMingGe)?.visibility = View.GONE

            // The stored report JSON comes from a named preference file. A missing entry falls
            // back to an empty string before parsing.
            val str = PreferenceStore(mContext, "sp_name_cs_detail_data").getString3("key_cs_report_detail_model", "")
            mModel = Gson().fromJson<ReportDetailNewModel>(
                str ?: "",
                ReportDetailNewModel::class.java
            )
        }

        // Binding comes before setupClicks. The visibility button starts selected, so the real
        // name and dates stay visible after the load.
        bindInfoViews()
        setupClicks()
    }


    /**
     * Looks up the derived-state string for the month branch and spreads its parts over five text
     * views.
     */
    private fun bindDeLingViews() {
        val str = DeLingTable.getDeLing(mModel.baZi.diZhiMonth)
        // The parts are split on the full-width semicolon. Indices 0 to 4 are read below, so the
        // table string is expected to hold at least five parts.
        val two = str.split("；")

        if (two.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.viewDeLing)?.visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.viewDeLing)?.visibility = View.VISIBLE

            // Each part goes through bindDeLingText, where an empty or failing part hides the
            // shared container.
            val a = requireView().findViewById<TextView>(R.id.tvDeLing1)
            bindDeLingText(a, two[0])

            val b = requireView().findViewById<TextView>(R.id.tvDeLing2)
            bindDeLingText(b, two[1])

            val c = requireView().findViewById<TextView>(R.id.tvDeLing3)
            bindDeLingText(c, two[2])

            val d = requireView().findViewById<TextView>(R.id.tvDeLing4)
            bindDeLingText(d, two[3])

            val e = requireView().findViewById<TextView>(R.id.tvDeLing5)
            bindDeLingText(e, two[4])
        }
    }

    /**
     * Wires the show/hide toggle for personal details and the zodiac label's click listener.
     */
    private fun setupClicks() {
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1)?.setOnClickListener {
            requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected = !requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected
            refreshNameAndDate()
        }
        // The button starts selected, which refreshNameAndDate treats as showing the real values.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1)?.isSelected = true
        requireView().findViewById<TextView>(R.id.tvZodiac)?.setOnClickListener(
            ParaphraseClickListener(
                requireView().findViewById(R.id.tvZodiac),
                400,
                this
            )
        )
    }

    /**
     * The button's selected state is the only flag consulted. Selected restores the model's name
     * and dates; unselected replaces them with fixed asterisk masks.
     */
    private fun refreshNameAndDate() {
        if (requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected) {
            requireView().findViewById<TextView>(R.id.tvName)?.text = mModel.userPaiPanReport.paiPanReportName
            requireView().findViewById<TextView>(R.id.tvCalenderDate)?.text = "公历：${mModel.dateFormat}"
            requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)?.text = "农历：${mModel.baZi.lunarDateFormat}"
        } else {
            // The zodiac line is left unchanged when masking. Only the name and the two date lines
            // are hidden.
            requireView().findViewById<TextView>(R.id.tvName)?.text = "***"
            requireView().findViewById<TextView>(R.id.tvCalenderDate)?.text = "公历：****年**月**日 **:**"
            requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)?.text = "农历：****年*月** *时"
        }
    }

    /**
     * Creates the pillar grid adapter and attaches it with a five-column grid. This must run
     * before bindInfoViews sets its list.
     */
    private fun setupComposingStick() {
        mAdapter = ComposingStickAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick).layoutManager = (GridLayoutManager(mContext, 5))
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick).adapter = mAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
