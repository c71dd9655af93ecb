/*
 * Shows one case's chart and the report for it. The case comes from the fragment arguments, and
 * its chart data comes from a Gson string in preferences. initKotlinWidget first sets up
 * listeners, the price config and the grid adapter. It then loads the case and chart off the main
 * thread and draws them. After that it calls loadUseCount, whose success chains into
 * loadReportDetail; the returned report status decides whether the generate panel or the result
 * panel shows. generateReport spends one use locally before its request, and refundUseCount gives
 * it back on failure paths. EventBus events re-run the count or detail load.
 */
package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.CSReportSelectionDialog
import com.cynovik.wxbz.dialog.GenerateReportTipsDialog
import com.cynovik.wxbz.dialog.ReportLoadingBottomDialog
import com.cynovik.wxbz.dialog.SystemTipsDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.GenerateReportStatusResp
import com.cynovik.wxbz.entity.ReportDetailNewModel
import com.cynovik.wxbz.entity.ReportDetailNewResp
import com.cynovik.wxbz.entity.SiZhuLiuTongModel
import com.cynovik.wxbz.entity.TabEntity
import com.cynovik.wxbz.entity.UseCountModel
import com.cynovik.wxbz.entity.UseCountResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.entity.event.ServerPriceConfigModel
import com.cynovik.wxbz.entity.event.ServerPriceConfigResp
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.loginAndVip.ui.CSReportPayActivity
import com.cynovik.wxbz.util.data.SiZhuLiuTongRelationsUtils
import com.cynovik.wxbz.view.DualColorRatioProgressBar
import com.cynovik.wxbz.view.FourPillarsCirculationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp as HttpClient
import common.rx.lifecycle.AutoDispose as DisposeHelper
import core.framework.base.user.UserSession
import app.main.module.util.PrefsStore
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.DecimalUtil as ArithUtils
import app.ui.main.fragment.ReportDetailFragment
import com.app.common.base.BaseFragment
import com.app.common.base.BaseFragment as CoreFragment
import app.bazi.core.adapter.BaZiListAdapter3 as ComposingStickAdapter
import app.bazi.core.adapter.TabPagerAdapter

@SuppressLint("SetTextI18n")
class CSReportDetailTabFragment : CoreFragment() {
    /**
     * Mirrors the last value passed to setUserVisibleHint; loadReportDetail reads it to decide
     * whether the tips dialog may show right away.
     */
    private var isVisibleToUser = false
    private var basicModel: CSBasicModel? = null
    /**
     * Set by the selection dialog just before generateReport; createLoadingDialog passes it as
     * text to the loading dialog.
     */
    var reportType = 0
    private var caseModel: ComposingStickCaseModel? = null
    /**
     * lateinit: initResultAdapter must run before updateCaseViews, or setList throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapterInfo: ComposingStickAdapter

    /**
     * Null until loadUseCount succeeds; showGenerateTips treats null as zero uses left and sends
     * the user to the pay branch.
     */
    private var useCountModel: UseCountModel? = null
    /**
     * Set after a finished report is bound and cleared once the tips dialog shows, so the dialog
     * appears once, either immediately or on the next visible hint.
     */
    private var pendingReload = false
    /**
     * Filled only by a successful loadServerConfig; while null, the pay branch shows a retry tip
     * instead of opening the pay screen.
     */
    private var serverPriceConfig: ServerPriceConfigModel? = null

