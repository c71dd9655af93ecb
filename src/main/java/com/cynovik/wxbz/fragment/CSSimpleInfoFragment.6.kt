package com.cynovik.wxbz.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.widget.ProgressBar
import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import appcore.feature.module.common.AdBaseActivity

/**
 * Label text is built by string concatenation, which this lint check would otherwise flag.
 */
@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : AdBaseActivity() {

    private lateinit var mModel: CSBasicModel

    // 进度条动画
    private var goldAnimator: ObjectAnimator? = null
    private var woodAnimator: ObjectAnimator? = null
    private var waterAnimator: ObjectAnimator? = null
    private var fireAnimator: ObjectAnimator? = null
    private var earthAnimator: ObjectAnimator? = null

    // 进度条满格刻度
    private val progressScale: Int           // 进度条细分精度
    private val animDuration: Long

    /**
     * 按显示模式刷新五行数值标签，并把进度条动画到对应的值。
     */
    fun animateBars(mode: Int) {
        // If any of the five bars is missing, the method returns before touching labels or
        // animators, so nothing is half updated.
        if (findCachedView(R.id.progressBarGold) == null) return
        if (findCachedView(R.id.progressBarWood) == null) return
        if (findCachedView(R.id.progressBarWater) == null) return
        if (findCachedView(R.id.progressBarFire) == null) return
        if (findCachedView(R.id.progressBarEarth) == null) return

        // 暂停正在运行的动画。
        listOf(goldAnimator, woodAnimator, waterAnimator, fireAnimator, earthAnimator).forEach { anim ->
            if (anim != null && anim.isRunning) {
                anim.pause()
            }
        }

        // These casts succeed only if each id resolves to a ProgressBar. The null checks above
        // guarantee the views exist.
        val gp = findCachedView(R.id.progressBarGold) as ProgressBar
        val wp = findCachedView(R.id.progressBarWood) as ProgressBar
        val sp = findCachedView(R.id.progressBarWater) as ProgressBar
        val fp = findCachedView(R.id.progressBarFire) as ProgressBar
        val ep = findCachedView(R.id.progressBarEarth) as ProgressBar

        // Captures each bar's fill as a fraction of its old max before the when block changes max,
        // so the new animation starts at the same visible fill. For example, progress 40 of max
        // 100 gives 0.4. With progressScale 10, mode 1 sets max to 80, so the bar restarts at 32.
        // A max of 0 or less gives -1.
        val fromGold = if (gp.max > 0) gp.progress.toFloat() / gp.max else -1f
        val fromWood = if (wp.max > 0) wp.progress.toFloat() / wp.max else -1f
        val fromWater = if (sp.max > 0) sp.progress.toFloat() / sp.max else -1f
        val fromFire = if (fp.max > 0) fp.progress.toFloat() / fp.max else -1f
        val fromEarth = if (ep.max > 0) ep.progress.toFloat() / ep.max else -1f

        // Holds the target values in the mode's own unit, before scaling by progressScale.
        data class BarInfo(
            val gold: Int,
            val wood: Int,
            val water: Int,
            val fire: Int,
            val earth: Int
        )
        // Each mode sets its own unit and full scale. Mode 0 uses percentages out of 100, mode 1
        // uses counts out of 8, and mode 2 uses hidden-stem counts out of cangGanTotal. Any other
        // mode leaves labels and max untouched and animates every bar to 0.
        val info = when (mode) {
            0 -> {
                (findCachedView(R.id.tvGoldValue) as TextView?)?.text = "${mModel.baZiOpinion.jingEnergy}% ${mModel.baZiOpinion.jingName}"
                (findCachedView(R.id.tvWoodValue) as TextView?)?.text = "${mModel.baZiOpinion.muEnergy}% ${mModel.baZiOpinion.muName}"
                (findCachedView(R.id.tvWaterValue) as TextView?)?.text = "${mModel.baZiOpinion.shuiEnergy}% ${mModel.baZiOpinion.shuiName}"
                (findCachedView(R.id.tvFireValue) as TextView?)?.text = "${mModel.baZiOpinion.huoEnergy}% ${mModel.baZiOpinion.huoName}"
                (findCachedView(R.id.tvEarthValue) as TextView?)?.text = "${mModel.baZiOpinion.tuEnergy}% ${mModel.baZiOpinion.tuName}"
                (findCachedView(R.id.progressBarGold) as ProgressBar?)?.max = 100 * progressScale
                (findCachedView(R.id.progressBarWood) as ProgressBar?)?.max = 100 * progressScale
                (findCachedView(R.id.progressBarWater) as ProgressBar?)?.max = 100 * progressScale
                (findCachedView(R.id.progressBarFire) as ProgressBar?)?.max = 100 * progressScale
                (findCachedView(R.id.progressBarEarth) as ProgressBar?)?.max = 100 * progressScale
                BarInfo(
                    mModel.baZiOpinion.jingEnergy,
                    mModel.baZiOpinion.muEnergy,
                    mModel.baZiOpinion.shuiEnergy,
                    mModel.baZiOpinion.huoEnergy,
                    mModel.baZiOpinion.tuEnergy
                )
            }
            1 -> {
                (findCachedView(R.id.tvGoldValue) as TextView?)?.text = "${mModel.baZiOpinion.jingCount}个 ${mModel.baZiOpinion.jingName}"
                (findCachedView(R.id.tvWoodValue) as TextView?)?.text = "${mModel.baZiOpinion.muCount}个 ${mModel.baZiOpinion.muName}"
                (findCachedView(R.id.tvWaterValue) as TextView?)?.text = "${mModel.baZiOpinion.shuiCount}个 ${mModel.baZiOpinion.shuiName}"
                (findCachedView(R.id.tvFireValue) as TextView?)?.text = "${mModel.baZiOpinion.huoCount}个 ${mModel.baZiOpinion.huoName}"
                (findCachedView(R.id.tvEarthValue) as TextView?)?.text = "${mModel.baZiOpinion.tuCount}个 ${mModel.baZiOpinion.tuName}"
                (findCachedView(R.id.progressBarGold) as ProgressBar?)?.max = 8 * progressScale
                (findCachedView(R.id.progressBarWood) as ProgressBar?)?.max = 8 * progressScale
                (findCachedView(R.id.progressBarWater) as ProgressBar?)?.max = 8 * progressScale
                (findCachedView(R.id.progressBarFire) as ProgressBar?)?.max = 8 * progressScale
                (findCachedView(R.id.progressBarEarth) as ProgressBar?)?.max = 8 * progressScale
                BarInfo(
                    mModel.baZiOpinion.jingCount,
                    mModel.baZiOpinion.muCount,
                    mModel.baZiOpinion.shuiCount,
                    mModel.baZiOpinion.huoCount,
                    mModel.baZiOpinion.tuCount
                )
            }
            2 -> {
                (findCachedView(R.id.tvGoldValue) as TextView?)?.text = "${mModel.baZiOpinion.jingCangGanCount}个 ${mModel.baZiOpinion.jingName}"
                (findCachedView(R.id.tvWoodValue) as TextView?)?.text = "${mModel.baZiOpinion.muCangGanCount}个 ${mModel.baZiOpinion.muName}"
                (findCachedView(R.id.tvWaterValue) as TextView?)?.text = "${mModel.baZiOpinion.shuiCangGanCount}个 ${mModel.baZiOpinion.shuiName}"
                (findCachedView(R.id.tvFireValue) as TextView?)?.text = "${mModel.baZiOpinion.huoCangGanCount}个 ${mModel.baZiOpinion.huoName}"
                (findCachedView(R.id.tvEarthValue) as TextView?)?.text = "${mModel.baZiOpinion.tuCangGanCount}个 ${mModel.baZiOpinion.tuName}"
                // 出错时，已取到的值保留，其余为 0
                var gold = 0
                var wood = 0
                var water = 0
                var fire = 0
                var earth = 0
                // The max values are set before any count is read. If reading the total fails,
                // every bar animates to 0 against the max left by the previous mode. If a count
                // fails, only the counts read before it keep their values.
                try {
                    // A total of 0 sets every max to 0.
                    val total = mModel.baZiOpinion.cangGanTotal
                    (findCachedView(R.id.progressBarGold) as ProgressBar?)?.max = progressScale * total
                    (findCachedView(R.id.progressBarWood) as ProgressBar?)?.max = progressScale * total
                    (findCachedView(R.id.progressBarWater) as ProgressBar?)?.max = progressScale * total
                    (findCachedView(R.id.progressBarFire) as ProgressBar?)?.max = progressScale * total
                    (findCachedView(R.id.progressBarEarth) as ProgressBar?)?.max = total * progressScale
                    gold = mModel.baZiOpinion.jingCangGanCount
                    wood = mModel.baZiOpinion.muCangGanCount
                    water = mModel.baZiOpinion.shuiCangGanCount
                    fire = mModel.baZiOpinion.huoCangGanCount
                    earth = mModel.baZiOpinion.tuCangGanCount
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                BarInfo(gold, wood, water, fire, earth)
            }
            else -> BarInfo(0, 0, 0, 0, 0)
        }

        // By now gp.max holds the new max for this mode. A fraction of -1 makes the bar start
        // full. The target is the mode's value times progressScale, so a count of 3 with scale 10
        // animates to 30.
        goldAnimator = ObjectAnimator.ofInt(
            gp, "progress",
            if (fromGold < 0f) gp.max else (fromGold * gp.max).toInt(),
            info.gold * progressScale
        ).apply { duration = animDuration; start() }

        woodAnimator = ObjectAnimator.ofInt(
            wp, "progress",
            if (fromWood < 0f) wp.max else (fromWood * wp.max).toInt(),
            info.wood * progressScale
        ).apply { duration = animDuration; start() }

        waterAnimator = ObjectAnimator.ofInt(
            sp, "progress",
            if (fromWater < 0f) sp.max else (fromWater * sp.max).toInt(),
            info.water * progressScale
        ).apply { duration = animDuration; start() }

        fireAnimator = ObjectAnimator.ofInt(
            fp, "progress",
            if (fromFire < 0f) fp.max else (fromFire * fp.max).toInt(),
            info.fire * progressScale
        ).apply { duration = animDuration; start() }

        earthAnimator = ObjectAnimator.ofInt(
            ep, "progress",
            if (fromEarth < 0f) ep.max else (fromEarth * ep.max).toInt(),
            info.earth * progressScale
        ).apply { duration = animDuration; start() }
    }
}
