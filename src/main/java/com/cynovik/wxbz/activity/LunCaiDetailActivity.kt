/*
 * Shows a wealth reading ("论财") for one birth chart, loaded either by a saved case id or from full
 * birth details passed as intent extras. The companion starters put the extras into the intent,
 * and init() builds the list grid and then calls loadData(), which reads the extras back.
 * loadData() hands them to the request chain under "api/paiPan/getBaZiWealth". On a 200 response,
 * it fills the screen through bindBasicInfo(), populateViews() and updateRatioBars(), in that
 * order. The model field stays null until bindBasicInfo() runs, and the 格局 click handler checks it
 * before opening the paraphrase dialog.
 */
package com.cynovik.wxbz.activity

import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.bazi.common.util.ButtonStyler
import app.main.module.util.PrefsStore
import app.common.base.ResourceLookup.click.lastClickTime
import app.main.module.util.DecimalUtil.multiply2
import com.core.base.adapter.LunCaiGanZhiAdapter
import core.framework.base.user.UserSession
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import com.cynovik.wxbz.entity.GridSpaceItemDecoration
import com.cynovik.wxbz.entity.LunCaiDetailModel
import com.cynovik.wxbz.entity.LunCaiDetailResp
import com.cynovik.wxbz.entity.LunCaiGanZhiModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.util.FuncEnum
import app.main.module.util.FuncUsageStore
import com.cynovik.wxbz.util.SpanUtils
import kotlinx.android.synthetic.main.activity_lun_cai_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2

/**
 * Screen for one chart's wealth reading; all of its data comes from a single response, and the
 * helper methods below turn the response fields into spans and colors.
 */
@SuppressLint("SetTextI18n")
class LunCaiDetailActivity : AdActivity() {

    companion object {
        /**
         * Opens the screen for a saved case; only "key_is_case_id" is set, so loadData() sends
         * "userWealthId" and skips the birth-detail checks.
         */
        fun startWithCaseId(context: Context, caseId: Long) {
            context.startActivity<LunCaiDetailActivity>(
                "key_is_case_id" to caseId
            )
        }

        /**
         * Opens the screen from raw birth details; no case id extra is set, so loadData() reads -1
         * and takes the full-parameter branch.
         */
        fun start(
            context: Context,
            caseName: String,
            solarCalendar: String,
            solarTime: String,
            address: String,
            latitude: String,
            longitude: String,
            sex: Int,
            isDST: Int,
            isSplitZiShi: Boolean
        ) {
            // The keys here must match the ones read in loadData(); isSplitZiShi goes in as a
            // Boolean and is turned into 1 or 0 there.
            context.startActivity<LunCaiDetailActivity>(
                "key_solar_calendar" to solarCalendar,
                "key_solar_time" to solarTime,
                "key_address" to address,
                "key_latitude" to latitude,
                "key_longitude" to longitude,
                "key_sex" to sex,
                "key_case_name" to caseName,
                "key_is_dst" to isDST,
                "key_is_split_zi_shi" to isSplitZiShi
            )
        }
    }


    override fun getLayoutResId(): Int = 2131492935

    /**
     * Set only in bindBasicInfo() after a successful response; setupGeJuClick() reads it to tell
     * whether data has arrived yet.
     */
    private var model: LunCaiDetailModel? = null

    /**
     * The order matters: setupGanZhiList() must run before loadData(), because populateViews()
     * writes to the lateinit adapter it creates.
     */
    override fun init() {
        topBar.setTitle("八字论财")
        val backButton: View = topBar.addLeftBackImageButton()
        // Ignore repeated taps within 400 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // For example, a tap at 1000 ms stores 1000, a tap at 1300 ms is dropped because 300
            // is not over 400, and a tap at 1500 ms passes; a Checkable view passes every time.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        setupGanZhiList()
        loadData()
        setupGeJuClick()
    }

