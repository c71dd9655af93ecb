/*
 * Builds a tools screen: a header with the current time, heavenly stems and earthly branches and
 * three shortcut buttons, above a two-column grid of tool tiles. lazyLoad fills the time header,
 * builds the grid and its click handling, then wires pull-to-refresh. loadToolList picks tiles
 * from FuncSwitchUtils and runs again when an event with tag 99996 arrives, while tag 100017
 * redraws the time header. Some taps open a screen at once, while others store a target in
 * pendingFunc, start an ad check, and leave onFuncUnlocked to open it later and clear the field.
 */
package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nlf.calendar.util.LunarUtil
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.BaZiCommonCreateActivity
import com.cynovik.wxbz.activity.CSReportListActivity
import com.cynovik.wxbz.activity.CalendarTabActivity
import com.cynovik.wxbz.activity.CompassNewActivity
import com.cynovik.wxbz.activity.LunCaiRecordListActivity
import com.cynovik.wxbz.activity.QiMenDunJiaListActivity
import com.cynovik.wxbz.activity.SynastryChartCreateActivity
import com.cynovik.wxbz.activity.WebActivity
import com.cynovik.wxbz.activity.WebCommonActivity
import com.cynovik.wxbz.activity.WuYunLiuQiTabActivity
import com.cynovik.wxbz.entity.GridSpaceItemDecoration
import com.cynovik.wxbz.entity.OtherToolsModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.calendar.lunar.BaziInfo as ApiCall
import com.base.common.adapter.OtherToolsAdapter
import appcore.feature.module.common.AdBaseActivity
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.ClickUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * SetTextI18n is suppressed because refreshTimeInfo builds its display text by string
 * concatenation.
 */
@SuppressLint("SetTextI18n")
class ToolsFragment : AdBaseActivity() {

