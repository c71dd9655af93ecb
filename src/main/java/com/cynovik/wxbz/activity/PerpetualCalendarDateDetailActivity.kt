/*
 * Shows the details of one calendar day. The date string comes from the "key_date" extra, or
 * today's date if the extra is absent. Two POST requests run in parallel off that date: the day
 * request fills many text cells through bindDayModel, and the hour request feeds one list into
 * both a twelve-column grid and a horizontal list. Both views then highlight the item whose time
 * range holds the current hour. An EventBus event with tag 10007 repeats the highlight, and start
 * is the entry point that supplies the date.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.PerpetualCalendarHourResp
import com.cynovik.wxbz.entity.PerpetualCalendarModel
import com.cynovik.wxbz.entity.PerpetualCalendarResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import rxhttp.wrapper.param.RxHttp as HttpClient
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_perpetual_calendar_date_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import common.rx.lifecycle.AutoDispose as LifeScope
import app.bazi.core.adapter.PerpetualHourAdapter as PerpetualCalendarTimeAdapter
import common.module.base.adapter.PerpetualCalendarTimeDataAdapter
import app.main.module.util.DateUtil
import app.main.module.util.DateUtils
import app.common.base.ResourceLookup.click.lastClickTime

class PerpetualCalendarDateDetailActivity : AdActivity() {

    override fun getLayoutResId(): Int {
        return 2131492941
    }

    /**
     * Both loaders parse currentDate with this pattern, so a date passed to start must use the
     * same pattern.
     */
    private val formatDate = "yyyy年MM月dd日"
    private var currentDate: String = ""
    /**
     * Both adapters are read by highlightCurrentHour, so they must be assigned before any hour
     * data or event arrives; init creates them before either request is sent.
     */
    private lateinit var mAdapter1: PerpetualCalendarTimeDataAdapter
    private lateinit var mAdapter2: PerpetualCalendarTimeAdapter

    override fun init() {
        topBar.setTitle("日期详细信息")
        val backButton = topBar.addLeftBackImageButton()
        // Debounce: a tap within 400 ms of the last accepted one is ignored unless the view is
        // Checkable; the accepted time is stored per view in lastClickTime.
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        // Without an extra, today is formatted with formatDate, so the later parse gets the same
        // pattern back.
        currentDate = intent.getStringExtra("key_date") ?: DateUtil.formatWithPattern(formatDate)

        updateRowVisibility()

        // 下划线
        tvCell64Trigram.paintFlags = tvCell64Trigram.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tvCell28Star.paintFlags = tvCell64Trigram.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The adapters are created before the loads below because the responses write into them.
        setupTimeDataGrid()

        // 初始化十二时辰数据
        setupTimeList()

        // 注册点击事件
        initClickListeners()
        // Only the day request shows a loading dialog; the hour request runs silently beside it.
        loadPerpetualCalendar()
        loadHourList()
    }

    private fun setupTimeList() {
        mAdapter2 = PerpetualCalendarTimeAdapter()
        rvTime.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // 设置适配器
        rvTime.adapter = mAdapter2
    }

    private fun setupTimeDataGrid() {
        mAdapter1 = PerpetualCalendarTimeDataAdapter()
        // Twelve spans per row in a vertical grid.
        rvTimeData.layoutManager = GridLayoutManager(mContext, 12)
        rvTimeData.adapter = mAdapter1
    }

    // 事件：实时更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: EventBusBean) {
        // Only tag 10007 is acted on; any other tag is ignored.
        when (event.tag) {
            10007 -> {
                highlightCurrentHour()
            }
        }
    }

    /**
     * 更新六十四卦和二十八星是否显示
     */
    private fun updateRowVisibility() {

        // 检查六十四卦和二十八星的功能开关
        val isXingXiuAllowed = FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_XING_XIU, defaultValue = true)

        // 根据开关情况显示或隐藏该行
        row28Star64Trigram.visibility =
            if (isXingXiuAllowed && FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_LIU_SHI_SI_GUA, defaultValue = true)) View.VISIBLE else View.GONE
    }

    /**
     * 注册点击事件
     */
    private fun initClickListeners() {
        // Same 400 ms debounce as the back button; the star cell opens WebActivity with 0 and the
        // trigram cell with 1.
        val starView = tvCell28Star
        starView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - starView.lastClickTime > 400L || starView is Checkable) {
                starView.lastClickTime = currentTimeMillis
                WebActivity.start(mContext, 0)
            }
        }

        val trigramView = tvCell64Trigram
        trigramView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - trigramView.lastClickTime > 400L || trigramView is Checkable) {
                trigramView.lastClickTime = currentTimeMillis
                WebActivity.start(mContext, 1)
            }
        }
    }

    /**
     * 高亮当前的时分
     */
    private fun highlightCurrentHour() {
        val calendar = Calendar.getInstance()
        // HOUR_OF_DAY is 0 to 23 in the device's default time zone.
        val curHour = calendar.get(Calendar.HOUR_OF_DAY)
        Log.d("onEvent", "curHour: $curHour")

        // Both blocks are skipped while the adapters are still empty, which is the case until
        // onHourListLoaded runs.
        if (mAdapter1.data.isNotEmpty() && rvTimeData != null) {
            var anchorPosition = -1
            // The first item whose range contains curHour wins; if items 3 and 4 both matched,
            // anchorPosition would be 3.
            for (i in mAdapter1.data.indices) {
                val item = mAdapter1.data[i]
                if (DateUtils.isInTimeRange(curHour, item.timeRange)) {
                    anchorPosition = i
                    break
                }
            }

            if (anchorPosition >= 0) {
                // The list is re-set and scrolled only when updateCheckPosition reports a change,
                // so repeated events for the same hour do no extra rebinding.
                val shouldRefresh = mAdapter1.updateCheckPosition(anchorPosition)
                if (shouldRefresh) {
                    mAdapter1.setList(mAdapter1.data)
                    rvTimeData.scrollToPosition(anchorPosition)
                }
            }
        }

        // Same search as above but inline; the loop breaks at the first match whether or not a
        // refresh happened.
        if (mAdapter2.data.isNotEmpty() && rvTime != null) {
            // 更新选中索引
            for (i in mAdapter2.data.indices) {
                val item = mAdapter2.data[i]
                if (DateUtils.isInTimeRange(curHour, item.timeRange)) {
                    val shouldRefresh = mAdapter2.updateCheckPosition(i)
                    if (shouldRefresh) {
                        mAdapter2.setList(mAdapter2.data)
                        rvTime.scrollToPosition(i)
                    }
                    break
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDayModel(dataDTO: PerpetualCalendarModel) {
        // 农历 | 回历
        tvCellLunarDate.text = dataDTO.lunarCalendarDay
        tvCellHuiLiDate.text = "回历：${dataDTO.moslemCalendar}"

        // 四柱
        val fiveElements = dataDTO.fiveElements.replace("(", "\n(").split("\u00a0\u00a0")
        if (fiveElements.isNotEmpty()) {
            val elements = fiveElements[0].replace("\n(", "年\n(")
            tvCellSiZhuYear.text = elements
            // With fewer than three parts, the month and day cells keep whatever text they already
            // had.
            if (fiveElements.size >= 2) {
                val elements = fiveElements[1].replace("\n(", "月\n(")
                tvCellSiZhuMonth.text = elements
            }
            if (fiveElements.size >= 3) {
                val elements = fiveElements[2].replace("\n(", "日\n(")
                tvCellSiZhuDay.text = elements
            }
        }

        tvCellHuangDaoHeiDao.text = dataDTO.eclipticUnderworld

        tvCellTwelveValue.text = dataDTO.twelveValues

        tvCellWuXing.text = dataDTO.fiveElementsToday

        val star = dataDTO.nineStars

        // The same nineStars value fills two cells.
        tvCellJiuXing.text = star
        tvCellJiuXingValue.text = star
        tvCellJiuXingDesc.text = dataDTO.lizao

        tvCellChong.text = dataDTO.thoroughfare

        // 月相
        tvCellYueXiang.text = dataDTO.moon

        // 孟仲季月
        tvCellMengZhongJiYue.text = dataDTO.mengZhongjiYue

        // 宜忌
        tvCellYiJi.text = dataDTO.demon

        // 吉神宜趋
        tvCellJiShenYiQu.text = dataDTO.luckyGod

        // 胎神
        tvCellTaiShenZhanFang.text = dataDTO.fetalGodFormula

        // 彭祖百忌
        tvCellPengZuBaiJi.text = dataDTO.pengzuTaboos
    }

    private fun loadPerpetualCalendar() {
        // Any open dialog is dismissed first so only one loading dialog is on screen.
        dismissLoading()
        showPersistentLoading("正在加载")

        // Calendar.MONTH is zero-based, so March gives 2 and the request sends 3.
        val calendar = DateUtil.parseToCalendarWithFormat(currentDate, formatDate)

        HttpClient.postForm("api/baZi/getPerpetualCalendarByToday")
            .apply {
                add("appid", "YOUR_APP_ID")
                add("year", calendar.get(Calendar.YEAR))
                add("month", calendar.get(Calendar.MONTH) + 1)
                add("day", calendar.get(Calendar.DAY_OF_MONTH))
            }
            .asClass(PerpetualCalendarResp::class.java)
            .to(LifeScope.autoDisposeOnDestroy(this))
            .subscribe({
                onDayLoaded(it)
            }) {
                onLoadFailed(it)
            }
    }

    private fun loadHourList() {
        val calendar = DateUtil.parseToCalendarWithFormat(currentDate, formatDate)

        HttpClient.postForm("api/baZi/getPerpetualCalendarHourList")
            .apply {
                add("appid", "YOUR_APP_ID")
                add("year", calendar.get(Calendar.YEAR))
                add("month", calendar.get(Calendar.MONTH) + 1)
                add("day", calendar.get(Calendar.DAY_OF_MONTH))
            }
            .asClass(PerpetualCalendarHourResp::class.java)
            .to(LifeScope.autoDisposeOnDestroy(this))
            .subscribe({
                onHourListLoaded(it)
            }) {
                // Errors go to an empty handler: the grid and list just stay empty and no message
                // is shown.
                ignoreError(it)
            }
    }

    private fun onDayLoaded(resp: PerpetualCalendarResp) {
        dismissLoading()
        // Only code 200 binds data; otherwise a toast shows the server's msg and the cells keep
        // their previous text.
        if (resp.code == 200) {
            bindDayModel(resp.obj)
        } else {
            Toast.makeText(this, "暂无数据，${resp.msg}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Covers network and parsing failures; the dialog is closed so the screen is not left blocked.
     */
    private fun onLoadFailed(error: Throwable) {
        dismissLoading()
        Toast.makeText(this, "暂无数据，请退出重试", Toast.LENGTH_SHORT).show()
    }

    private fun onHourListLoaded(resp: PerpetualCalendarHourResp) {
        if (resp.code == 200) {
            // The same response list goes to both adapters, so grid and list stay index-aligned
            // for highlightCurrentHour.
            mAdapter1.setList(resp.obj)
            mAdapter2.setList(resp.obj)
            // Highlight runs right after the data arrives, not only when the 10007 event comes.
            highlightCurrentHour()
        }
    }

    private fun ignoreError(error: Throwable) {}

    companion object {
        /**
         * selectDate is put under "key_date" and should follow the yyyy年MM月dd日 pattern.
         */
        fun start(mContext: Context, selectDate: String) {
            AnkoInternals.internalStartActivity(
                mContext,
                PerpetualCalendarDateDetailActivity::class.java,
                arrayOf("key_date" to selectDate),
            )
        }
    }
}