    private var pagerAdapter: TabPagerAdapter?=null
    /**
     * Kept so bindReportDetail can remove the previous page listener before adding a new one on a
     * later bind.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Replaced with a new list on each bind, not cleared, so the new pager adapter never shares a
     * list with the old one.
     */
    private var fragments = ArrayList<BaseFragment>()
    private var titles = ArrayList<String>()
    private val tabEntities = ArrayList<CustomTabEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists, so doEvent and doEventMessage can
        // receive posts.
        registerEventBus()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_cs_report_detail_tab
    }

    /**
     * Listeners and adapter are set up before the coroutine starts, so mAdapterInfo exists when
     * updateCaseViews later calls setList.
     */
    override fun initKotlinWidget() {
        initClickListeners()
        loadServerConfig()
        initResultAdapter()

        // The argument read, preference read and JSON parse run on the IO dispatcher; all field
        // writes and view updates happen back on Main.
        lifecycleScope.launch(Dispatchers.IO){
            val loadedCase = arguments?.getSerializable("key_model") as ComposingStickCaseModel?
            val prefsStore = PrefsStore(mContext, "sp_name_cs_detail_data")
            // Holds a Gson-serialized CSBasicModel; when the stored string is empty, Gson returns
            // null, and updateCaseViews then only clears the case name.
            val s = prefsStore.getString3("key_composing_stick_model", "")
            val loadedBasic = Gson().fromJson(s, CSBasicModel::class.java)
            withContext(Dispatchers.Main) {
                caseModel = loadedCase
                basicModel = loadedBasic
                // The fields are assigned before these calls because loadUseCount's success path
                // calls loadReportDetail, which reads caseModel.
                updateCaseViews()
                loadUseCount()
            }
        }
    }

    fun initClickListeners() {
        // Tapping generate goes through showGenerateTips, which checks the case and use count
        // before any request.
        view?.findViewById<TextView>(R.id.tvGenerateReport)?.let {
            it.setOnClickListener(object :
                CheckDoubleClickListener(400, fun(_: View) {
                    showGenerateTips()
                }) {})
        }
        view?.findViewById<TextView>(R.id.tvReportExample)?.let {
            it.setOnClickListener(object : CheckDoubleClickListener(400, fun(_: View) {
            }) {})
        }

        view?.findViewById<TextView>(R.id.tvZodiac)?.let {
            it.setOnClickListener(object : CheckDoubleClickListener(400, fun(_: View) {
                // The animal text is the key into ConstantStr.ZODIAC_CONFIGS_ANIMAL; a missing
                // animal or key yields an empty tip.
                val animal = basicModel?.baZiUserCase?.animal?:""
                showTip(it,String.format(ConstantStr.ZODIAC_CONFIGS_ANIMAL[animal]?:""))
            }) {})
        }
    }


    /**
     * Without a case it shows a message and stops. Otherwise the tips dialog's right action picks
     * one of three ways: the report-type selection when uses remain, the pay screen, or a retry
     * tip.
     */
    fun showGenerateTips() {
        if (null == caseModel){
            showSuccessDialog(requireView().findViewById<TextView>(R.id.tvGenerateReport),"\u8bf7\u5148\u9009\u62e9\u6848\u4f8b")
            return
        }
        val dialog = GenerateReportTipsDialog(mContext, object : GenerateReportTipsDialog.TipListener {
            override fun doRightEvent(dialog: GenerateReportTipsDialog) {
                // Example: remainCount 0, or useCountModel still null, takes the else branch;
                // remainCount 2 opens the selection dialog.
                if ((useCountModel?.remainCount ?: 0) > 0) {
                    CSReportSelectionDialog(mContext, listener = { type, userSelectYear ->
                        reportType = type
                        generateReport(type = type, userSelectYear = userSelectYear)
                    }).show()
                } else {
                    if (serverPriceConfig != null) {
                        CSReportPayActivity.start(mContext, serverPriceConfig!!)
                    } else {
                        showTip(requireView().findViewById<TextView>(R.id.tvGenerateReport),"\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u751f\u6210")
                    }
                }
            }
        })
        dialog.show()
    }
    /**
     * Header row placed first in the pillar grid; titleValue is set so it can be told apart from
     * the data rows that follow.
     */
    private fun buildTitleModel(): BaZiListOnSiZhuModel {
        val titleModel = BaZiListOnSiZhuModel()
        titleModel.titleValue = true
        titleModel.title = "\u65e5\u671f"
        titleModel.zhuXin = "\u4e3b\u661f"
        titleModel.tianGan = "\u5929\u5e72"
        titleModel.diZhi = "\u5730\u652f"
        titleModel.kongWang = "\u7a7a\u4ea1"
        titleModel.naYin = "\u7eb3\u97f3"
        return titleModel
    }

    /**
     * Fills the date texts, zodiac icon, pillar grid, party ratio bar and circulation view from
     * basicModel. With a null basicModel only the case name is set, to empty.
     */
    fun updateCaseViews() {
        view?.findViewById<TextView>(R.id.tvCaseName)?.let {
            it.text = basicModel?.baZiUserCase?.caseName?:""
        }
        val data2 = basicModel
        if (null != data2) {
            view?.findViewById<TextView>(R.id.tvCalenderDate)?.let {
                it.text = "公历：${data2.baZiUserCase?.solarCalendar}"
            }
            view?.findViewById<TextView>(R.id.tvZodiac)?.let {
                it.text =  "生肖：${data2.baZiUserCase?.animal}"
            }
            view?.findViewById<TextView>(R.id.tvLunarCalenderDate)?.let {
                it.text =  "农历：${data2.baZiUserCase?.lunarDateFormat}"
            }

            val animal = basicModel?.baZiUserCase?.animal?:""
            val zodiacRes = BaziHelper.getZodiacIconRes(animal)
            // getZodiacIconRes returning -1 is treated as no icon, and the image is hidden instead
            // of showing a stale one.
            if(zodiacRes==-1){
                view?.findViewById<ImageView>(R.id.ivZodiacImg)?.let {
                    it.visibility = View.GONE
                }
            }else{
                view?.findViewById<ImageView>(R.id.ivZodiacImg)?.let {
                    it.setImageResource(zodiacRes)
                    it.visibility = View.VISIBLE
                }
            }
            // The header row is followed by every pillar row, shown in the five-column grid set up
            // in initResultAdapter.
            val newList = ArrayList<BaZiListOnSiZhuModel>()
            newList.add(buildTitleModel())
            newList.addAll(data2.baZiListOnSiZhu)
            mAdapterInfo.setList(newList)
            // accomplice and differentAccomplice are parsed with toInt; if parsing fails, the
            // catch block zeroes the bar and leaves the percentage texts unchanged.
            try {
                val zhengGuan = data2.baZiOpinion?.accomplice?.toInt()?:0
                val qiSha = data2.baZiOpinion?.differentAccomplice?.toInt()?:0
                val total = zhengGuan + qiSha
                // Example: zhengGuan 3 and qiSha 1 give total 4. 0.75 times 100 through
                // ArithUtils.multiply2 with scale argument 0 then toInt gives 75, and likewise 25,
                // shown as 75% and 25%.
                val zhengGuanPercent = ArithUtils.multiply2(zhengGuan / total.toDouble(), 100.0, 0).toInt()
                val qiShaPercent = ArithUtils.multiply2(qiSha / total.toDouble(), 100.0, 0).toInt()
                view?.findViewById<TextView>(R.id.tvTongDangPercent)?.let {
                    it.text = "同党 ${zhengGuanPercent}%"
                }
                view?.findViewById<TextView>(R.id.tvYiDangPercent)?.let {
                    it.text = "异党 ${qiShaPercent}%"
                }
                view?.findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystem)?.let {
                    it.setRatios(zhengGuan, qiSha)
                }
            }catch (e:Exception){
                view?.findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystem)?.let {
                    it.setRatios(0, 0)
                }
            }
            // One SiZhuLiuTongModel is built per pillar, in the same order as baZiListOnSiZhu, for
            // the circulation view.
            val siZhuLiuTongModelList = ArrayList<SiZhuLiuTongModel>()
            basicModel?.baZiListOnSiZhu?.forEach { model->
                val zhuXinArray = model.fuXin.split("\n")
                val tianGan = model.tianGan
                val diZhi = model.diZhi
                val zhuXin = model.zhuXin
                val fuXin = if (zhuXinArray.isNotEmpty()) zhuXinArray[0] else ""
                // The restriction for each pillar comes only from its own stem and branch pair.
                val restriction = SiZhuLiuTongRelationsUtils.getRestrictiveRelation(model.tianGan, model.diZhi)
                val siZhuLiuTongModel = SiZhuLiuTongModel(tianGan, diZhi, zhuXin, fuXin, restriction)
                siZhuLiuTongModelList.add(siZhuLiuTongModel)
            }
            view?.findViewById<FourPillarsCirculationView>(R.id.viewFourPillars)?.setListSiZhu(siZhuLiuTongModelList)
        }
    }

    /**
     * 加载当前剩余案例解析量
     */
    fun loadUseCount() {
        // On success the dialog stays open, because loadReportDetail dismisses it. Both failure
        // paths dismiss it here.
        showNonCancelableDialog("正在加载...")
        HttpClient.postForm("featureUse/getCountOnUserVipType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().getUserId())
            .add("type", 1)
            .asClass(UseCountResp::class.java)
            .to(DisposeHelper.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    if (resp.code == 200) {
                        // object is a Kotlin keyword, so the response field is written in
                        // backticks.
                        useCountModel = resp.`object`
                        val remainCount = useCountModel?.remainCount ?: 0
                        view?.findViewById<TextView>(R.id.tvUseCount)?.let {
                            it.text = "剩余:${useCountModel?.remainCount ?: 0}"
                        }
                        view?.findViewById<TextView>(R.id.tvUseCount)?.let {
                            // The counter is hidden when no uses remain, for example remainCount 0
                            // or a negative value.
                            it.visibility = if (remainCount <= 0) View.GONE else View.VISIBLE
                        }
                        // The detail load is chained only after a successful count, so
                        // useCountModel is set before any report status is handled.
                        loadReportDetail()
                    } else {
                        dismissLoadingDialog()
                        view?.findViewById<TextView>(R.id.tvUseCount)?.let {
                            it.text = "剩余:0"
                        }
                        view?.findViewById<TextView>(R.id.tvUseCount)?.let {
                            it.visibility = View.GONE
                        }
                        // Code 01 marks a non-200 reply, and 02 in the error callback marks a
                        // request failure.
                        Toast.makeText(requireActivity(), "案例解析使用次数获取失败：01", Toast.LENGTH_SHORT).show()
                        // With no count there is no detail load, so the generate panel is shown.
                        showViewState()
                    }
                },
                { e ->
                    dismissLoadingDialog()
                    view?.findViewById<TextView>(R.id.tvUseCount)?.let {
                        it.text = "剩余:0"
                    }
                    view?.findViewById<TextView>(R.id.tvUseCount)?.let {
                        it.visibility = View.GONE
                    }
                    Toast.makeText(requireActivity(), "案例解析使用次数获取失败：02", Toast.LENGTH_SHORT)
                        .show()
                    showViewState()
                }
            )
    }

    /**
     * Fetches the price config needed by the pay branch of showGenerateTips. Both callbacks
     * dismiss any loading dialog, and a non-200 reply leaves serverPriceConfig unchanged.
     */
    fun loadServerConfig() {
        HttpClient.postForm("api/bsServerConfigApi/getAppServerConfig")
            .add("appKey","YOUR_APP_ID")
            .add("serverType","5")
            .add("isGetVipAccNum","1")
            .asClass(ServerPriceConfigResp::class.java)
            .to(DisposeHelper.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoadingDialog()
                    if (resp.code == 200) {
                        serverPriceConfig = resp.data
                    }
                },
                { e -> dismissLoadingDialog() }
            )
    }

    /**
     * Needs caseModel's dateFormat and sex. If either is missing, it shows a toast and returns
     * before any request. isShowLoadingDialog adds a cancelable dialog, and isEventBusLoad changes
     * what a finished report does.
     */
    private fun loadReportDetail(isShowLoadingDialog: Boolean=false,isEventBusLoad: Boolean=false) {
        val solarTime = caseModel?.dateFormat
        val sex = caseModel?.sex ?: -1
        // -1 stands in for a null sex, so a missing caseModel also fails this check.
        if(sex == -1 || TextUtils.isEmpty(solarTime)){
            dismissLoadingDialog()
            Toast.makeText(requireActivity(), "未获取到排盘信息", Toast.LENGTH_SHORT).show()
            return
        }
        if(isShowLoadingDialog){
            showCancelableDialog("正在获取案例解析")
        }

        //获取排盘报告解析详情
        HttpClient.postForm("api/baZi/getPaiPanReportOnDataType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().getUserId())
            .add("solarTime", solarTime)
            .add("sex", sex)
            .asClass(ReportDetailNewResp::class.java)
            .to(DisposeHelper.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoadingDialog()
                    if (resp.code == 200) {
                        // Status 1 binds or announces the report. -1 refunds a use, and -2 returns
                        // to the generate panel. Any other value shows the result panel without
                        // binding tabs.
                        when (resp.obj.reportStatus) {
                            1 -> {
                                showViewState(2)
                                val jsonData = Gson().toJson(resp.obj)
                                // The whole report is cached as JSON in the same preferences file
                                // as the case data before event 10009 is posted, so a receiver can
                                // read it.
                                PrefsStore(mContext,"sp_name_cs_detail_data").putString2("key_cs_report_detail_model",jsonData)
                                // Loads triggered by event 10008 only post 10009 and do not
                                // rebuild the tabs.
                                if(isEventBusLoad){
                                    EventBus.getDefault().post(EventBusBean(10009))
                                }else{
                                    bindReportDetail(resp.obj)
                                    // Set first, then cleared at once when visible. Otherwise
                                    // setUserVisibleHint shows the dialog later.
                                    pendingReload = true
                                    if (isVisibleToUser) {
                                        pendingReload = false
                                        showSystemTips()
                                    }
                                }
                            }
                            -1 -> {
                                showViewState()
                                // Adds back the use that generateReport deducted locally and
                                // updates the counter text.
                                refundUseCount()
                                Toast.makeText(requireActivity(), "案例解析生成失败，消耗的次数已返还至您账户", Toast.LENGTH_SHORT).show()
                            }
                            -2 -> {
                                showViewState()
                            }
                            else -> {
                                showViewState(1)
                            }
                        }
                    } else {
                        showViewState()
                    }
                },
                { e ->
                    dismissLoadingDialog()
                    showViewState()
                }
            )
    }

    /**
     * 页面状态控制
     */
    private fun showViewState( state: Int=0) {
        // Only state 0 shows the generate panel; 1, 2 or any other value shows the result panel.
        when (state) {
            0 -> {
                requireView().findViewById<ConstraintLayout>(R.id.viewResult).visibility=View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.viewGenerate).visibility=View.VISIBLE
            }
            else -> {
                requireView().findViewById<ConstraintLayout>(R.id.viewResult).visibility=View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.viewGenerate).visibility=View.GONE
            }
        }
    }

    /**
     * 生成报告 （案例解析扣次数）
     */
    fun generateReport(isRepeatGenerate:Int?=0, type: Int, userSelectYear: String) {
        // The request is sent with caseModel fields, but this guard checks basicModel.
        if(null == basicModel){
            showSuccessDialog(requireView().findViewById<TextView>(R.id.tvGenerateReport),"未获取到排盘信息")
            return
        }
        // Local decrement before the request, for example 3 to 2 shown at once; the failure paths
        // call refundUseCount to add it back.
        useCountModel?.let {
            it.remainCount = it.remainCount - 1
        }
        requireView().findViewById<TextView>(R.id.tvUseCount).text = "剩余:${useCountModel?.remainCount}"
        // Created and shown before the request; both callbacks dismiss it.
        val dialog = createLoadingDialog()
        HttpClient.postForm("api/baZi/savePaiPanReportOnDataType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().getUserId())
            .add("solarTime",caseModel?.solarTime)
            .add("zaoZiTime",caseModel?.dateFormat)
            .add("sex",caseModel?.sex)
            .add("reportName",caseModel?.caseName)
            .add("isRepeatGenerate", isRepeatGenerate)
            .add("reportType", type)
            .add("userSelectYear", userSelectYear)
            .asClass(GenerateReportStatusResp::class.java)
            .to(DisposeHelper.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoadingDialog()
                    dialog.dismiss()
                    if (resp.code == 200) {
                        // The envelope code and data.status are checked in turn. On success,
                        // loadReportDetail re-reads the report, and its status decides which panel
                        // shows.
                        if (resp.data.status==200) {
                            loadReportDetail()
                        } else {
                            val tips = "生成失败(03)：${resp.msg}"
                            Toast.makeText(requireActivity(), tips, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        val tips = "生成失败(01)：${resp.msg}"
                        Toast.makeText(requireActivity(), tips, Toast.LENGTH_SHORT).show()
                        refundUseCount()
                    }

                },
                { err ->
                    dialog.dismiss()
                    dismissLoadingDialog()
                    val tips = "生成失败(02)：${err.message}"
                    Toast.makeText(requireActivity(), tips, Toast.LENGTH_SHORT).show()
                    refundUseCount()
                }
            )
    }

    /**
     * apply shows the dialog at once; the caller owns dismissing it.
     */
    private fun createLoadingDialog(): ReportLoadingBottomDialog {
        return ReportLoadingBottomDialog(mContext,reportType.toString()).apply {
            show()
        }
    }

    /**
     * Five-column grid. It must run before updateCaseViews, which fills mAdapterInfo.
     */
    fun initResultAdapter(){
        mAdapterInfo = ComposingStickAdapter()
        view?.findViewById<RecyclerView>(R.id.rvComposingStick)?.let {
            it.layoutManager = GridLayoutManager(mContext, 5)
        }
        view?.findViewById<RecyclerView>(R.id.rvComposingStick)?.let {
            it.adapter = mAdapterInfo
        }
    }

    /**
     * Counterpart of the decrement in generateReport. It changes only the local model and text,
     * with no request.
     */
    private fun refundUseCount() {
        useCountModel?.let {
            it.remainCount = it.remainCount + 1
        }

        view?.findViewById<TextView>(R.id.tvUseCount)?.let {
            it.text = "剩余:${useCountModel?.remainCount}"
        }
    }

    /**
     * Runs on the main thread because every branch touches views. Tag 99995 reloads the count,
     * 100036 renames the case, and 10008 reloads the detail with a dialog in event mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            99995 -> {
                loadUseCount()
            }
            100036 -> {
                // object1 must be a String, or the cast throws ClassCastException.
                basicModel?.baZiUserCase?.caseName = event.object1 as String
                requireView().findViewById<TextView>(R.id.tvCaseName).text = basicModel?.baZiUserCase?.caseName?:""
            }
            10008->{ //加载案例解析详情
                loadReportDetail(true,true)
            }
        }
    }

    /**
     * Any UserEvent reloads the count, which on success chains into the report detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        loadUseCount()
    }

    private fun showSystemTips(){
        SystemTipsDialog(mContext).show()
    }

    /**
     * Records visibility and shows a deferred tips dialog once, clearing pendingReload so a later
     * hint does not repeat it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser && pendingReload) {
            pendingReload = false
            showSystemTips()
        }
    }

    /**
     * Rebuilds all tabs: a fixed first tab with ReportDetailFragment, then one
     * CSReportWebInfoFragment per paiPanReportVos entry, keyed by its index. Example: 3 entries
     * give 4 titles, 4 fragments and 4 tab entries.
     */
    private fun bindReportDetail(model: ReportDetailNewModel) {
        titles = ArrayList()
        fragments = ArrayList()
        tabEntities.clear()

        titles.add("基础信息")
        fragments.add(ReportDetailFragment.newInstance(false))

        model.paiPanReportVos.forEachIndexed { index, reportModel ->
            titles.add(reportModel.dataTypeName)
            fragments.add(CSReportWebInfoFragment.newInstance(false,index))
        }

        for (i in 0 until titles.size) {
            tabEntities.add(TabEntity(titles[i]))
        }
        // A new adapter on childFragmentManager is built for each bind from the fresh lists.
        pagerAdapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        view?.findViewById<ViewPager>(R.id.viewPager)?.let {
            it.adapter = pagerAdapter
        }
        view?.findViewById<CommonTabLayout>(R.id.tabLayout)?.let {
            it.setTabData(tabEntities)
        }
        view?.findViewById<CommonTabLayout>(R.id.tabLayout)?.let {
            it.currentTab = 0
        }
        view?.findViewById<CommonTabLayout>(R.id.tabLayout)?.let {
            // Tab taps move the pager, and the page listener below moves the tab, keeping both on
            // the same index.
            it.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    view?.findViewById<CommonTabLayout>(R.id.tabLayout)?.let {
                        it.currentTab = position
                    }
                    view?.findViewById<ViewPager>(R.id.viewPager)?.let {
                        it.currentItem = position
                    }
                }

                override fun onTabReselect(position: Int) {

                }
            })
        }
        view?.findViewById<ViewPager>(R.id.viewPager)?.let {
            // Removing the stored listener first means repeated binds leave one page listener, not
            // one per bind.
            pageChangeListener?.let { old -> it.removeOnPageChangeListener(old) }
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    view?.findViewById<CommonTabLayout>(R.id.tabLayout)?.let {
                        it.currentTab = position
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            }.also { l -> pageChangeListener = l })
        }
    }


    companion object {
        /** The case travels under "key_model", which initKotlinWidget reads back. */
        fun newInstance(caseModel: ComposingStickCaseModel): CSReportDetailTabFragment {
            val fragment = CSReportDetailTabFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_model", caseModel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
