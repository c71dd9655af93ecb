/*
 * Shows a two-person compatibility chart: two sets of four pillars, their luck-cycle rows,
 * comparison tables, cross-chart relationships and a two-series radar. Once launched with a record
 * id, init sets up every list adapter, then fills them from a bundled example file or from the
 * server. applyModel and bindModel copy one response into every view, and leftCase and rightCase
 * keep the two people shown. Tapping a switch icon sets editingRight and opens the case picker.
 * The chosen case comes back as an EventBus event, replaces one side in doEvent, and requestHePan
 * sends both sides to the server and redraws the screen.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import com.cynovik.wxbz.dialog.NounParaphraseDialog
import com.cynovik.wxbz.dialog.SystemTipsDialog
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.CorrelationsCaseModel
import com.cynovik.wxbz.entity.SCDaYunYearMapModel
import com.cynovik.wxbz.entity.SynastryChartDetailModel
import com.cynovik.wxbz.entity.SynastryChartDetailResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.util.SpanUtils
import com.cynovik.wxbz.util.singleClick
import com.cynovik.wxbz.view.HePanRadarView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import common.rx.lifecycle.AutoDispose as AutoDisposer
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import com.common.base.util.AssetUtil.readAssetText
import app.module.common.adapter.DaYunAdapter
import app.module.common.adapter.NaYinAdapter
import app.module.common.adapter.ShenShaAdapter
import app.module.common.adapter.SiZhuBasicAdapter
import app.module.common.adapter.SynastryDetailAdapter
import app.module.common.adapter.WuXingAdapter
import rxhttp.wrapper.param.RxHttp as HttpClient

/**
 * The screen's lateinit adapters must be built by the init… methods before bindModel runs, because
 * bindModel writes to all nine of them.
 */
class SynastryChartDetailActivity : AdActivity() {

    lateinit var mAdapterSiZhuBasic: SiZhuBasicAdapter
    lateinit var mAdapterSiZhu2Basic: SiZhuBasicAdapter
    lateinit var mAdapterDaYun: DaYunAdapter
    lateinit var mAdapterDaYun2: DaYunAdapter
    lateinit var mAdapterType: SynastryDetailAdapter
    lateinit var mAdapterSiZhu: SynastryDetailAdapter
    lateinit var mAdapterWuXing: WuXingAdapter
    lateinit var mAdapterShenSha: ShenShaAdapter
    lateinit var mAdapterNaYin: NaYinAdapter
    /**
     * The two people now on the chart, rebuilt from each loaded model and replaced one at a time
     * by picker events; requestHePan posts their id, time, sex and name fields.
     */
    var leftCase: ComposingStickCaseModel? = null
    var rightCase: ComposingStickCaseModel? = null
    /**
     * Says which side the next picked case replaces: true for rightCase, false for leftCase; the
     * two switch icons set it just before they open the picker.
     */
    var editingRight = false

    /**
     * Read from the launch extra; true means the data comes from a bundled asset, the example
     * markers stay visible and the switch icons get no click handlers.
     */
    var isExample = false

    // 待执行的跳转，-1 表示无
    var pendingAction = -1

