/*
 * Shows the hour-by-hour entries for one calendar day, fetched from
 * api/baZi/getPerpetualCalendarHourList and listed in a RecyclerView through HourAdapter. The day
 * is held as text in currentDate. The previous-day button, the next-day button and the date picker
 * each rewrite currentDate, update the title text and call loadHours again. Access depends on
 * FuncSwitchUtils for FUNC_SHI_CHEN_XIANG_JIE: while it is off, the unlock view shows, list
 * touches are swallowed and the date buttons call startAdFlow. Ad dismissal and EventBus events
 * re-run updateVipTips so the lock follows the current state.
 */
package com.cynovik.wxbz.activity

import H9SjYu118H9SjYu1eau118.pFUaw8u104pFUaw8ud28u104.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a.TzBy6Eu100TzBy6Eua96u100
import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.base.adapter.HourAdapter
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.lastClickTime
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.PerpetualCalendarHourResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import kotlinx.android.synthetic.main.activity_perpetual_calendar_time_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2
import java.util.Calendar

class PerpetualCalendarTimeDetailActivity : AdActivity() {

    /**
     * The shown day in the yyyy年MM月dd日 pattern. Every request and every day step parses this
     * string with that pattern, so any writer must keep it.
     */
    private var currentDate = ""

    private lateinit var mAdapter: HourAdapter

    /**
     * Kept so updateVipTips can remove the previous listener before adding a new one. Without
     * this, repeated calls would stack listeners.
     */
    private var lockTouchListener: RecyclerView.OnItemTouchListener? = null


    fun initRecyclerView() {
        mAdapter = HourAdapter()
        rvTimeData.layoutManager = LinearLayoutManager(mContext)
        rvTimeData.adapter = mAdapter
        // loadHours later calls setList(null) when there is no data, leaving the list with no
        // rows.
        mAdapter.setEmptyView(R.layout.view_empty)
    }




