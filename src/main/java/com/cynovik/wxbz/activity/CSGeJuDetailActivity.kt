/*
 * Shows a BaZi pattern ("格局") report, loading it by celebrity id or by solar birth time and
 * filling the screen's text, chart and span views. init wires the back button, starts loadOpinion,
 * then binds the pattern tap handler. loadOpinion builds one of two API requests from the intent
 * extras; its success callback passes the response object to bindModel, and both callbacks dismiss
 * the loading indicator. bindModel stores the model in geJuModel, which the tap handler reads, and
 * finally posts updateLiuTongView so flow counts are read from the four-pillars view after its
 * list is set.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import com.cynovik.wxbz.entity.GeJuModel
import com.cynovik.wxbz.entity.GeJuResp
import com.cynovik.wxbz.util.SpanUtils
import kotlinx.android.synthetic.main.csactivity_ge_ju_detail.*
import org.jetbrains.anko.startActivity
import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.DecimalUtil.multiply2
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import core.framework.base.user.UserSession
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2

/**
 * 格局详情
 */
@SuppressLint("SetTextI18n")
class CSGeJuDetailActivity : AdActivity() {

    /**
     * Two entry points. Their extra keys are the ones loadOpinion reads, and a non-empty "key_id"
     * takes precedence over the solar-time extras.
     */
    companion object {
        fun startWithSolarTime(
            context: Context,
            solarTime: String,
            isSplitZiShi: Boolean
        ) {
            context.startActivity<CSGeJuDetailActivity>(
                Pair("key_solar_time", solarTime),
                Pair("key_is_split_zi_shi", isSplitZiShi)
            )
        }

        fun startWithId(context: Context, baZiCelebrityId: String) {
            context.startActivity<CSGeJuDetailActivity>(
                Pair("key_id", baZiCelebrityId)
            )
        }
    }

    /**
     * Stays null until bindModel runs. bindGeJuClick treats null as "still loading".
     */
    private var geJuModel: GeJuModel? = null

    override fun getLayoutResId(): Int = R.layout.csactivity_ge_ju_detail