    companion object {
        /**
         * Opens this screen only for a logged-in user, passing the id and example flag as extras;
         * otherwise it opens the login screen and drops the id.
         */
        fun start(context: Context, id: Long, isExample: Boolean = false) {
            if (UserSession.instance.isLogin()) {
                context.startActivity<SynastryChartDetailActivity>(
                    ("key_id" to id),
                    ("key_is_example" to isExample)
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_synastry_chart_detail

    /**
     * Runs the deferred action on the top bar's message queue, so it starts after the ad flow has
     * finished handling the skip.
     */
    override fun onAdSkipped() {
        super.onAdSkipped()
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            // At -1 it returns without resetting; values 1 and 2 both open the picker with
            // argument 1, and any other value is only cleared.
            if (pendingAction == -1) {
                return@post
            } else if (pendingAction == 1 || pendingAction == 2) {
                SelectComposingStickCaseActivity.start(mContext, 1)
            }
            pendingAction = -1
        }
    }

    /**
     * Sets up the top bar, checks the id, then builds the adapters before any data arrives,
     * because both data paths end in bindModel.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("合盘").setTextColor(Color.BLACK)
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(
            R.mipmap.iv_topbar_back, R.id.topbar_back
        ).singleClick {
            finish()
        }
        // A missing extra gives -1; any negative id shows a toast and stops here, so no recycler
        // or adapter is set up and nothing loads.
        val hePanId = intent.getLongExtra("key_id", -1)
        if (hePanId < 0) {
            Toast.makeText(this, "未获取到合盘数据", Toast.LENGTH_SHORT).show()
            return
        }
        showSystemTips()
        // The flag is read only after the id check, so an invalid launch never reaches either data
        // path.
        isExample = intent.getBooleanExtra("key_is_example", false)
        initBasicRecycler()
        initSiZhu2Recycler()
        initDaYunRecycler()
        initDaYun2Recycler()
        initTypeRecycler()
        initSiZhuRecycler()
        initWuXingRecycler()
        initShenShaRecycler()
        initNaYinRecycler()
        if (isExample) {
            // 示例数据从本地 json 读取
            lifecycleScope.launch(Dispatchers.IO) {
                val json = readAssetText(
                    "json_data/synastry_chart_example.json"
                )
                val model = Gson().fromJson(
                    json,
                    SynastryChartDetailModel::class.java
                )
                withContext(Dispatchers.Main) {
                    // The example markers show, then the model binds; the id is used only in the
                    // parse-failure message.
                    applyExampleImages(model, hePanId)
                }
            }
        } else {
            // For server data, all six example marker images are hidden before the request starts.
            findViewById<ImageView>(R.id.ivExample1).visibility = View.GONE
            findViewById<ImageView>(R.id.ivExample2).visibility = View.GONE
            findViewById<ImageView>(R.id.ivExample3).visibility = View.GONE
            findViewById<ImageView>(R.id.ivExample4).visibility = View.GONE
            findViewById<ImageView>(R.id.ivExample5).visibility = View.GONE
            findViewById<ImageView>(R.id.ivExampleWuXingRadar).visibility = View.GONE
            loadHePan(hePanId)
            // The switch icons are wired only in this branch, so the example chart cannot be
            // edited.
            bindExampleSwitchClicks()
        }
    }

    fun showSystemTips() {
        SystemTipsDialog(mContext).show()
    }

    /**
     * The first person's four pillars go in a single row of four columns; initSiZhu2Recycler sets
     * up the same layout for the second person.
     */
    fun initBasicRecycler() {
        mAdapterSiZhuBasic = SiZhuBasicAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhu).layoutManager =
            GridLayoutManager(mContext, 4)
        findViewById<RecyclerView>(R.id.rvSiZhu).adapter = mAdapterSiZhuBasic
    }

    fun initSiZhu2Recycler() {
        mAdapterSiZhu2Basic = SiZhuBasicAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhu2).layoutManager =
            GridLayoutManager(mContext, 4)
        findViewById<RecyclerView>(R.id.rvSiZhu2).adapter = mAdapterSiZhu2Basic
    }

    fun initDaYunRecycler() {
        mAdapterDaYun = DaYunAdapter()
        // Eight columns is only the first layout; bindModel replaces it with a span count equal to
        // the number of entries it gets.
        findViewById<RecyclerView>(R.id.rvDaYun).layoutManager = GridLayoutManager(mContext, 8)
        findViewById<RecyclerView>(R.id.rvDaYun).adapter = mAdapterDaYun
    }

    fun initDaYun2Recycler() {
        mAdapterDaYun2 = DaYunAdapter()
        findViewById<RecyclerView>(R.id.rvDaYun2).layoutManager =
            GridLayoutManager(mContext, 8)
        findViewById<RecyclerView>(R.id.rvDaYun2).adapter = mAdapterDaYun2
    }

    fun initTypeRecycler() {
        mAdapterType = SynastryDetailAdapter()
        findViewById<RecyclerView>(R.id.rvSCBasic).layoutManager =
            LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvSCBasic).adapter = mAdapterType
        // Only the mark icon in each row is tappable; the listener ignores taps on any other view.
        mAdapterType.addChildClickViewIds(R.id.ivSCMark)
        mAdapterType.setOnItemChildClickListener { _, view, position ->
            val item = mAdapterType.getItem(position)
            if (view.id == R.id.ivSCMark) {
                // The row at position 0 never opens a dialog, and neither does a row with an empty
                // paraphrase; every other row shows its title and paraphrase.
                if (position > 0 && !TextUtils.isEmpty(item.paraphrase)) {
                    NounParaphraseDialog(
                        mContext, item.title, item.paraphrase
                    ).show()
                }
            }
        }
    }

