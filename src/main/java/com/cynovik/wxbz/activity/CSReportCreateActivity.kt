/*
 * Runs a screen where a logged-in user picks a saved case, a report type and a year, then asks the
 * server to generate a case analysis report. On start it requests the user's remaining use count
 * and the price settings. Both replies feed the same usage-tips text. A case arrives either as the
 * "key_model" intent extra or through an EventBus event, and each arrival rebuilds the year
 * choices. Generating takes one use off the local count before the request. The use is given back
 * when the server fails or reports a duplicate, and a duplicate can be confirmed to resend the
 * request with the repeat flag set.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import core.framework.base.user.UserSession as ZwUserInfoManager
import app.bazi.common.util.ButtonStyler as EntityUtil
import app.main.module.util.DateUtil as ServerTimeUtil
import app.common.base.ResourceLookup.click.lastClickTime
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.CSReportSelListPopupWindow
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.dialog.GenerateReportTipsDialog
import com.cynovik.wxbz.dialog.ReportLoadingBottomDialog
import com.cynovik.wxbz.entity.CommonModel
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.GenerateReportStatusResp
import com.cynovik.wxbz.entity.UseCountModel
import com.cynovik.wxbz.entity.UseCountResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.entity.event.ServerPriceConfigModel
import com.cynovik.wxbz.entity.event.ServerPriceConfigResp
import com.cynovik.wxbz.loginAndVip.ui.CSReportPayActivity
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.util.SpanUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
class CSReportCreateActivity : AdActivity() {

    /**
     * The chosen case, or null when none is chosen. Every action that needs a case checks this
     * field and shows a warning instead of going on.
     */
    private var caseModel: ComposingStickCaseModel? = null
    /**
     * Filled by fetchUseCount. After that, generateReport and refundUseCount change remainCount
     * locally without asking the server again.
     */
    private var useCount: UseCountModel? = null
    /**
     * Stays null until fetchServerPriceConfig succeeds. The pay screen can only be opened once it
     * is set.
     */
    private var priceConfig: ServerPriceConfigModel? = null
    /**
     * Built by initYearList from the case's year. A list item's position is the index stored in
     * yearIndex.
     */
    private var yearList: ArrayList<CommonModel> = arrayListOf()
    /**
     * The position picked in the report-type popup. It starts at 0, which is the first entry of
     * the type list.
     */
    private var reportType: Int = 0
    /**
     * The position in yearList that the year popup opens on.
     */
    private var yearIndex: Int = 0

    override fun getLayoutResId(): Int = R.layout.activity_cs_report_create

    /**
     * Click handlers are set before the two requests start, so buttons work while data is loading.
     * caseModel must be assigned before initYearList runs, because the year range is read from it.
     */
    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("案例解析")
        topBar.addLeftBackImageButton().clickWithTrigger(400L) { finish() }

        setupClickListeners()
        fetchUseCount()
        fetchServerPriceConfig()

        val model = intent.getSerializableExtra("key_model") as ComposingStickCaseModel?
        if (model != null) {
            caseModel = model
            initYearList()
            bindCaseModel(model)
        }
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tvReportExample).clickWithTrigger(400L) {
            // Opens a sample report for the current report type. It needs no chosen case, so this
            // click is not guarded like the others.
            CSReportDetailTabActivity.start(mContext, "", 0, true, reportType.toString())
        }

        findViewById<TextView>(R.id.tvGenerateReport).clickWithTrigger(400L) {
            showGenerateTipsDialog()
        }

        // Clears the chosen case and shows the "add case" area again. reportType is kept. The year
        // label is set back to the current year, but yearList is left as it is.
        findViewById<ImageView>(R.id.ivResetCase).clickWithTrigger(400L) {
            findViewById<LinearLayout>(R.id.viewAddReport).visibility = View.VISIBLE
            caseModel = null
            yearIndex = 0
            findViewById<TextView>(R.id.tvReportYear).text = "${ServerTimeUtil.getCurrentYear()}年"
        }

        // Passes 0 for both counts when the use-count request has not returned yet.
        findViewById<LinearLayout>(R.id.viewAddReport).clickWithTrigger(400L) {
            SelectComposingStickCaseActivity.start(
                mContext,
                remainCount = useCount?.remainCount ?: 0,
                totalCount = useCount?.haveNumber ?: 0
            )
        }

        findViewById<TextView>(R.id.tvReportType).clickWithTrigger(400L) {
            if (caseModel == null) {
                showWarnDialog(findViewById(R.id.topBar), "请先选择案例")
            } else {
                showReportTypePopup()
            }
        }

        findViewById<TextView>(R.id.tvReportYear).clickWithTrigger(400L) {
            if (caseModel == null) {
                showWarnDialog(findViewById(R.id.topBar), "请先选择案例")
            } else {
                showYearPopup()
            }
        }
    }

    // Ignores clicks that arrive within [time] ms of the previous one (checkable views are never throttled)
    private fun <T : View> T.clickWithTrigger(time: Long, block: () -> Unit) {
        // lastClickTime is one shared imported property, not a value kept per view. A click on any
        // throttled view therefore also blocks clicks on the others. With a time of 400, a click
        // at 1000 ms blocks clicks until 1401 ms.
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > time || this is Checkable) {
                lastClickTime = currentTimeMillis
                block()
            }
        }
    }

    /**
     * Shows the loading indicator that either request's callback may later close. On code 200 the
     * count is stored and the tips are redrawn. Any other code, or an error, shows "剩余:0" plus a
     * toast tagged 01 or 02.
     */
    private fun fetchUseCount() {
        showLoading("正在加载...")
        RxHttp.postForm("featureUse/getCountOnUserVipType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", ZwUserInfoManager.getInstance().userId)
            .add("type", 1)
            .asClass(UseCountResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp ->
                dismissLoading()
                if (resp.code == 200) {
                    useCount = resp.`object`
                    findViewById<TextView>(R.id.tvUseCount).text = "剩余:${useCount?.remainCount}"
                    showPriceTips()
                } else {
                    findViewById<TextView>(R.id.tvUseCount).text = "剩余:0"
                    toast("案例解析使用次数获取失败：01")
                }
            }, {
                dismissLoading()
                findViewById<TextView>(R.id.tvUseCount).text = "剩余:0"
                toast("案例解析使用次数获取失败：02")
            })
    }

    /**
     * This request opens no loading indicator of its own. It still calls dismissLoading, so
     * whichever of the two requests returns first closes the indicator. A reply that is not code
     * 200 leaves priceConfig null.
     */
    private fun fetchServerPriceConfig() {
        RxHttp.postForm("api/bsServerConfigApi/getAppServerConfig")
            .add("appKey", "YOUR_APP_ID")
            .add("serverType", "5")
            .add("isGetVipAccNum", "1")
            .asClass(ServerPriceConfigResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp ->
                dismissLoading()
                if (resp.code == 200) {
                    priceConfig = resp.data
                    showPriceTips()
                }
            }, {
                dismissLoading()
            })
    }

    /**
     * Rebuilds the whole text each time it is called. Both fetch callbacks call it, so the one
     * that returns last sets the final text. Until the config arrives, Kotlin's string template
     * prints the prices as "null".
     */
    private fun showPriceTips() {
        findViewById<TextView>(R.id.tvUseTips).text = SpanUtils()
            .append("1.非会员可单次购买案例解析，单次收费：${priceConfig?.normalPrice}元。").newLine().newLine()
            .append("2.会员用户开通后免费赠送案例解析使用次数，使用完毕后可使用会员价：${priceConfig?.memberPrice}元生成一次。【会员专属】").newLine().newLine()
            .append("3.您可以选择案例解析输出的内容，如果您还有更多需求可以通过反馈中心与我们联系。").newLine().newLine()
            .append("4.您还可以根据自己的意愿来选择案例解析的具体日期。").newLine().newLine()
            .append("5.每份案例解析均通过古籍+论八字排盘大数据分析得出。每份案例解析都是独一无二的。").newLine().newLine()
            .append("6.案例解析生成过程时间3-5分钟时间，如您等待时间过久后续可通过解析列表查看详细案例解析内容！").newLine()
            .build()
    }

    /**
     * isRepeatGenerate is 0 on a normal request and 1 when the duplicate dialog is confirmed.
     */
    private fun generateReport(isRepeatGenerate: Int? = 0) {
        if (caseModel == null) {
            showWarnDialog(findViewById(R.id.topBar), "请先选择案例")
            return
        }
        // The year is taken from the label, not from yearIndex. For example, "2024年" becomes
        // "2024".
        val reportDate = findViewById<TextView>(R.id.tvReportYear).text.toString().replace("年", "")
        if (reportType < 0) {
            showWarnDialog(findViewById(R.id.topBar), "请先选择案例解析类型")
            return
        }
        if (TextUtils.isEmpty(reportDate)) {
            showWarnDialog(findViewById(R.id.topBar), "请先选择案例解析日期")
            return
        }

        // One use is deducted up front and given back if generation does not go through
        useCount?.let { it.remainCount = it.remainCount - 1 }
        findViewById<TextView>(R.id.tvUseCount).text = "剩余:${useCount?.remainCount}"

        // The bottom dialog is shown before the request starts. Every reply path has to dismiss it
        // itself.
        val loadingDialog = createLoadingDialog()
        RxHttp.postForm("api/baZi/savePaiPanReportOnDataType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", ZwUserInfoManager.getInstance().userId)
            .add("solarTime", caseModel?.solarTime)
            .add("zaoZiTime", caseModel?.dateFormat)
            .add("sex", caseModel?.sex)
            .add("reportName", caseModel?.caseName)
            .add("isRepeatGenerate", isRepeatGenerate)
            .add("reportType", reportType)
            .add("userSelectYear", reportDate)
            .asClass(GenerateReportStatusResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp ->
                dismissLoading()
                if (resp.code == 200) {
                    // status 200 means the report was generated. status 202 means a matching
                    // report already exists.
                    when (resp.data.status) {
                        200 -> {
                            // This bottom dialog is separate from the one closed by
                            // dismissLoading and must be closed on its own.
                            loadingDialog.dismiss()
                            // The reset button can clear caseModel while the request is running.
                            // In that case the user is only told to check the list, and the detail
                            // screen is not opened.
                            if (caseModel == null || TextUtils.isEmpty(caseModel?.solarTime)) {
                                showTipDialog(findViewById(R.id.topBar), "生成成功，可前往解析列表查看结果")
                            } else {
                                CSReportDetailTabActivity.start(
                                    mContext, caseModel!!.dateFormat, caseModel!!.sex,
                                    reportType = reportType.toString(),
                                    reportId = resp.data.userReportId
                                )
                                finish()
                            }
                            // Posted on every status-200 reply, whether or not the detail screen
                            // was opened.
                            EventBus.getDefault().post(EventBusBean(100020))
                        }
                        // Nothing was generated, so the use deducted earlier is given back before
                        // asking whether to generate again.
                        202 -> {
                            refundUseCount()
                            loadingDialog.dismiss()
                            showRepeatTipsDialog()
                        }
                    }
                } else {
                    // A reply whose code is not 200 also gives the deducted use back.
                    loadingDialog.dismiss()
                    toast("生成失败(01)：${resp.msg}")
                    refundUseCount()
                }
            }, { e ->
                loadingDialog.dismiss()
                dismissLoading()
                toast("生成失败(02)：${e.message}")
                refundUseCount()
            })
    }

    /**
     * Undoes the deduction made in generateReport. If useCount is null, nothing changes and the
     * label shows "null".
     */
    private fun refundUseCount() {
        useCount?.let { it.remainCount = it.remainCount + 1 }
        findViewById<TextView>(R.id.tvUseCount).text = "剩余:${useCount?.remainCount}"
    }

    /**
     * Shows a confirmation dialog first. Its right button generates a report while uses remain.
     * Otherwise it opens the pay screen, or warns the user to retry if prices have not loaded yet.
     */
    private fun showGenerateTipsDialog() {
        if (caseModel == null) {
            showWarnDialog(findViewById(R.id.topBar), "请先选择案例")
            return
        }
        GenerateReportTipsDialog(mContext, object : GenerateReportTipsDialog.TipListener {
            override fun doRightEvent(dialog: GenerateReportTipsDialog) {
                // A null useCount counts as 0 remaining. For example, with 1 remaining,
                // generateReport drops it to 0, and the next confirmation goes to payment.
                if ((useCount?.remainCount ?: 0) > 0) {
                    generateReport()
                } else {
                    if (priceConfig != null) {
                        CSReportPayActivity.start(mContext, priceConfig!!)
                    } else {
                        showWarnDialog(findViewById(R.id.topBar), "请尝试重新生成")
                    }
                }
            }
        }).show()
    }

    private fun createLoadingDialog(): ReportLoadingBottomDialog {
        val dialog = ReportLoadingBottomDialog(mContext, reportType.toString())
        dialog.show()
        return dialog
    }

    /**
     * The content asks whether to generate again, because an identical report exists. Confirming
     * calls generateReport(1), which deducts another use.
     */
    private fun showRepeatTipsDialog() {
        CommonTipsDialog.showDialog(
            mContext, content = "您有一份案例解析与当前案例完全吻合，确认再次生成案例解析？",
            rightStr = "再次生成",
            rightColor = 2131100027,
            listener = object : CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    generateReport(1)
                }
            },
            imgRes = 2131231144
        )
    }

    /**
     * Hides the "add case" area and fills the case details. It also fills the four heavenly-stem
     * and four earthly-branch fields for year, month, day and hour.
     */
    private fun bindCaseModel(model: ComposingStickCaseModel) {
        findViewById<LinearLayout>(R.id.viewAddReport).visibility = View.GONE
        findViewById<TextView>(R.id.tvCaseName).text = model.caseName
        findViewById<TextView>(R.id.tvSex).text = EntityUtil.getGenderName(model.sex)
        findViewById<TextView>(R.id.tvDateTime).text = "公历：${model.getSolarTimeText()}"
        findViewById<TextView>(R.id.tvLunarDateTime).text = "农历：${model.getLunarDateFormat()}"
        findViewById<TextView>(R.id.tvZodiac).text = model.animal

        bindGanZhiField(findViewById(R.id.tvTianGanValue2), model.tianGanYear, model)
        bindGanZhiField(findViewById(R.id.tvTianGanValue3), model.tianGanMonth, model)
        bindGanZhiField(findViewById(R.id.tvTianGanValue4), model.tianGanDay, model)
        bindGanZhiField(findViewById(R.id.tvTianGanValue5), model.tianGanHour, model)

        bindGanZhiField(findViewById(R.id.tvDiZhiValue2), model.diZhiYear, model)
        bindGanZhiField(findViewById(R.id.tvDiZhiValue3), model.diZhiMonth, model)
        bindGanZhiField(findViewById(R.id.tvDiZhiValue4), model.diZhiDay, model)
        bindGanZhiField(findViewById(R.id.tvDiZhiValue5), model.diZhiHour, model)
    }

    /**
     * The text color and the end icon are both looked up on the model from the field's text.
     */
    private fun bindGanZhiField(view: TextView, text: String, model: ComposingStickCaseModel) {
        view.text = text
        view.setTextColor(ContextCompat.getColor(mContext, model.getColorInt(text)))
        EntityUtil.setEndIcon(mContext, view, model.getImgRes(text))
    }

    /**
     * The popup opens with the current reportType preselected. The label is marked selected while
     * the popup is open. A pick stores the position as reportType and shows that item's title.
     */
    private fun showReportTypePopup() {
        CSReportSelListPopupWindow(mContext, reportType, EntityUtil.fortuneTabs).apply {
            showAsDropDown(findViewById(R.id.tvReportType))
            findViewById<TextView>(R.id.tvReportType).isSelected = true
            setItemClickListener(object : CSReportSelListPopupWindow.ItemClickListener {
                override fun onDismiss() {
                    super.onDismiss()
                    findViewById<TextView>(R.id.tvReportType).isSelected = false
                }
                override fun onItemClick(window: CSReportSelListPopupWindow, adapter: BaseQuickAdapter<*, *>, view: View, selModel: CommonModel, i: Int) {
                    reportType = i
                    findViewById<TextView>(R.id.tvReportType).text = selModel.title
                    findViewById<TextView>(R.id.tvReportType).isSelected = false
                }
            })
        }
    }

    /**
     * Builds the list first if it is still empty. A pick stores its position and appends "年" to
     * the label, which generateReport removes again.
     */
    private fun showYearPopup() {
        if (yearList.isEmpty()) initYearList()
        CSReportSelListPopupWindow(mContext, yearIndex, yearList).apply {
            showAsDropDownAlignRight(findViewById(R.id.tvReportYear))
            findViewById<TextView>(R.id.tvReportYear).isSelected = true
            setItemClickListener(object : CSReportSelListPopupWindow.ItemClickListener {
                override fun onDismiss() {
                    super.onDismiss()
                    findViewById<TextView>(R.id.tvReportYear).isSelected = false
                }
                override fun onItemClick(window: CSReportSelListPopupWindow, adapter: BaseQuickAdapter<*, *>, view: View, selModel: CommonModel, i: Int) {
                    yearIndex = i
                    findViewById<TextView>(R.id.tvReportYear).text = "${selModel.title}年"
                    findViewById<TextView>(R.id.tvReportYear).isSelected = false
                }
            })
        }
    }

    /**
     * Lists years from the case's year, or 1924 without a case, up to 2099. maxYear is a count,
     * not a year. For example, case year 1990 gives 110 entries, 1990 to 2099. If the current year
     * is 2024, yearIndex becomes 34. If the current year is outside the range, yearIndex stays 0.
     */
    private fun initYearList() {
        yearIndex = 0
        yearList = arrayListOf()
        val minYear = caseModel?.year?.toInt() ?: 1924
        val maxYear = 2100 - minYear
        val currentYear = ServerTimeUtil.getCurrentYear().toInt()
        for (i in 0 until maxYear) {
            val year = i + minYear
            yearList.add(CommonModel(i, year.toString()))
            if (currentYear == year) yearIndex = i
        }
        findViewById<TextView>(R.id.tvReportYear).text = "${yearList[yearIndex].title}年"
    }

    /**
     * Runs on the main thread. Tag 10001 carries a newly chosen case in object1. Tag 99995 asks
     * for the use count to be reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            10001 -> {
                val model = event.`object1`
                if (model is ComposingStickCaseModel) {
                    // caseModel is assigned first because initYearList reads its year.
                    caseModel = model
                    bindCaseModel(model)
                    initYearList()
                }
            }
            99995 -> fetchUseCount()
        }
    }

    companion object {
        /**
         * A logged-in user gets this screen with no case extra, so they start by choosing a case.
         * Other users are sent to the login screen instead.
         */
        fun launch(context: Context) {
            if (ZwUserInfoManager.getInstance().isLogin) {
                context.startActivity<CSReportCreateActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