    /**
     * 更新VIP解锁提示视图
     */
    private fun updateVipTips() {
        val func = FuncEnum.FUNC_SHI_CHEN_XIANG_JIE
        val shouldShowVip = !FuncSwitchUtils.isFuncEnabled(func)
        viewVipUnlock?.visibility = if (shouldShowVip) View.VISIBLE else View.GONE
        // The view's visibility and tip text are set on every call, so the view follows the switch
        // each time the lock is re-checked.
        viewVipUnlock.setFuncTipContent(func.value)
        
        // 未解锁时拦截RecyclerView的触摸
        lockTouchListener?.let { rvTimeData?.removeOnItemTouchListener(it) }
        // The switch is read on each touch rather than captured once. Returning true makes the
        // RecyclerView hand the gesture to this listener, whose default handlers ignore it, so
        // rows get no touches while the feature is off.
        lockTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return !FuncSwitchUtils.isFuncEnabled(func)
            }
        }.also { rvTimeData?.addOnItemTouchListener(it) }
    }

    /**
     * 订阅事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Only events with tag 99996 refresh the lock; other EventBusBean tags are ignored here.
        if (event.tag == 99996) {
            updateVipTips()
        }
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // 刷新VIP提示
        updateVipTips()
    }

    /**
     * 用户状态变化时刷新VIP提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        updateVipTips()
    }

    private fun bindClickListeners() {
        // 日历按钮，400ms 内的重复点击被忽略
        tvCurrentDate.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvCurrentDate.lastClickTime > 400L || tvCurrentDate is Checkable) {
                tvCurrentDate.lastClickTime = currentTimeMillis
                if (!FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_SHI_CHEN_XIANG_JIE)) {
                    // While locked, the click starts the ad flow instead of acting. onAdDismissed
                    // later calls updateVipTips.
                    startAdFlow()
                } else {
                    onDateClick()
                }
            }
        }


        // 前一天
        tvPreviousDay.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 400 ms passed since the stored lastClickTime, or if
            // the view is Checkable. For example, clicks at 1000 ms and 1300 ms: the second is
            // dropped because 300 is not above 400.
            if (currentTimeMillis - tvPreviousDay.lastClickTime > 400L || tvPreviousDay is Checkable) {
                tvPreviousDay.lastClickTime = currentTimeMillis
                if (!FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_SHI_CHEN_XIANG_JIE)) {
                    startAdFlow()
                } else {
                    // Calendar.add rolls across month and year ends, so stepping back from the
                    // first of a month gives the last day of the month before.
                    val prev = DateUtil.parseToCalendarWithFormat(currentDate, "yyyy年MM月dd日").apply { add(Calendar.DAY_OF_MONTH, -1) }
                    currentDate = DateUtil.formatCalendar(prev, "yyyy年MM月dd日")
                    tvCurrentDate.text = currentDate
                    loadHours(showLoading = true)
                }
            }
        }



        // 后一天
        tvNextDay.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvNextDay.lastClickTime > 400L || tvNextDay is Checkable) {
                tvNextDay.lastClickTime = currentTimeMillis
                if (!FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_SHI_CHEN_XIANG_JIE)) {
                    startAdFlow()
                } else {
                    val next = DateUtil.parseToCalendarWithFormat(currentDate, "yyyy年MM月dd日").apply { add(Calendar.DAY_OF_MONTH, 1) }
                    currentDate = DateUtil.formatCalendar(next, "yyyy年MM月dd日")
                    tvCurrentDate.text = currentDate
                    loadHours(showLoading = true)
                }
            }
        }
    }

    /**
     * showLoading defaults to false for the first load in init. Each callback dismisses the
     * loading dialog only when this call opened it.
     */
    private fun loadHours(showLoading: Boolean = false) {
        if (showLoading) {
            showPersistentLoading("正在加载")
        }
        val calendar = DateUtil.parseToCalendarWithFormat(currentDate, "yyyy年MM月dd日")


        val request = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/getPerpetualCalendarHourList")
        request.JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
        request.JhNDFĦJhNDFξĦ("year", calendar.get(Calendar.YEAR))
        // Calendar.MONTH counts from zero, so the request adds one to send 1 to 12; March is read
        // as 2 and sent as 3.
        request.JhNDFĦJhNDFξĦ("month", calendar.get(Calendar.MONTH) + 1)
        request.JhNDFĦJhNDFξĦ("day", calendar.get(Calendar.DAY_OF_MONTH))
        request.jQGEMXąjQGEMXதą(PerpetualCalendarHourResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ({ resp ->
                if (showLoading) dismissLoading()
                // Rows are shown only when code is 200 and obj has entries; any other reply clears
                // the list rather than keeping the previous day's rows.
                if (resp.code == 200 && resp.obj.isNotEmpty()) {
                    mAdapter.setList(resp.obj)
                    // Jumps back to the first row so a newly loaded day does not open at the old
                    // scroll offset.
                    rvTimeData.scrollToPosition(0)
                    updateVipTips()
                } else {
                    mAdapter.setList(null)
                }
            }, {
                // The second callback also clears the list, so a failed load never leaves rows
                // from the previous day on screen.
                if (showLoading) dismissLoading()
                mAdapter.setList(null)
            })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_perpetual_calendar_time_detail
    }

    override fun init() {
        // 设置标题
        topBar.setTitle("时辰详解")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // start passes the caller's string unchanged, so it must already use the same pattern as
        // the default built here.
        val d = intent.getStringExtra("key_date") ?: DateUtil.formatWithPattern("yyyy年MM月dd日")
        currentDate =d
        tvCurrentDate.text = currentDate
        // mAdapter is lateinit and used by the loadHours callbacks, so initRecyclerView must run
        // before loadHours.
        initRecyclerView()
        loadHours()
        bindClickListeners()
        // Runs last, after the list exists, to set the unlock view and attach the touch lock.
        updateVipTips()
    }
    
    /**
     * 点击日期按钮时调用
     */
    private fun onDateClick() {
        // 日期选择弹窗，默认选中当前日期
        val datePicker = DatePicker(mActivity)
        datePicker.cancelView.apply {
            setTextColor(ContextCompat.getColor(mContext, R.color.gray))
            textSize = 16f
        }
        datePicker.okView.apply {
            setTextColor(ContextCompat.getColor(mContext, R.color.color_main))
            textSize = 16f
        }

        val wheelLayout = datePicker.wheelLayout
        wheelLayout.setDateMode(0)
        wheelLayout.setDateFormatter(w0A0kou10aw0A0kouc99u10a.Bie5hu10cBie5hu186u10c.pFUaw8u104pFUaw8ud28u104.pFUaw8u104pFUaw8ud28u104.pFUaw8u104pFUaw8ud28u104.w0A0kou10aw0A0kouc99u10a_2())
        // The picker only offers days between these two bounds.
        wheelLayout.setRange(
            DateEntity.target(1902, 1, 1),
            DateEntity.target(2099, 12, 31)
        )
        // The picker opens on the day currently shown.
        wheelLayout.setDefaultValue(DateEntity.target(DateUtil.parseToCalendarWithFormat(currentDate,"yyyy年MM月dd日")))

        datePicker.setOnDatePickedListener { year, month, day ->
            val m = String.format("%02d", month)
            val d = String.format("%02d", day)
            currentDate =  "${year}年${m}月${d}日"
            tvCurrentDate.text = currentDate
            loadHours(showLoading = true)
        }
        datePicker.wheelLayout.setResetWhenLinkage(false)
        datePicker.show()
    }

    companion object {
        /**
         * 使用传入的日期启动
         */
        fun start(mContext: Context, selectDate: String) {
            // Passes the date under key_date, the key init reads, so the screen opens on the
            // chosen day.
            TzBy6Eu100TzBy6Eua96u100.jQGEMXąjQGEMXதą(
                mContext,
                PerpetualCalendarTimeDetailActivity::class.java,
                arrayOf("key_date" to selectDate)
            )
        }
    }
}