    /**
     * Attaches a debounced click to the 格局 value, which can be tapped before the response arrives.
     */
    fun setupGeJuClick() {
        val geJuView: View = tvGeJuValue
        // Ignore repeated taps within 400 ms
        geJuView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - geJuView.lastClickTime > 400L || geJuView is Checkable) {
                geJuView.lastClickTime = currentTimeMillis
                // A null model means no successful response has been bound yet, so a toast is
                // shown instead of an empty dialog.
                if (model == null) {
                    Toast.makeText(this@LunCaiDetailActivity, "正在获取论财数据", Toast.LENGTH_SHORT).show()
                } else {
                    HtmlParaphraseDialog(
                        mContext,
                        model?.baZiOpinion?.geJu ?: "",
                        model?.baZiOpinion?.geJuParaphrase ?: ""
                    ).show()
                }
            }
        }
    }

    private lateinit var mDaCaiGanZhiAdapter: LunCaiGanZhiAdapter

    /**
     * The grid has six columns, matching the six 流年/大运/four-pillar items that populateViews()
     * builds, so they fill one row.
     */
    fun setupGanZhiList() {
        mDaCaiGanZhiAdapter = LunCaiGanZhiAdapter()
        val layoutManager = GridLayoutManager(this, 6)
        rvGanZhi.layoutManager = layoutManager
        rvGanZhi.addItemDecoration(GridSpaceItemDecoration(6, 6, 6))
        rvGanZhi.adapter = mDaCaiGanZhiAdapter
    }
    /**
     * Usage of the wealth function is recorded each time this screen is destroyed, whether or not
     * loading succeeded.
     */
    override fun onDestroy() {
        super.onDestroy()
        FuncUsageStore.recordUse(FuncEnum.FUNC_LUN_CAI)
    }
    fun loadData() {
        val solarCalendar = intent.getStringExtra("key_solar_calendar")
        val solarTime = intent.getStringExtra("key_solar_time")
        val address = intent.getStringExtra("key_address")
        val latitude = intent.getStringExtra("key_latitude")
        val longitude = intent.getStringExtra("key_longitude")
        val isDST = intent.getIntExtra("key_is_dst", 0)
        // -1 marks "no saved case"; start() never sets this key, so it always gets this default.
        val caseId = intent.getLongExtra("key_is_case_id", -1)
        val caseName = intent.getStringExtra("key_case_name") ?: ""
        val sex = intent.getIntExtra("key_sex", 0)
        // The preference defaults to on, so with no stored value the request gets isAnimalLiChun =
        // 1.
        val isAnimalLiChun =  if(PrefsStore(mContext, "sp_name_constant").getBoolean2("key_switch_zodiac_li_chun",true)) 1 else 0
        // A missing extra also counts as on, giving 1.
        val isSplitZiShi =  if(intent.getBooleanExtra("key_is_split_zi_shi",true)) 1 else 0
        // Only a negative id requires birth details; a missing date or time then closes the screen
        // before any request is built.
        if (caseId < 0) {
            if (TextUtils.isEmpty(solarCalendar) || TextUtils.isEmpty(solarTime)) {
                Toast.makeText(this, "请选择您的信息", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        }
        // Each path of the callbacks below dismisses this loading state, whether the result
        // succeeds, fails or errors.
        showPersistentLoading("正在加载")
        val request = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/paiPan/getBaZiWealth")
        request.JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
        // With a positive id, only the saved case is referenced. Otherwise, every birth field is
        // sent along with isSave = 1.
        if (caseId > 0) {
            request.JhNDFĦJhNDFξĦ("userWealthId", caseId)
        } else {
            request.JhNDFĦJhNDFξĦ("wealthName", caseName)
            request.JhNDFĦJhNDFξĦ("isSave", 1)
            request.JhNDFĦJhNDFξĦ("solarCalendar", solarCalendar)
            request.JhNDFĦJhNDFξĦ("solarTime", solarTime)
            request.JhNDFĦJhNDFξĦ("address", address)
            request.JhNDFĦJhNDFξĦ("latitude", latitude)
            request.JhNDFĦJhNDFξĦ("longitude", longitude)
            request.JhNDFĦJhNDFξĦ("sex", sex)
            request.JhNDFĦJhNDFξĦ("isDST", isDST)
            request.JhNDFĦJhNDFξĦ("isSplitZiShi", isSplitZiShi)
            request.JhNDFĦJhNDFξĦ("isAnimalLiChun", isAnimalLiChun)
        }
        // The chain receives the response class and two lambdas: the first handles a
        // LunCaiDetailResp, and the second handles an error.
        request.jQGEMXąjQGEMXதą(LunCaiDetailResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ({resp:LunCaiDetailResp->
                dismissLoading()
                // Binding order matters: bindBasicInfo() stores the model first, and
                // populateViews() needs the adapter created in init().
                if (resp.code == 200) {
                    val data = resp.obj
                    bindBasicInfo(data)
                    populateViews(data)
                    updateRatioBars(data)
                    // The event is posted only when the chart came from raw details rather than a
                    // saved case id.
                    if (caseId <= 0) {
                        EventBus.getDefault().post(EventBusBean(100037))
                    }
                } else {
                    // A non-200 code shows the server message and binds nothing, so model stays
                    // null.
                    showWarnDialog(topBar, resp.msg)
                }
            },{e->
                dismissLoading()
                Toast.makeText(this, "未获取到论财数据，请退出重试", Toast.LENGTH_SHORT).show()
            })
    }
    /**
     * Returns the text before the first newline. For example, "甲\n乙" gives "甲", and null gives "".
     */
    fun firstLine(text: String?): String {
        return text?.split("\n")?.firstOrNull() ?: ""

    }

    /**
     * Picks the first line that contains 财 and appends the "(藏)" marker. If no line contains 财, or
     * raw is null, the result is an empty builder. For example, "比肩\n正财" yields "正财" followed by
     * "(藏)".
     */
    fun buildCaiSpan(raw: String?): SpannableStringBuilder {
        val line = raw?.split("\n")?.firstOrNull { it.contains("财") } ?: return SpannableStringBuilder()
        val spanUtils = SpanUtils()
        spanUtils.append(line)
        spanUtils.append("(藏)")
        spanUtils.setFontSize(10, true)
        return spanUtils.create()
    }

    /**
     * Unlike buildCaiSpan(), this keeps the whole text, newlines included, when any part of it
     * contains 财; otherwise it returns "".
     */
    fun filterCaiText(raw: String?): String {
        val line = raw?.takeIf { it.contains("财") }
        return line ?: ""
    }
    /**
     * Fills the header, pillars, radar and the three descriptive paragraphs, and stores data in
     * model so the 格局 click handler can use it.
     */
    fun bindBasicInfo(data: LunCaiDetailModel) {
        model = data
        tvName?.text = data.baZi.caseName
        tvCalenderDate?.text = "公历：${data.baZi.solarCalendar}"
        tvZodiac?.text = "生肖：${data.baZi.animal}"
        tvLunarCalenderDate?.text = "农历：${data.baZi.lunarCalendar}"

        val zodiacRes = ButtonStyler.getZodiacIconRes(data.baZi.animal)
        // -1 from the lookup means the animal has no icon, so the image is hidden rather than left
        // showing an old one.
        if (zodiacRes == -1) {
            ivZodiacImg?.visibility = View.GONE
        } else {
            ivZodiacImg?.setImageResource(zodiacRes)
            ivZodiacImg?.visibility = View.VISIBLE
        }

        viewFourPillars?.setListSiZhu(data.baZi.siZhuLiuTongList, false)
        // The day stem's element drives both the "X命" label and its color, so both always come
        // from the same lookup.
        val wuXing = ButtonStyler.getStemOrBranchElement(data.baZiOpinion.tianGanDay)
        tvWuXingMingGe?.text = "${wuXing}命"
        tvWuXingMingGe?.setTextColor(
            ContextCompat.getColor(
                mContext, ButtonStyler.getElementColorRes(wuXing)
            )
        )
        tvGeJuValue?.text = "格局：${data.baZiOpinion.geJu}"
        tvShuaiWangValue?.text = "衰旺：${data.baZiOpinion.wangSuai}"
        tvTiaoHouValue?.text = "调候：${data.baZiOpinion.tiaoHouStatus}"

        // The radar takes the energies in the order jing, mu, shui, huo, tu, while populateViews()
        // gives the pie chart jing, shui, mu, huo, tu.
        viewFiveElementsRadar?.setValues(
            data.baZiOpinion.jingEnergy,
            data.baZiOpinion.muEnergy,
            data.baZiOpinion.shuiEnergy,
            data.baZiOpinion.huoEnergy,
            data.baZiOpinion.tuEnergy
        )

        val minGeSpanUtils = SpanUtils()
        minGeSpanUtils.append("该命局")
        minGeSpanUtils.append(
            data.baZiOpinion.tianGanDay + wuXing
        )
        minGeSpanUtils.appendLine()
        minGeSpanUtils.append("生于")
        minGeSpanUtils.append(
            data.baZiOpinion.diZhiMonth + "月"
        )
        minGeSpanUtils.appendLine()
        minGeSpanUtils.append("，格局：")
        minGeSpanUtils.append(
            data.baZiOpinion.geJu + "。"
        )
        // Calls on the builder run in sequence after each append; the color and click span are set
        // right after the 格局 text is appended.
        minGeSpanUtils.setForegroundColor(ContextCompat.getColor(mContext, 2131099736))
        minGeSpanUtils.setClickSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {
                HtmlParaphraseDialog(
                    mContext,
                    data.baZiOpinion.geJu,
                    data.baZiOpinion.geJuParaphrase
                ).show()
            }

            // The override keeps the color from the same resource id and removes the default link
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, 2131099736)
                ds.isUnderlineText = false
            }
        })
        // A ClickableSpan in a TextView only reacts to taps when LinkMovementMethod is set, and
        // the transparent highlight hides the press background.
        tvMingGeDesc?.movementMethod = LinkMovementMethod.getInstance()
        tvMingGeDesc?.highlightColor = Color.TRANSPARENT
        tvMingGeDesc?.text = minGeSpanUtils.create()

        val shuaiWangSpanUtils = SpanUtils()
        shuaiWangSpanUtils.append("该命局${data.baZiOpinion.wangSuaiDesc}，衰旺为:")
        shuaiWangSpanUtils.append(data.baZiOpinion.wangSuai + "。")
        shuaiWangSpanUtils.setForegroundColor(ContextCompat.getColor(mContext, 2131099736))
        shuaiWangSpanUtils.appendNewLine()
        shuaiWangSpanUtils.append(data.baZiOpinion.deShiLing)
        shuaiWangSpanUtils.appendNewLine()
        shuaiWangSpanUtils.append(data.baZiOpinion.deShiDi)
        shuaiWangSpanUtils.appendNewLine()
        shuaiWangSpanUtils.append(data.baZiOpinion.deShiShi)
        tvShuaiWangDesc.text = shuaiWangSpanUtils.create()

        val tiaoHouSpanUtils = SpanUtils()
        tiaoHouSpanUtils.append("调候用神为")
        tiaoHouSpanUtils.append(data.baZiOpinion.tiaoHouPrimaryGod)
        tiaoHouSpanUtils.appendLine()
        tiaoHouSpanUtils.append("，该八字")
        // The 透 and 藏 parts are each added only when present, and "无透藏" only when both are empty.
        // For example, touGan "壬" with an empty cangGan gives "…，该八字透壬。调候水平…".
        if (!TextUtils.isEmpty(data.baZiOpinion.tiaoHouTouGan)) {
            tiaoHouSpanUtils.append("透")
            tiaoHouSpanUtils.append(data.baZiOpinion.tiaoHouTouGan)
            tiaoHouSpanUtils.appendLine()
        }
        if (!TextUtils.isEmpty(data.baZiOpinion.tiaoHouCangGan)) {
            tiaoHouSpanUtils.append("藏")
            tiaoHouSpanUtils.append(data.baZiOpinion.tiaoHouCangGan)
            tiaoHouSpanUtils.appendLine()
        }
        if (TextUtils.isEmpty(data.baZiOpinion.tiaoHouTouGan) && TextUtils.isEmpty(data.baZiOpinion.tiaoHouCangGan)) {
            tiaoHouSpanUtils.append("无透藏")
        }
        tiaoHouSpanUtils.append("。调候水平")
        tiaoHouSpanUtils.append(data.baZiOpinion.tiaoHouStatus + "。")
        tiaoHouSpanUtils.setForegroundColor(ContextCompat.getColor(mContext, 2131099736))
        tvTiaoHouDesc?.text = tiaoHouSpanUtils.create()

        // The count is read on a later pass of the UI thread, after setListSiZhu() has been given
        // the four pillars, so refreshCounts() works on the new list.
        viewFourPillars?.post {
            updateLiuTongView(this@LunCaiDetailActivity)
        }
    }

    /**
     * Sets the 流通 label and sentence from the four-pillar view's counts; the context argument is
     * always this activity.
     */
    private fun updateLiuTongView(context: LunCaiDetailActivity) {
        context.viewFourPillars?.refreshCounts()
        val liuTong = context.viewFourPillars?.getCountLiuTong() ?: 7
        // For example, 9 or more gives 极佳, 7–8 gives 较佳, 4–6 gives 中等, and below 4 gives 不佳. A
        // missing view falls back to 7, which gives 较佳.
        val status = if (liuTong >= 9) "极佳" else if (liuTong >= 7) "较佳" else if (liuTong >= 4) "中等" else "不佳"
        context.tvLiuTongValue?.text = "流通：$status"
        val spanUtils = SpanUtils()
        spanUtils.append("十组流通关系中，有")
        spanUtils.append(context.viewFourPillars?.getCountLiuTong().toString() + "组流通")
        spanUtils.appendLine()
        spanUtils.append("，")
        spanUtils.append(context.viewFourPillars?.getCountZhangAi().toString() + "组障碍")
        spanUtils.appendLine()
        spanUtils.append("，流通性")
        spanUtils.append(status + "。")
        spanUtils.setForegroundColor(ContextCompat.getColor(context.mContext, 2131099736))
        context.tvLiuTongDesc?.text = spanUtils.create()
    }

    /**
     * Fills every section below the basic info. Sections whose data is null or empty are hidden,
     * so views shown for one response are hidden again if the next one lacks that data.
     */
    fun populateViews(data: LunCaiDetailModel) {
        tvSeekWealth1.text = htmlToText(data.seekWealth.content)
        tvSeekWealth2.text = htmlToText(data.seekWealth2.content)

        val opinion = data.baZiOpinion
        viewPieChartShiShen.setSectorPercentages(intArrayOf(opinion.jingEnergy,opinion.shuiEnergy, opinion.muEnergy, opinion.huoEnergy, opinion.tuEnergy), arrayOf(opinion.jingName,opinion.shuiName, opinion.muName, opinion.huoName, opinion.tuName))

        tvQiuCaiYiXiang.text = htmlToText(data.baZiWealth9.content)

        tvWBCaiFuValue.text = htmlToText(data.baZiWealth11.content)

        // Main-star cells use the full stem remark, which is empty unless it mentions 财; sub-star
        // cells use only the first branch-remark line that mentions 财.
        tvWBZhuXingYear.text = filterCaiText(data.baZi.tianGanYearRemark)
        tvWBZhuXingMonth.text = filterCaiText(data.baZi.tianGanMonthRemark)
        tvWBZhuXingDay.text = filterCaiText(data.baZi.tianGanDayRemark)
        tvWBZhuXingHour.text = filterCaiText(data.baZi.tianGanHourRemark)
        tvWBFuXingYear.text = buildCaiSpan(data.baZi.diZhiYearRemark)
        tvWBFuXingMonth.text = buildCaiSpan(data.baZi.diZhiMonthRemark)
        tvWBFuXingDay.text = buildCaiSpan(data.baZi.diZhiDayRemark)
        tvWBFuXingHour.text = buildCaiSpan(data.baZi.diZhiHourRemark)

        setRiskText(tvRiskZhuXingYear, data.baZi.tianGanYearRemark)
        setRiskText(tvRiskZhuXingMonth, data.baZi.tianGanMonthRemark)
        setRiskText(tvRiskZhuXingDay, data.baZi.tianGanDayRemark)
        setRiskText(tvRiskZhuXingHour, data.baZi.tianGanHourRemark)

        // Branch remarks are cut to their first line before the risk check, so terms on later
        // lines neither show nor change the color.
        setRiskText(tvRiskFuXingYear, data.baZi.diZhiYearRemark, firstLineOnly = true)
        setRiskText(tvRiskFuXingMonth, data.baZi.diZhiMonthRemark, firstLineOnly = true)
        setRiskText(tvRiskFuXingDay, data.baZi.diZhiDayRemark, firstLineOnly = true)
        setRiskText(tvRiskFuXingHour, data.baZi.diZhiHourRemark, firstLineOnly = true)

        tvRiskValue.text = htmlToText(data.baZiWealth10.content)

        tvWealthBearer.text = htmlToText(data.wealthBearer.content)

        val ygwfBuilder = SpanUtils()
        // The month branch plus its element forms the text shown as the 事业宫, for example "子" plus
        // its element.
        val shiyeGong = ButtonStyler.getStemOrBranchElement(data.baZi.diZhiMonth)
        val yinYangWuXing = "${data.baZi.diZhiMonth}$shiyeGong"
        ygwfBuilder.append("该命局事业宫为")
        ygwfBuilder.append(yinYangWuXing)
        ygwfBuilder.setForegroundColor(mContext.getColor(2131099730))
        ygwfBuilder.append("，所以事业贵人可以从两个方面寻找：")
        ygwfBuilder.appendNewLine()
        ygwfBuilder.append("1）以${yinYangWuXing}为喜之人")
        ygwfBuilder.appendNewLine()
        ygwfBuilder.append("2）")
        ygwfBuilder.append(data.wealthyBenefactor.content)
        ygwfBuilder.setForegroundColor(mContext.getColor(2131099730))
        ygwfBuilder.append("出生之人可以留意，符合上述要求的长辈、领导及合作伙伴。")
        tvWealthyBenefactor.text = ygwfBuilder.create()
        viewDiZhiRelation.setContentValue(data.baZi.diZhiMonth, data.wealthyBenefactor.content)

        // A null baZiWealth12 hides the whole 大财 block, and the grid adapter is then left with
        // whatever list it held before.
        if (data.baZiWealth12 == null) {
            viewRichLucky.visibility = View.GONE
        } else {
            viewRichLucky.visibility = View.VISIBLE
            tvDaCaiValue1.text = htmlToText(data.baZiWealth12?.content)
            val caiKuName = data.baZiWealth12?.title ?: ""
            val daCaiBuiler = SpanUtils()
            daCaiBuiler.append("原局或者大运流年见：")
            daCaiBuiler.append(caiKuName)
            daCaiBuiler.setForegroundColor(mContext.getColor(2131099745))
            daCaiBuiler.setFontSize(18, true)
            daCaiBuiler.append("冲财库")
            tvDaCaiValue2.text = daCaiBuiler.create()

            val items = listOf(
                Triple("流年", data.baZi.liuNianTianGan, data.baZi.liuNianDiZhi),
                Triple("大运", data.baZi.daYunTianGan, data.baZi.daYunDiZhi),
                Triple("年柱", data.baZi.tianGanYear, data.baZi.diZhiYear),
                Triple("月柱", data.baZi.tianGanMonth, data.baZi.diZhiMonth),
                Triple("日柱", data.baZi.tianGanDay, data.baZi.diZhiDay),
                Triple("时柱", data.baZi.tianGanHour, data.baZi.diZhiHour)
            )
            // An item is flagged when its branch equals the 财库 title. For example, a title "辰"
            // marks each entry whose branch is "辰", which can be more than one.
            mDaCaiGanZhiAdapter.setList(items.map {
                LunCaiGanZhiModel().apply {
                    title = it.first
                    tianGan = it.second
                    diZhi = it.third
                    chongCaiKu = it.third == caiKuName
                }
            })
        }

        tvFavorableRegion.text = htmlToText(data.favorableRegion.content)
        tvUnfavorableRegion.text = htmlToText(data.unfavorableRegion.content)

        // The shen-sha items are numbered from 1, with a blank line between items but none after
        // the last. For three items, last is 2, so separators follow items 0 and 1 only.
        if (data.careerShenSha.isEmpty()) {
            tvCareerShenSha.visibility = View.GONE
            tvCareerShenShaTitle.visibility = View.GONE
        } else {
            tvCareerShenSha.visibility = View.VISIBLE
            tvCareerShenShaTitle.visibility = View.VISIBLE
            val guanYinBuilder = SpanUtils()
            val last = data.careerShenSha.size - 1
            data.careerShenSha.forEachIndexed { i, item ->
                guanYinBuilder.append("${i + 1}、该命局带")
                guanYinBuilder.append(item.title)
                guanYinBuilder.setForegroundColor(mContext.getColor(2131099730))
                guanYinBuilder.append("，" + item.content)
                if (i < last) {
                    guanYinBuilder.appendNewLine()
                    guanYinBuilder.appendNewLine()
                }
            }
            tvCareerShenSha.text = guanYinBuilder.create()
        }

        // Same layout as the shen-sha list above, but for the xiong-sha items and their own title
        // view.
        if (data.careerXiongSha.isEmpty()) {
            tvCareerXiongSha.visibility = View.GONE
            tvCareerXiongShaTitle.visibility = View.GONE
        } else {
            tvCareerXiongShaTitle.visibility = View.VISIBLE
            tvCareerXiongSha.visibility = View.VISIBLE
            val pozhiBuilder = SpanUtils()
            val last = data.careerXiongSha.size - 1
            data.careerXiongSha.forEachIndexed { i, item ->
                pozhiBuilder.append("${i + 1}、该命局带")
                pozhiBuilder.append(item.title)
                pozhiBuilder.setForegroundColor(mContext.getColor(2131099730))
                pozhiBuilder.append("，" + item.content)
                if (i < last) {
                    pozhiBuilder.appendNewLine()
                    pozhiBuilder.appendNewLine()
                }
            }
            tvCareerXiongSha.text = pozhiBuilder.create()
        }
    }

    /**
     * An empty or null result clears the text but leaves the previous text color in place.
     */
    fun setRiskText(tv: TextView, raw: String?, firstLineOnly: Boolean = false) {
        val text = if (firstLineOnly) firstLine(raw) else raw
        if (text.isNullOrEmpty()) {
            tv.text = ""
            return
        }
        tv.text = text
        // Text containing any one of the four terms gets the first color; all other text gets the
        // second.
        if (listOf("劫财", "七杀", "偏财", "伤官").any { text.contains(it) }) {
            tv.setTextColor(ContextCompat.getColor(mContext, 2131099730))
        } else {
            tv.setTextColor(ContextCompat.getColor(mContext, 2131099701))
        }
    }

    /**
     * Every "div" substring is replaced with "span" before parsing, including any that appear in
     * the text content; null gives an empty string.
     */
    fun htmlToText(html: String?): CharSequence {
        return if (html != null) Html.fromHtml(html.replace("div", "span"), Html.FROM_HTML_MODE_COMPACT) else ""
    }

    /**
     * Computes 同党/异党 percentages and feeds the same two counts to both ratio bars.
     */
    fun updateRatioBars(data: LunCaiDetailModel) {
        try {
            val tongDang = data.baZiOpinion.accomplice.toInt()
            val yiDang = data.baZiOpinion.differentAccomplice.toInt()
            // For example, 3 and 1 give a total of 4.0, so the ratios passed to multiply2 with
            // 100.0 are 0.75 and 0.25.
            val total = (tongDang + yiDang).toDouble()
            val tongPercent = multiply2(tongDang / total, 100.0, 0).toInt()
            val yiPercent = multiply2(yiDang / total, 100.0, 0).toInt()

            tvTongDangPercent?.text = "同党 $tongPercent%"
            tvYiDangPercent?.text = "异党 $yiPercent%"
            progressBarWXSystem?.setRatios(data.baZiOpinion.accomplice.toInt(), data.baZiOpinion.differentAccomplice.toInt())

            tvTongDangPercentLunCai?.text = "同党 $tongPercent%"
            tvYiDangPercentLunCai?.text = "异党 $yiPercent%"
            progressBarWXSystemLunCai?.setRatios(data.baZiOpinion.accomplice.toInt(), data.baZiOpinion.differentAccomplice.toInt())
        } catch (e: Exception) {
            progressBarWXSystem?.setRatios(0, 0)
            progressBarWXSystemLunCai?.setRatios(0, 0)
        }
    }
}