    fun initSiZhuRecycler() {
        mAdapterSiZhu = SynastryDetailAdapter()
        findViewById<RecyclerView>(R.id.rvSCSiZhu).layoutManager =
            LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvSCSiZhu).adapter = mAdapterSiZhu
        mAdapterSiZhu.addChildClickViewIds(R.id.ivSCMark)
        mAdapterSiZhu.setOnItemChildClickListener { _, view, position ->
            val item = mAdapterSiZhu.getItem(position)
            if (view.id == R.id.ivSCMark) {
                // Same rule as the basic table: position 0 and rows with no paraphrase text are
                // skipped.
                if (position > 0 && !TextUtils.isEmpty(item.paraphrase)) {
                    NounParaphraseDialog(
                        mContext, item.title, item.paraphrase
                    ).show()
                }
            }
        }
    }

    fun initWuXingRecycler() {
        mAdapterWuXing = WuXingAdapter()
        findViewById<RecyclerView>(R.id.rvSCWuXing).layoutManager =
            LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvSCWuXing).adapter = mAdapterWuXing
    }

    fun initShenShaRecycler() {
        mAdapterShenSha = ShenShaAdapter()
        findViewById<RecyclerView>(R.id.rvSCShenSha).layoutManager =
            LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvSCShenSha).adapter = mAdapterShenSha
    }

    fun initNaYinRecycler() {
        mAdapterNaYin = NaYinAdapter()
        findViewById<RecyclerView>(R.id.rvSCNaYin).layoutManager =
            LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvSCNaYin).adapter = mAdapterNaYin
    }

    fun bindExampleSwitchClicks() {
        // editingRight must be set before the picker opens, because the picked case comes back
        // later through doEvent, which reads the flag to choose the side.
        findViewById<ImageView>(R.id.ivSwitchCase).singleClick {
            editingRight = false
            SelectComposingStickCaseActivity.start(mContext, 1)
        }
        findViewById<ImageView>(R.id.ivSwitchCase2).singleClick {
            editingRight = true
            SelectComposingStickCaseActivity.start(mContext, 1)
        }
    }

    /**
     * Loads a saved chart by id with a form POST; autoDisposeOnDestroy drops the callbacks once
     * the activity is destroyed, so no view is touched after that.
     */
    fun loadHePan(id: Long) {
        val loadingDialog = showReportLoading("正在加载...")
        HttpClient.postForm("api/paiPan/getUserHePan").add(
            "appid", "YOUR_APP_ID"
        ).add("userId", UserSession.instance.userId)
            .add("hePanId", id)
            .asClass(
                SynastryChartDetailResp::class.java
            ).`as`(
                AutoDisposer.autoDisposeOnDestroy(this@SynastryChartDetailActivity)
            ).subscribe({ resp: SynastryChartDetailResp ->
                dismissLoading()
                // Both the base loading state and the returned dialog are closed before the
                // response code is checked, so the spinner is gone on every outcome.
                loadingDialog.dismiss()
                // Only code 200 binds; the id goes along as a string so a mapping error can report
                // which record failed.
                if (resp.code == 200) {
                    applyModel(resp.obj, id.toString())
                } else {
                    loadingDialog?.dismiss()
                    dismissLoading()
                    Toast.makeText(
                        this@SynastryChartDetailActivity,
                        "加载失败(01)：" + resp.msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            ) { throwable: Throwable ->
                loadingDialog?.dismiss()
                dismissLoading()
                Toast.makeText(
                    this@SynastryChartDetailActivity,
                    "加载失败(02)：" + throwable.message, Toast.LENGTH_SHORT
                ).show()
            }
    }

    /**
     * Rebuilds both case records from the model's left and right maps before binding, so a later
     * switch can compare ids and resend the unchanged side as it is.
     */
    fun applyModel(model: SynastryChartDetailModel, id: String) {
        // The try also covers bindModel, so a null field or a binding error anywhere shows one
        // toast with the id instead of escaping.
        try {
            leftCase = ComposingStickCaseModel().apply {
                this.id = model.contentLeftMap.userCaseId
                sex = model.contentLeftMap.sex
                caseName = model.contentLeftMap.userCaseName
                solarTime = model.contentLeftMap.solarTime
            }
            rightCase = ComposingStickCaseModel().apply {
                this.id = model.contentRightMap.userCaseId
                sex = model.contentRightMap.sex
                caseName = model.contentRightMap.userCaseName
                solarTime = model.contentRightMap.solarTime
            }
            bindModel(model)
        } catch (e: Exception) {
            dismissLoading()
            Toast.makeText(
                this@SynastryChartDetailActivity,
                "数据解析失败:" + id,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Fills every view from one model; it is called on first load (through applyModel) and again
     * after each successful re-analysis, so every view is overwritten and none keeps state from
     * the last model.
     */
    @SuppressLint("SetTextI18n")
    fun bindModel(model: SynastryChartDetailModel) {
        val leftSexName = BaziHelper.getGenderName(model.contentLeftMap.sex)
        val rightSexName = BaziHelper.getGenderName(model.contentRightMap.sex)
        findViewById<TextView>(R.id.tvCaseName).text = model.contentLeftMap.userCaseName
        findViewById<TextView>(R.id.tvSex).text = "(" + leftSexName + ")"
        findViewById<TextView>(R.id.tvDateTime).text = model.contentLeftMap.solarTime
        findViewById<TextView>(R.id.tvLunarDateTime).text = model.contentLeftMap.nongLiDate
        findViewById<TextView>(R.id.tvCaseName2).text = model.contentRightMap.userCaseName
        findViewById<TextView>(R.id.tvSex2).text = "(" + rightSexName + ")"
        findViewById<TextView>(R.id.tvDateTime2).text = model.contentRightMap.solarTime
        findViewById<TextView>(R.id.tvLunarDateTime2).text = model.contentRightMap.nongLiDate
        // Both pillar adapters get the same maxima from the whole model, so the two charts are
        // drawn on one shared scale.
        mAdapterSiZhuBasic.setMaxZhuXin(model.maxZhuXinValue())
        mAdapterSiZhuBasic.setMaxFuXing(model.maxFuXingValue())
        mAdapterSiZhuBasic.setList(model.siZhuLeft)
        mAdapterSiZhu2Basic.setMaxZhuXin(model.maxZhuXinValue())
        mAdapterSiZhu2Basic.setMaxFuXing(model.maxFuXingValue())
        mAdapterSiZhu2Basic.setList(model.siZhuRight)
        val left: ArrayList<SCDaYunYearMapModel> = model.daYunYearMapLeft
        val right: ArrayList<SCDaYunYearMapModel> = model.daYunYearMapRight
        // The span count equals the list size, so all luck cycles fit on one row: 9 entries give 9
        // columns. The list must not be empty, because GridLayoutManager throws for a span count
        // below 1.
        findViewById<RecyclerView>(R.id.rvDaYun).layoutManager = GridLayoutManager(
            mContext, left.size
        )
        findViewById<RecyclerView>(R.id.rvDaYun2).layoutManager = GridLayoutManager(
            mContext, right.size
        )
        mAdapterDaYun.setList(left)
        mAdapterDaYun2.setList(right)
        mAdapterType.setList(model.typeList)
        mAdapterSiZhu.setList(model.siZhuList)
        mAdapterWuXing.setList(model.wuXingList)
        mAdapterShenSha.setList(model.shenShaHePanList)
        mAdapterNaYin.setList(model.naYinList)
        // The section is hidden only when both lists are empty. If just one is empty, its TextView
        // is cleared.
        if (model.correlationsMap.case1.isEmpty() && model.correlationsMap.case2.isEmpty()) {
            findViewById<LinearLayout>(R.id.viewRelationship).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.viewRelationship).visibility = View.VISIBLE
            // Both text views are cleared first, so a side with no entries does not keep text from
            // an earlier model.
            findViewById<TextView>(R.id.tvRelationship1).text = ""
            findViewById<TextView>(R.id.tvRelationship2).text = ""
            val span11 = SpanUtils()
            // The builder is reassigned to the text view on each pass, so the text left when the
            // loop ends is the one built on the final pass.
            for (correlation: CorrelationsCaseModel in model.correlationsMap.case1) {
                // Each entry reads as: first case name, its pillar text, the second case name,
                // then the relation term in quotes.
                span11.append("【" + correlation.caseName + "】的“" + correlation.baZi + "”，是【" + correlation.caseNameAfter + "】的")
                span11.append("“" + correlation.shenSha + "”")
                span11.setForegroundColor(ContextCompat.getColor(mContext, R.color.app_color))
                span11.setClickSpan(
                    object : ClickableSpan() {
                        // Each span captures its own loop entry, so tapping it opens that entry's
                        // term and HTML paraphrase.
                        override fun onClick(widget: View) {
                            HtmlParaphraseDialog(
                                mContext,
                                correlation.shenSha,
                                correlation.paraphrase
                            ).show()
                        }

                        // Sets the app color and turns off the underline that ClickableSpan draws
                        // by default.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(
                                mContext, R.color.app_color
                            )
                            ds.isUnderlineText = false
                        }
                    }
                )
                span11.create()
                findViewById<TextView>(R.id.tvRelationship1).text = span11.build()
                // LinkMovementMethod lets the ClickableSpan get taps; without it the text is shown
                // but does nothing when tapped. The transparent highlight hides the tap flash.
                findViewById<TextView>(R.id.tvRelationship1).movementMethod =
                    LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tvRelationship1).highlightColor =
                    Color.TRANSPARENT
            }
            val span22 = SpanUtils()
            // Same build for the second list, written to the second text view.
            for (correlation: CorrelationsCaseModel in model.correlationsMap.case2) {
                span22.append("【" + correlation.caseName + "】的“" + correlation.baZi + "”，是【" + correlation.caseNameAfter + "】的")
                span22.append("“" + correlation.shenSha + "”")
                span22.setForegroundColor(ContextCompat.getColor(mContext, R.color.app_color))
                span22.setClickSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            HtmlParaphraseDialog(
                                mContext,
                                correlation.shenSha,
                                correlation.paraphrase
                            ).show()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(
                                mContext, R.color.app_color
                            )
                            ds.isUnderlineText = false
                        }
                    }
                )
                span22.create()
                findViewById<TextView>(R.id.tvRelationship2).text = span22.build()
                findViewById<TextView>(R.id.tvRelationship2).movementMethod =
                    LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tvRelationship2).highlightColor =
                    Color.TRANSPARENT
            }
        }
        // Each array holds five energies in the order mu, shui, jing, huo, tu; both arrays must
        // keep the same order so that each axis compares like with like.
        findViewById<HePanRadarView>(R.id.viewHePanRadar).setData(
            arrayOf(
                model.baZiOpinionCase1.muEnergy.toFloat(),
                model.baZiOpinionCase1.shuiEnergy.toFloat(),
                model.baZiOpinionCase1.jingEnergy.toFloat(),
                model.baZiOpinionCase1.huoEnergy.toFloat(),
                model.baZiOpinionCase1.tuEnergy.toFloat(),
            ).toFloatArray(),
            arrayOf(
                model.baZiOpinionCase2.muEnergy.toFloat(),
                model.baZiOpinionCase2.shuiEnergy.toFloat(),
                model.baZiOpinionCase2.jingEnergy.toFloat(),
                model.baZiOpinionCase2.huoEnergy.toFloat(),
                model.baZiOpinionCase2.tuEnergy.toFloat(),
            ).toFloatArray()
        )
        // The radar legend labels take the same left and right names as the header.
        findViewById<TextView>(R.id.tvRadarCaseName1).text = model.contentLeftMap.userCaseName
        findViewById<TextView>(R.id.tvRadarCaseName2).text = model.contentRightMap.userCaseName
    }

    /**
     * Runs on the main thread because it may start a request and then redraw views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            // Tag 10001 carries the case picked in the selector; other tags, and payloads of
            // another type, are ignored.
            10001 -> {
                if (event.object1 is ComposingStickCaseModel) {
                    val sticks = event.object1 as ComposingStickCaseModel
                    if (editingRight) {
                        // Picking the case already on that side shows a toast and sends no
                        // request; if the side is still null, the comparison fails and the pick is
                        // accepted.
                        if (rightCase?.id == sticks.id) {
                            Toast.makeText(
                                this@SynastryChartDetailActivity,
                                "信息未更改无需重新合盘",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // The side is replaced before the request, so it keeps the new case even
                        // if the request then fails.
                        rightCase = sticks
                        requestHePan()
                    } else {
                        if (leftCase?.id == sticks.id) {
                            Toast.makeText(
                                this@SynastryChartDetailActivity,
                                "信息未更改无需重新合盘",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        leftCase = sticks
                        requestHePan()
                    }
                }
            }
        }
    }

    /**
     * Both sides must be present; either one missing shows the same warning on the top bar and
     * sends nothing.
     */
    fun requestHePan() {
        if (leftCase == null) {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "请先添加合盘命主")
            return
        }
        if (rightCase == null) {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "请先添加合盘命主")
            return
        }
        val loading = this.showReportLoading("正在加载")
        // Sends the full details of both sides, not just ids, so the server can compute the chart
        // from the submitted times and sexes.
        HttpClient.postForm("api/paiPan/saveUserHePan").add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.instance.userId)
            .add("userCaseIdLeft", leftCase?.id)
            .add("solarTimeLeft", leftCase?.solarTime)
            .add("sexLeft", leftCase?.sex)
            .add("userCaseNameLeft", leftCase?.caseName)
            .add("userCaseIdRight", rightCase?.id)
            .add("solarTimeRight", rightCase?.solarTime)
            .add("sexRight", rightCase?.sex)
            .add("userCaseNameRight", rightCase?.caseName)
            .asClass(SynastryChartDetailResp::class.java)
            .`as`(AutoDisposer.autoDisposeOnDestroy(this@SynastryChartDetailActivity))
            .subscribe(
                { resp: SynastryChartDetailResp ->
                    dismissLoading()
                    loading?.dismiss()
                    if (resp.code == 200) {
                        // The result binds directly, not through applyModel, so leftCase and
                        // rightCase keep the values doEvent set, and binding here has no try
                        // around it.
                        bindModel(resp.obj)
                        // After a successful save, tag 10003 is posted on the default bus for any
                        // subscriber.
                        EventBus.getDefault().post(EventBusBean(10003))
                    } else {
                        // A non-200 code leaves the previous chart on screen and shows the server
                        // message.
                        Toast.makeText(
                            this@SynastryChartDetailActivity,
                            "分析失败(01)：" + resp.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }) { throwable: Throwable ->
                loading?.dismiss()
                dismissLoading()
                Toast.makeText(
                    this@SynastryChartDetailActivity,
                    "分析失败(02)：" + throwable.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
    }
}