    /**
     * View.post runs the block on the main thread after the current callback returns. requireView
     * throws if the view is already gone. A null pendingFunc returns early with nothing to clear.
     * The two WebActivity targets differ only by index 0 or 1, and the compass opens through
     * requireActivity while the others use mContext.
     */
    override fun onFuncUnlocked() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).post {
            val func = pendingFunc ?: return@post
            when (func) {
                FuncEnum.FUNC_XING_XIU -> WebActivity.start(mContext, 0)
                FuncEnum.FUNC_LIU_SHI_SI_GUA -> WebActivity.start(mContext, 1)
                FuncEnum.FUNC_GAO_JI_LUO_PAN -> requireActivity().startActivity<CompassNewActivity>()
                FuncEnum.FUNC_WEN_ZHEN_LIBRARY -> WebCommonActivity.openLibrary(mContext)
                else -> {}
            }
            // Cleared after every dispatch, including unmatched values, so a later onFuncUnlocked never
            // reopens the same function.
            pendingFunc = null
        }
    }

    /**
     * Null until initOtherToolAdapter runs. Before then, loadToolList has nowhere to put items and
     * onEvent skips tag 99996.
     */
    var toolAdapter: OtherToolsAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_other_tools

    /**
     * initOtherToolAdapter ends by calling loadToolList, so the grid is filled before
     * pull-to-refresh is wired. The top bar is passed "工具" through H9SjYĘH9SjYǪĘ.
     */
    override fun lazyLoad() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).H9SjYĘH9SjYǪĘ("工具")
        refreshTimeInfo()
        initOtherToolAdapter()
        initRefresh()
    }

    fun initRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
                // The spinner is switched on here and only onEvent switches it off, on tag 99996.
                // If that event never arrives, it keeps spinning.
                isRefreshing = true
                FuncSwitchUtils.fetchSwitchConfig()
            }
        }
    }

    fun initOtherToolAdapter() {
        toolAdapter = OtherToolsAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvOtherTools).layoutManager = GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.rvOtherTools).addItemDecoration(
            GridSpaceItemDecoration(2, 12, 12, 1)
        )

        // Inflated with a null parent, so no layout params come from the RecyclerView at inflate
        // time. Its buttons are wired further down through headerView.
        val headerView = View.inflate(mContext, R.layout.layout_header_other_tools, null)
        toolAdapter?.addHeaderView(headerView)

        requireView().findViewById<RecyclerView>(R.id.rvOtherTools).adapter = toolAdapter
        // ClickUtil.isFastClick drops rapid repeat taps. A position with no item, or an id that
        // matches no branch, does nothing.
        toolAdapter?.setOnItemClickListener { _, _, position ->
            if (ClickUtil.isFastClick()) return@setOnItemClickListener

            // Ids map to actions here. Ids 3, 4 and 8 store pendingFunc and wait for onFuncUnlocked, while
            // the others open at once.
            when (toolAdapter?.getItem(position)?.id) {
                1 -> CSReportListActivity.start(mContext)
                2 -> SynastryChartCreateActivity.openSynastryChart(mContext)
                3 -> {
                    // Set before the ad check so that onFuncUnlocked finds the function to open when it
                    // runs.
                    pendingFunc = FuncEnum.FUNC_XING_XIU
                    checkAdForFunc(FuncEnum.FUNC_XING_XIU)
                }
                4 -> {
                    pendingFunc = FuncEnum.FUNC_LIU_SHI_SI_GUA
                    checkAdForFunc(FuncEnum.FUNC_LIU_SHI_SI_GUA)
                }
                5 -> LunCaiRecordListActivity.start(mContext)
                6 -> QiMenDunJiaListActivity.start(mContext)
                7 -> BaZiCommonCreateActivity.start(mContext, FuncEnum.FUNC_ZI_WEI_DOU_SHU.key)
                8 -> {
                    pendingFunc = FuncEnum.FUNC_WEN_ZHEN_LIBRARY
                    checkAdForFunc(FuncEnum.FUNC_WEN_ZHEN_LIBRARY)
                }
            }
        }
        toolAdapter?.addChildClickViewIds(R.id.tvEventTitle)
        headerView.apply {
            // Each header button ignores clicks within 400 ms of its previous click
            val ivPerpetualCalendar = findViewById<ImageView>(R.id.ivPerpetualCalendar)
            ivPerpetualCalendar.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Timestamps are kept per view through setLastClickTime, and they are updated only
                // when a click passes. Example: a click passes at 10 000 ms. One at 10 300 ms is
                // dropped (300 is not over 400) and leaves the stamp at 10 000, so one at 10 450
                // ms passes (450 > 400).
                if (currentTimeMillis - getLastClickTime(ivPerpetualCalendar) > 400L || ivPerpetualCalendar is Checkable) {
                    setLastClickTime(ivPerpetualCalendar, currentTimeMillis)
                    CalendarTabActivity.open(mContext)
                }
            }
            val ivLuoPan = findViewById<ImageView>(R.id.ivLuoPan)
            ivLuoPan.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime(ivLuoPan) > 400L || ivLuoPan is Checkable) {
                    setLastClickTime(ivLuoPan, currentTimeMillis)
                    // The compass launch is deferred like the ad-gated grid items and opened from
                    // onFuncUnlocked.
                    pendingFunc = FuncEnum.FUNC_GAO_JI_LUO_PAN
                    // This calls checkAdWithFunc with pendingFunc and 1, not checkAdForFunc as the
                    // grid does. onFuncUnlocked maps this value to CompassNewActivity.
                    checkAdWithFunc(pendingFunc, 1)
                }
            }
            val ivWuYunLiuQi = findViewById<ImageView>(R.id.ivWuYunLiuQi)
            ivWuYunLiuQi.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime(ivWuYunLiuQi) > 400L || ivWuYunLiuQi is Checkable) {
                    setLastClickTime(ivWuYunLiuQi, currentTimeMillis)
                    // WuYunLiuQiTabActivity starts only inside the callback given to checkTipThen
                    // with the key "key_game_tips_wylq", so it opens only if that helper calls the
                    // block.
                    BaziHelper.checkTipThen(mContext, "key_game_tips_wylq") {
                        WuYunLiuQiTabActivity.start(mContext)
                    }
                }
            }
        }
        // Runs last because setList goes through toolAdapter, which must already hold the header
        // and click listener.
        loadToolList()
    }

    fun refreshTimeInfo() {
        val now  = DateUtil.getCurrentTime()
        requireView().findViewById<TextView>(R.id.tvNowTime).text = now
        requireView().findViewById<TextView>(R.id.tvNowChinaTime).text = LunarUtil.convertTime(now) + "时"
        // A fresh ApiCall is built on each refresh, and its stem and branch getters fill the year,
        // month, day and hour columns.
        val api = ApiCall()
        requireView().findViewById<TextView>(R.id.tvHeavenlyStems1).text = api.stemYear()
        requireView().findViewById<TextView>(R.id.tvHeavenlyStems2).text = api.stemMonth()
        requireView().findViewById<TextView>(R.id.tvHeavenlyStems3).text = api.stemDay()
        requireView().findViewById<TextView>(R.id.tvHeavenlyStems4).text = api.stemHour()
        requireView().findViewById<TextView>(R.id.tvEarthlyBranches1).text = api.branchYear()
        requireView().findViewById<TextView>(R.id.tvEarthlyBranches2).text = api.branchMonth()
        requireView().findViewById<TextView>(R.id.tvEarthlyBranches3).text = api.branchDay()
        requireView().findViewById<TextView>(R.id.tvEarthlyBranches4).text = api.branchHour()
        val cal = DateUtil.formatWithPattern("yyyy年MM月dd日")
        // Reads back the text set on tvNowChinaTime above, so that assignment must come first.
        // "$api" inserts ApiCall's toString. The result has two lines: "农历：" with that text and
        // the hour, then "公历：" with the yyyy年MM月dd日 date and the time string.
        val chinaTime = requireView().findViewById<TextView>(R.id.tvNowChinaTime).text
        requireView().findViewById<TextView>(R.id.tvTodayDateInfo).text =
            "农历：$api $chinaTime" + "\n" +
                    "公历：$cal $now"
    }

    /**
     * Tiles are added in the order 1, 2, 5, 6, 7, 8, 3, 4, which is the order shown, not numeric
     * order. Example: switch off and both checks passing gives [3, 4]. Everything off gives an
     * empty grid.
     */
    fun loadToolList() {
        val list  = ArrayList<OtherToolsModel>()
        // Items 1, 2 and 5 to 8 appear only when the global switch is on. Items 3 and 4 appear
        // only when the user may use that function.
        if (FuncSwitchUtils.isFuncSwitchOn()) {
            list.add(OtherToolsModel(1, R.mipmap.ic_cs_report))
            list.add(OtherToolsModel(2, R.mipmap.ic_synastry_chart))
            list.add(OtherToolsModel(5, R.mipmap.ic_lun_cai))
            list.add(OtherToolsModel(6, R.mipmap.ic_qi_men_dun_jia))
            list.add(OtherToolsModel(7, R.mipmap.ic_zi_wei_dou_shu))
            list.add(OtherToolsModel(8, R.mipmap.ic_wen_zhen_library))
        }
        // checkVipLevel = true is passed for both of these checks.
        if (FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_XING_XIU, checkVipLevel = true)) {
            list.add(OtherToolsModel(3, R.mipmap.ic_xing_xiu))
        }
        if (FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_LIU_SHI_SI_GUA, checkVipLevel = true)) {
            list.add(OtherToolsModel(4, R.mipmap.ic_liu_shi_si_gua))
        }
        toolAdapter?.setList(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * EventBus delivers this on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Stops the refresh spinner before rebuilding the list. requireView still throws if an
        // event arrives after the view is destroyed.
        if (event.tag == 99996 && toolAdapter != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            loadToolList()
        } else if (event.tag == 100017) {
            refreshTimeInfo()
        }
    }

    // Function opened on the next onFuncUnlocked, then cleared
    var pendingFunc: FuncEnum? = null
}