    override fun init() {
        topBar.setTitle("格局")
        val backButton = topBar.addLeftBackImageButton()
        // The click is throttled, so taps within 400 ms of the last accepted one are dropped. A
        // Checkable view skips the throttle.
        backButton.setOnClickListener {
            // ignore repeated taps within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.getLastClickTime() > 400L || backButton is Checkable) {
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        loadOpinion()
        bindGeJuClick()
    }

    fun bindGeJuClick() {
        val geJuValueView = tvGeJuValue
        geJuValueView.setOnClickListener {
            // ignore repeated taps within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - geJuValueView.getLastClickTime() > 400L || geJuValueView is Checkable) {
                geJuValueView.setLastClickTime(currentTimeMillis)
                // A tap that arrives before the response has been bound shows a toast and opens no
                // dialog.
                val model = geJuModel ?: run {
                    Toast.makeText(this, "正在获取格局数据", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Null pattern name or paraphrase fall back to empty strings, so the dialog always
                // gets non-null text.
                HtmlParaphraseDialog(
                    mContext,
                    model.baZiOpinion?.geJu ?: "",
                    model.geJuParaphrase ?: ""
                ).show()
            }
        }
    }

    fun loadOpinion() {
        showPersistentLoading("正在加载")

        val id = intent.getStringExtra("key_id") ?: ""
        // An id selects the celebrity-opinion endpoint, which needs only the id. Otherwise the
        // personal endpoint needs solarTime, userId and the zi-hour split flag.
        val request = if (!TextUtils.isEmpty(id)) {
            SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/getBaZiCelebrityOpinion").apply {
                JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
                JhNDFĦJhNDFξĦ("baZiCelebrityId", id)
            }
        } else {
            val solarTime = intent.getStringExtra("key_solar_time")
            // A missing or empty solar time ends the screen before any request is sent.
            if (TextUtils.isEmpty(solarTime)) {
                Toast.makeText(this, "请重新选择您的信息", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            // Defaults to true when the extra is absent, and is sent to the server as 1 or 0.
            val isSplitZiShi = intent.getBooleanExtra("key_is_split_zi_shi", true)
            SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/getBaZiOpinion").apply {
                JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
                JhNDFĦJhNDFξĦ("userId", UserSession.instance.userId)
                JhNDFĦJhNDFξĦ("solarTime", solarTime)
                JhNDFĦJhNDFξĦ("isSplitZiShi", if (isSplitZiShi) 1 else 0)
            }
        }
        request.jQGEMXąjQGEMXதą(GeJuResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ(
                { resp ->
                    dismissLoading()
                    // Only code 200 counts as success. Any other code shows the server's msg in a
                    // warning dialog, and a failed call shows a fixed retry message.
                    if (resp.code == 200) {
                        bindModel(resp.obj)
                    } else {
                        showWarnDialog(topBar, resp.msg)
                    }
                },
                {
                    dismissLoading()
                    showWarnDialog(topBar, "未获取到格局数据，请退出重试")
                }
            )
    }

    /**
     * Fills every section from one model. The order matters only for the final post, which must
     * follow setListSiZhu.
     */
    fun bindModel(model: GeJuModel) {
        geJuModel = model
        tvCalenderDate?.text = "阳历：${model.solarTime}"
        tvZodiac?.text = "生肖：${model.animal}"
        tvLunarCalenderDate?.text = "农历：${model.baZi.lunarDateFormat}"

        viewFourPillars?.setListSiZhu(model.baZi.siZhuLiuTongList, false)

        val dayGan = model.baZiOpinion.tianGanDay
        // The day stem's element drives both the "命" label text and its colour resource.
        val dayGanWx = BaziHelper.getStemOrBranchElement(dayGan)
        tvWuXingMingGe?.text = "${dayGanWx}命"
        tvWuXingMingGe?.setTextColor(ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(dayGanWx)))

        tvGeJuValue?.text = "格局：${model.baZiOpinion.geJu}"
        tvShuaiWangValue?.text = "衰旺：${model.baZiOpinion.wangSuai}"
        tvTiaoHouValue?.text = "调候：${model.baZiOpinion.tiaoHouStatus}"

        viewFiveElementsRadar?.setValues(
            model.baZiOpinion.jingEnergy,
            model.baZiOpinion.muEnergy,
            model.baZiOpinion.shuiEnergy,
            model.baZiOpinion.huoEnergy,
            model.baZiOpinion.tuEnergy
        )

        // Both party counts are parsed from strings. For example, accomplice "3" and
        // differentAccomplice "1" give total 4.0, so the labels read 75% and 25%.
        try {
            val accomplice = Integer.parseInt(model.baZiOpinion.accomplice)
            val differentAccomplice = Integer.parseInt(model.baZiOpinion.differentAccomplice)
            val total = (accomplice + differentAccomplice).toDouble()
            val tongDangRatio = multiply2(accomplice / total, 100.0, 0).toInt()
            val yiDangRatio = multiply2(differentAccomplice / total, 100.0, 0).toInt()
            tvTongDangPercent?.text = "同党 ${tongDangRatio}%"
            tvYiDangPercent?.text = "异党 ${yiDangRatio}%"
            progressBarWXSystem?.setRatios(
                Integer.parseInt(model.baZiOpinion.accomplice),
                Integer.parseInt(model.baZiOpinion.differentAccomplice)
            )
        } catch (e: Exception) {
            progressBarWXSystem?.setRatios(0, 0)
        }

        // The colour and click span are set right after the pattern name is appended, so tapping
        // the sentence opens the same paraphrase dialog as tvGeJuValue.
        val tianGanDayDesc = SpanUtils().apply {
            append("该命局")
            append("${model.baZiOpinion.tianGanDay}${dayGanWx}")
            appendLine()
            append("生于")
            append("${model.baZiOpinion.diZhiMonth}月")
            appendLine()
            append("，格局：")
            append("${model.baZiOpinion.geJu}。")
            setForegroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.ColorDDA928
                )
            )
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    HtmlParaphraseDialog(
                        mContext,
                        model.baZiOpinion.geJu,
                        model.geJuParaphrase
                    ).show()
                }

                // Keeps the link drawn in the accent colour and without the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.ColorDDA928)
                    ds.isUnderlineText = false
                }
            })
        }
        // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
        // highlight removes the pressed background.
        tvMingGeDesc?.movementMethod = LinkMovementMethod.getInstance()
        tvMingGeDesc?.highlightColor = Color.TRANSPARENT
        tvMingGeDesc?.text = tianGanDayDesc.build()

        val shuaiWangDesc = SpanUtils().apply {
            append("该命局${model.baZiOpinion.wangSuaiDesc}，衰旺为:")
            append("${model.baZiOpinion.wangSuai}。")
            setForegroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.ColorDDA928
                )
            )
            // Separators divide the strength summary from the three 得势 lines that follow it.
            appendSeparator()
            append(model.baZiOpinion.deShiLing)
            appendSeparator()
            append(model.baZiOpinion.deShiDi)
            appendSeparator()
            append(model.baZiOpinion.deShiShi)
        }
        tvShuaiWangDesc.text = shuaiWangDesc.build()

        val tiaoHouDesc = SpanUtils().apply {
            append("调候用神为")
            append(model.baZiOpinion.tiaoHouPrimaryGod)
            appendLine()
            append("，该八字")
            // Each of the 透 and 藏 parts appears only when its field is non-empty. "无透藏" appears
            // only when both are empty.
            if (!TextUtils.isEmpty(model.baZiOpinion.tiaoHouTouGan)) {
                append("透")
                append(model.baZiOpinion.tiaoHouTouGan)
                appendLine()
            }
            if (!TextUtils.isEmpty(model.baZiOpinion.tiaoHouCangGan)) {
                append("藏")
                append(model.baZiOpinion.tiaoHouCangGan)
                appendLine()
            }
            if (TextUtils.isEmpty(model.baZiOpinion.tiaoHouTouGan) && TextUtils.isEmpty(model.baZiOpinion.tiaoHouCangGan)) {
                append("无透藏")
            }
            append("。调候水平")
            append("${model.baZiOpinion.tiaoHouStatus}。")
            setForegroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.ColorDDA928
                )
            )
        }
        tvTiaoHouDesc?.text = tiaoHouDesc.build()

        // post defers the read until after the current UI work, so refreshCounts sees the pillars
        // just set by setListSiZhu.
        viewFourPillars?.post { updateLiuTongView() }
    }

    /**
     * Counts come from viewFourPillars after refreshCounts. If the view is absent, the rating
     * falls back to a count of 7.
     */
    private fun updateLiuTongView() {
        viewFourPillars?.refreshCounts()
        val liuTongCount = viewFourPillars?.getCountLiuTong() ?: 7
        // Thresholds are checked from high to low. For example, 8 flows fails ">= 9", matches ">=
        // 7", and is rated 较佳.
        val desc = when {
            liuTongCount >= 9 -> "极佳"
            liuTongCount >= 7 -> "较佳"
            liuTongCount >= 4 -> "中等"
            else -> "不佳"
        }
        tvLiuTongValue?.text = "流通：$desc"

        // Flow and obstacle counts are read from the view again here, so this sentence uses the
        // view's values directly rather than the fallback used for the rating.
        val liuTongDesc = SpanUtils().apply {
            append("十组流通关系中，有")
            append("${viewFourPillars?.getCountLiuTong()}组流通")
            appendLine()
            append("，")
            append("${viewFourPillars?.getCountZhangAi()}组障碍")
            appendLine()
            append("，流通性")
            append("$desc。")
            setForegroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.ColorDDA928
                )
            )
        }
        tvLiuTongDesc?.text = liuTongDesc.build()
    }
}
