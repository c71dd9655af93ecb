package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.DecimalUtil as MathUtils
import appcore.feature.module.common.AdBaseActivity
import core.framework.base.user.UserSession
import com.nlf.calendar.Solar as SolarDate
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.WuXingConfirmDialog
import com.cynovik.wxbz.dialog.WuXingCustomizeDialog
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.view.DualColorRatioProgressBar
import com.cynovik.wxbz.view.FuncTipsVipView
import java.util.Locale

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : AdBaseActivity() {

    private lateinit var mModel: CSBasicModel

    private var needsVipRefresh = false

    fun initWuXingTab() {
        view?.findViewById<SegmentTabLayout>(R.id.tabLayoutWuXing)?.setTabData(arrayOf("五行能量", "五行个数", "藏干数"))
        view?.findViewById<SegmentTabLayout>(R.id.tabLayoutWuXing)?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                selectWuXingTab(position)
            }

            // Selecting the current tab again does nothing.
            override fun onTabReselect(position: Int) {}
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs the refresh that setUserVisibleHint deferred because the view was missing at that
        // time.
        if (needsVipRefresh) {
            refreshOpinionViews()
            needsVipRefresh = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears any pending refresh so it does not carry over to a later view.
        needsVipRefresh = false
    }

    // 格式化时柱字符串（包含时间）
    fun formatPillarWithTime(solarDate: SolarDate): String {
        val shiZhu = solarDate.getHourName()
        // Zero-pads the time, so 9:05 becomes "09:05".
        val shiTime =String.format(Locale.CHINA, "%02d:%02d", solarDate.hour, solarDate.minute)
        return "$shiZhu $shiTime"
    }

    // 设置五行文字和颜色
    fun setWuXingText(textView: TextView, name: String) {
        textView.text = name
        textView.setTextColor(ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(name)))
    }

    /** 更换喜用神 */
    fun setXiValue() {
        // Only saved cases can be edited, which matches the underline shown in bindOpinionViews.
        if (!mModel.isSaveCase) return
        WuXingCustomizeDialog(mContext, 2, mModel.baZiOpinion.xi, mModel.baZiOpinion.noteXi) { result ->
            WuXingConfirmDialog(
                mContext,
                "更换喜用神后，此次展示喜用神为：${result.ifEmpty { mModel.baZiOpinion.xi }}，重新排盘后将会按照系统计算进行喜用神展示，断事笔记也会根据您的选择修改。请确认是否修改？"
            ) {
                // An empty result clears the manual value, so the display falls back to the
                // computed xi.
                mModel.baZiOpinion.noteXi = result
                bindOpinionViews()
            }.show()
        }.show()
    }

    /** 更换忌用神 */
    fun setJiValue() {
        if (!mModel.isSaveCase) return
        WuXingCustomizeDialog(mContext, 3, mModel.baZiOpinion.ji, mModel.baZiOpinion.noteJi) { result ->
            WuXingConfirmDialog(
                mContext,
                "更换忌用神后，此次展示忌用神为：${result.ifEmpty { mModel.baZiOpinion.ji }}，重新排盘后将会按照系统计算进行忌用神展示，断事笔记也会根据您的选择修改。请确认是否修改？"
            ) {
                // An empty result clears the manual value, so the display falls back to the
                // computed ji.
                mModel.baZiOpinion.noteJi = result
                bindOpinionViews()
            }.show()
        }.show()
    }

    fun bindOpinionViews() {
        // 日柱和阴阳直接设置
        view?.findViewById<TextView>(R.id.tvRiZhuValue)?.text = mModel.baZiOpinion.riZhu
        view?.findViewById<TextView>(R.id.tvYinYangValue)?.text = mModel.baZiOpinion.yinYang

        // 设置旺衰、格局、喜用神、忌用神（优先显示手动更改内容）
        view?.findViewById<TextView>(R.id.tvShuaiWangValue)?.text =
            mModel.baZiOpinion.noteWangSuai.ifEmpty { mModel.baZiOpinion.wangSuai }
        view?.findViewById<TextView>(R.id.tvGeJuValue)?.text =
            mModel.baZiOpinion.noteGeJu.ifEmpty { mModel.baZiOpinion.geJu }
        view?.findViewById<TextView>(R.id.tvXiValue)?.text =
            mModel.baZiOpinion.noteXi.ifEmpty { mModel.baZiOpinion.xi }
        view?.findViewById<TextView>(R.id.tvJiValue)?.text =
            mModel.baZiOpinion.noteJi.ifEmpty { mModel.baZiOpinion.ji }

        // 仅保存的命例显示下划线
        if (mModel.isSaveCase) {
            view?.findViewById<TextView>(R.id.tvShuaiWangValue)?.let {
                 // Assigning paintFlags replaces every existing flag, keeping only underline and
                 // anti-aliasing.
                 it.paintFlags =  Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            view?.findViewById<TextView>(R.id.tvGeJuValue)?.let {
                 it.paintFlags =  Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            view?.findViewById<TextView>(R.id.tvXiValue)?.let {
                 it.paintFlags =  Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            view?.findViewById<TextView>(R.id.tvJiValue)?.let {
                 it.paintFlags =  Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
        }

        // 计算并显示同党比例
        try {
            // If parsing or computing fails, the catch resets only the progress bar. The percent
            // labels keep whatever they showed before.
            val accomplicePercent = mModel.baZiOpinion.accomplice.toInt()
            val differentAccomplicePercent = mModel.baZiOpinion.differentAccomplice.toInt()

            // 转换为比例来计算百分比
            val total = (accomplicePercent + differentAccomplicePercent).toDouble()
            // Example: values 3 and 1 give a total of 4, so 3/4*100 shows 75% and 1/4*100 shows
            // 25%.
            val accompliceRatio = MathUtils.multiply2(accomplicePercent / total, 100.0, 0).toInt()
            val differentYiRatio = MathUtils.multiply2(differentAccomplicePercent / total, 100.0, 0).toInt()

            // 显示同党、异党百分比
            view?.findViewById<TextView>(R.id.tvTongDangPercent)?.text = "同党 ${accompliceRatio}%"
            view?.findViewById<TextView>(R.id.tvYiDangPercent)?.text = "异党 ${differentYiRatio}%"

            // 更新进度条
            view?.findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystem)?.setRatios(
                mModel.baZiOpinion.accomplice.toInt(),
                mModel.baZiOpinion.differentAccomplice.toInt()
            )
        } catch (e: Exception) {
            // 如果计算失败，进度条显示默认值
            view?.findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystem)?.setRatios(0, 0)
        }
    }

    /**
     * Reports whether this page is shown to the user. Only the VIP case acts. The view may not
     * exist yet, so a refresh that cannot run now is deferred through needsVipRefresh instead of
     * dropped.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && UserSession.instance.isVip) {
            // 检查视图是否已准备好
            if (view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlock) != null &&
                view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlock2) != null) {
                refreshOpinionViews()
            } else {
                // 视图还未创建，标记需要在 onViewCreated 后刷新
                needsVipRefresh = true
            }
        }
    }
}
