/*
 * Shows a personal calendar for one stored case: it loads the case from preferences, builds a
 * month calendar, an almanac grid, a pillar grid and five luck-period rows, then refreshAll
 * requests the almanac and the luck data for the selected moment. selectedDate (in dateFormat) and
 * selectedTime are the shared state; calendar taps, the date picker, day and hour row taps and
 * EventBus case changes rewrite them and trigger new requests. A successful luck-data response is
 * authoritative: it replaces caseModel, the pillar grid, every row's list and selection, and
 * rewrites selectedDate and selectedTime from the server's selectedTime. The init methods must run
 * in lazyLoad before refreshAll because the adapters are lateinit and the responses write to them.
 * Dates earlier than the case's birth date are refused by the calendar, the picker and the day
 * row.
 */
package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.gzuliyujiang.wheelpicker.DatimePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter
import com.google.gson.Gson
import com.necer.calendar.NCalendar
import com.necer.enumeration.CalendarState
import com.necer.enumeration.CheckModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.App
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.NounParaphraseDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.ChineseAlmanacFiveListModel
import com.cynovik.wxbz.entity.ChineseAlmanacModel
import com.cynovik.wxbz.entity.ChineseAlmanacResp
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.GridSpaceItemDecoration
import com.cynovik.wxbz.entity.PersonalCalenderBasicInfoModel
import com.cynovik.wxbz.entity.PersonalCalenderBasicInfoResp
import com.cynovik.wxbz.entity.SwitchSettingModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.cynovik.wxbz.view.FuncTipsVipView
import com.cynovik.wxbz.view.PersonalCalendarPainter

import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.threeten.bp.LocalDate

import rxhttp.wrapper.param.RxHttp

import app.bazi.core.adapter.BaZiListAdapter3
import com.lib.common.adapter.ChineseAlmanacAdapter
import com.lib.common.adapter.DaYunAdapter
import com.lib.common.adapter.DaYunAdapter2
import com.lib.common.adapter.LiuRiAdapter
import com.lib.common.adapter.LiuShiAdapter
import com.lib.common.adapter.LiuYueAdapter
import appcore.feature.module.common.AdBaseActivity as BaseTabFragment
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.DateUtil
import app.main.module.util.PrefsStore
import app.common.base.ResourceLookup.click.ClickUtil
import com.lib.common.utils.date.DateCompareUtil

/**
 * Suppressed because most labels are built by concatenating Chinese prefixes with model values.
 */
@SuppressLint("SetTextI18n")
class PersonalCalendarFragment : BaseTabFragment() {

    /**
     * Column of the pillar grid that adapterBasic highlights; -1 means no highlight.
     * updateSiZhuList sets it, and updateComposingStickList reuses it when the switch turns off.
     */
    private var selectedIndex = -1
    /**
     * Always held in dateFormat, e.g. "2024年03月05日"; every parse, weekday lookup and request here
     * assumes that pattern, so any new writer must keep it.
     */
    private var selectedDate = ""
    /**
     * Held as "HH:mm" and joined to selectedDate by getSelectedDateTimeText.
     */
    var selectedTime = ""
    private val dateFormat = "yyyy年MM月dd日"
    /**
     * Pattern of caseModel.solarTime, used when converting the birth time for the calendar and for
     * clamping.
     */
    private val dateTimeFormat = "yyyy-MM-dd HH:mm"
    /**
     * Matches the text getSelectedDateTimeText builds, so requestSuiYunData can turn it into
     * milliseconds.
     */
    private val dateTimeFormatCn = "yyyy年MM月dd日 HH:mm"
    /**
     * Kept in step by the calendar's state listener so updateCalendarStatusIcon can pick the
     * arrow.
     */
    var calendarState = CalendarState.MONTH
    /**
     * Together with selectedDate, makes the calendar change listener ignore a day that was already
     * handled, e.g. the jumpDate issued after a picker choice.
     */
    var lastSelectedDate = ""
    lateinit var mainAdapter: ChineseAlmanacAdapter
    lateinit var liuYueAdapter: LiuYueAdapter
    lateinit var liuNianAdapter: DaYunAdapter2
    lateinit var liuShiAdapter: LiuShiAdapter
    lateinit var daYunAdapter: DaYunAdapter
    /**
     * Snapshot of the pillar grid taken each time the switch turns on and restored when it turns
     * off; null until the first switch-on.
     */
    private var cachedBaZiList: List<BaZiListOnSiZhuModel>? = null
    lateinit var calendarPainter: PersonalCalendarPainter
    lateinit var adapterBasic: BaZiListAdapter3
    /**
     * Last successful luck-data response; updateComposingStickList reads its taiMingShengList and
     * rightDataList.
     */
    var personalInfoModel: PersonalCalenderBasicInfoModel? = null

    /**
     * 流日adapter
     */
    lateinit var adapterLiuRi: LiuRiAdapter

    /**
     * Row-height level is the largest shenShaCount, floored at 1: counts [0, 3, 2] give 3, all
     * zeros give 1. maxOf throws on an empty list, but updateSiZhuList never passes one because
     * any list shorter than eight gets a title column.
     */
    fun getMaxShenShaCount(list: List<BaZiListOnSiZhuModel>): Int {
        val maxShenShaCount = list.maxOf { it.shenShaCount }
        return if (maxShenShaCount <= 0) {
            1
        } else {
            maxShenShaCount
        }
    }

    /**
     * Assigned in lazyLoad; doEvent writes the new case through it, so it must be set before a
     * case event arrives.
     */
    lateinit var sharedPreferencesUtils: PrefsStore
    /**
     * Case being displayed; it comes from preferences, from a case event, or from each luck-data
     * response.
     */
    var caseModel : ComposingStickCaseModel? = null

    /**
     * Header column whose cells are the row labels; isTitleValue lets the adapter tell it apart
     * from data columns.
     */
    fun createTitleModel(): BaZiListOnSiZhuModel {

        return BaZiListOnSiZhuModel().apply {
            isTitleValue = true
            this.title = "日期"
            tianGan = "天干"
            zhuXin = "主星"
            diZhi = "地支"
            zangGan = "藏干"
            naYin = "纳音"
            xun = "旬"
            shenSha = "神煞"
        }
    }

    /**
     * Column count is 5 on the official or downly channel and 4 otherwise, matching
     * requestAlmanac, which adds the 星宿 item only on that channel, so the items fill exactly one
     * row.
     */
    fun initDaYunAndMainAdapter(){
        mainAdapter = ChineseAlmanacAdapter()

        val rvStypeCount = if (App.getInstance().isOfficialOrDownlyChannel) {
            5
        } else {
            4
        }

        requireView().findViewById<RecyclerView>(R.id.rvList1).apply {

            layoutManager = GridLayoutManager(context, rvStypeCount)

            addItemDecoration(GridSpaceItemDecoration(rvStypeCount, 8, 10))
        }.apply {
            adapter = mainAdapter
        }


        // Tapping an almanac cell opens the explanation dialog with its title and valueDesc; the
        // cast relies on requestAlmanac filling mainAdapter only with ChineseAlmanacFiveListModel
        // items.
        mainAdapter.setOnItemClickListener { _, _, position ->
            val item = mainAdapter.getItem(position) as ChineseAlmanacFiveListModel

            NounParaphraseDialog(mContext, item.title, item.valueDesc).show()
        }


    }

    /**
     * Merges left then right columns and highlights the last left one. Example: 4 left and 4 right
     * give 8 columns, index 3, no title; 3 and 3 give 6, so a title goes to the front and the
     * index becomes 4, still the last left column.
     */
    fun updateSiZhuList(list1: List<BaZiListOnSiZhuModel>?,list2:List<BaZiListOnSiZhuModel>?) {
        val mergedList = mutableListOf<BaZiListOnSiZhuModel>()
        list1?.let { mergedList.addAll(it) }

        // 选中位置为左侧数据的最后一条
        val addTitle = mergedList.size
        selectedIndex = addTitle - 1

        list2?.let { mergedList.addAll(it) }
        //兼容处理
        if (mergedList.size < 8) {
            mergedList.add(0,createTitleModel())
            // The title was inserted at position 0, so the highlight shifts one to stay on the
            // same column.
            selectedIndex += 1
        }

        // Without data on both sides there is no meaningful boundary column, so nothing is
        // highlighted.
        if (list1.isNullOrEmpty() || list2.isNullOrEmpty()) {
            selectedIndex = -1
        }

        requireView().findViewById<RecyclerView>(R.id.rvComposingStick)?.apply {
            // One span per entry keeps every column in a single row; the title rule guarantees at
            // least one entry, so the span count is never zero.
            layoutManager = GridLayoutManager(mContext, mergedList.size)
        }

        // Both levels are computed from the merged list, title included, before it is handed to
        // the adapter.
        adapterBasic.apply {
            setSpacingLevel(mergedList.getMaxZangGanCount())
            setHeightLevel(getMaxShenShaCount(mergedList))
            setSelectedPosition(selectedIndex)
            setList(mergedList)
        }

    }

    /**
     * Same rule as getMaxShenShaCount but for zangGanCount: largest value, floored at 1.
     */
    fun List<BaZiListOnSiZhuModel>.getMaxZangGanCount(): Int {
        val maxZangGanCount = maxOf { it.zangGanCount }
        return if (maxZangGanCount <= 0) {
            1
        } else {
            maxZangGanCount
        }
    }

    /**
     * Rewrites the case labels from caseModel, then masks them again if the visibility button is
     * unselected, and shows the zodiac icon only when getZodiacIconRes returns something other
     * than -1.
     */
    private fun updateCaseInfo() {
        requireView().findViewById<TextView>(R.id.tvCaseName).text = caseModel?.caseName ?:""
        //选择的是公历时间
        requireView().findViewById<TextView>(R.id.tvCalenderDate).text = "公历：${caseModel?.solarTime}"
        requireView().findViewById<TextView>(R.id.tvLunarCalenderDate).text = "农历：${caseModel?.lunarDateFormat}"
        // A hidden case stays masked when a refresh writes it again.
        if (!requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible).isSelected) toggleCaseVisibility()
        //生肖与头像
        requireView().findViewById<TextView>(R.id.tvZodiac).text = caseModel?.animal ?:""

        // A missing animal is passed as an empty string; a result of -1 hides the icon instead of
        // showing a stale image.
        val zodiacImgType = BaziHelper.getZodiacIconRes(caseModel?.animal ?:"")
        if (zodiacImgType == -1) {
            requireView().findViewById<ImageView>(R.id.ivZodiacImg)?.isVisible = false
        } else {
            requireView().findViewById<ImageView>(R.id.ivZodiacImg)?.run {
                setImageResource(zodiacImgType)
                isVisible = true
            }
        }
    }

    /**
     * 与出生日期比较，大于0表示所选日期早于出生日期
     */
    fun compareWithBirthDate(date: LocalDate): Int {
        // Without a case the comparison uses an empty birth time.
        return DateCompareUtil.compareTo(caseModel?.solarTime ?: "", date)
    }

    /**
     * Pairs a picker date with the current clock time; used only for the picker's range bounds.
     */
    private fun toDatimeEntity(day: DateEntity): DatimeEntity {
        return DatimeEntity().apply {
            //当时的日期
            date = day
            //当时的时间
            time = TimeEntity.now()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_calendar
    }

    /**
     * Restores the case saved by doEvent; Gson returns null for an empty string, so a first launch
     * gets a default case with sex 0 and the current date and time.
     */
    override fun lazyLoad() {
        sharedPreferencesUtils = PrefsStore(mContext, "sp_name_cs_detail_data")
        val caseModelStr = sharedPreferencesUtils.getString("key_personal_calender_case_model",  "")

        caseModel = Gson().fromJson(caseModelStr,ComposingStickCaseModel::class.java)

        if (caseModel == null) {
            caseModel = ComposingStickCaseModel().apply {
                sex = 0
                solarTime = DateUtil.getCurrentDateTime()
            }
        }

        updateVipTips()

        // time starts as today in yyyy-MM-dd, and currDate is the date part of solarTime. When
        // daysBetween(currDate, time) is negative, the case's date is selected instead of today.
        var time = DateUtil.formatWithPattern("yyyy-MM-dd")
        val currDate = caseModel?.solarTime?.split(" ")?.get(0) ?: time
        //出生日期晚于今天时默认选中出生日期，否则选中今天
        if (DateUtil.daysBetween(currDate,time) < 0) {
            time = currDate
        }

        // Converted to dateFormat, e.g. "2024-03-05" becomes "2024年03月05日".
        selectedDate = time

        // 将当前时间格式化为目标格式
        selectedDate = DateUtil.convertDateFormat(time,"yyyy-MM-dd",dateFormat)
        //时间默认选中当前时间
        selectedTime = DateUtil.getCurrentTime()

        // initCalendar needs selectedDate; every adapter must exist before setClickListeners and
        // refreshAll, since their callbacks and responses use them.
        initCalendar()
        initComposingStickRecycler()
        initDaYunAndMainAdapter()
        initDaYunRecycler()
        initLiuNianRecycler()
        initLiuYueRecycler()
        initLiuRiRecycler()
        initLiuShiRecycler()
        setClickListeners()
        refreshAll()

    }


    /**
     * The year row cannot be picked directly; tapping only tells the user to change the date on
     * the calendar above.
     */
    fun initLiuNianRecycler() {
        liuNianAdapter = DaYunAdapter2()
        requireView().findViewById<RecyclerView>(R.id.rvLiuNian)?.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
            ?.apply {
                adapter = liuNianAdapter
            }

        liuNianAdapter.setOnItemClickListener { _, _, _ ->
            Toast.makeText(requireActivity(), "点击上方日历时间可切换", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Same as the year row: the month follows the calendar date, and a tap just shows the hint.
     */
    fun initLiuYueRecycler() {
        liuYueAdapter = LiuYueAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvLiuYue)?.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
            ?.apply {
                adapter = liuYueAdapter
            }

        liuYueAdapter.setOnItemClickListener { _, _, _ ->
            Toast.makeText(requireActivity(), "点击上方日历时间可切换", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Day taps are the one row that checks the birth date; if the item's year, month or day fail
     * to parse, the error is printed and the selection still goes ahead.
     */
    fun initLiuRiRecycler() {
        adapterLiuRi = LiuRiAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvLiuRi)?.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
            ?.apply {
                adapter = adapterLiuRi
            }

        adapterLiuRi.setOnItemClickListener { _, _, position ->
            val item = adapterLiuRi.getItem(position) as DaYunDataModel
            try {
                val caseSolarTime  = caseModel?.solarTime ?: ""
                val date = LocalDate.of(
                    Integer.parseInt(item.year),
                    Integer.parseInt(item.month),
                    Integer.parseInt(item.day)
                )

                // A positive result means the tapped day is before birth, so nothing is requested.
                val compareTo = DateCompareUtil.compareTo(caseSolarTime, date)
                //补充逻辑 如果提出的时间 小于案例的出生时间，那么给提示。
                if (compareTo > 0) {
                    Toast.makeText(requireActivity(), "所选日期不能小于出生日期", Toast.LENGTH_SHORT).show()
                    return@setOnItemClickListener
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            // Turning the switch off fires its change listener, which rebuilds the grid from
            // cachedBaZiList before the new request.
            requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false
            // A request is sent only when updateCheckPosition reports a change. The five positions
            // go in the order day-luck, year, month, day, hour, which is the same order the
            // response's selectedIndexList is applied in.
            if (adapterLiuRi.updateCheckPosition(position)) {
                requestSuiYunData(listOf(daYunAdapter.baseCheckPosition,liuNianAdapter.baseCheckPosition,liuYueAdapter.baseCheckPosition,position,liuShiAdapter.baseCheckPosition))
            }
        }
    }


    fun initLiuShiRecycler() {
        liuShiAdapter = LiuShiAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvLiuShi)?.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
            ?.apply {
                adapter = liuShiAdapter
            }

        // Hour taps skip the birth-date check; otherwise they act like day taps, with the new
        // position in the last slot.
        liuShiAdapter.setOnItemClickListener { _, _, position ->
            requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false
            if (liuShiAdapter.updateCheckPosition(position)) {
                requestSuiYunData(listOf(daYunAdapter.baseCheckPosition,liuNianAdapter.baseCheckPosition,liuYueAdapter.baseCheckPosition,adapterLiuRi.baseCheckPosition,position))
            }
        }
    }

    fun initDaYunRecycler() {
        daYunAdapter = DaYunAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvDaYun)?.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
            ?.apply {
                adapter = daYunAdapter
            }

        // Like the year and month rows, this row only hints that the calendar drives selection.
        daYunAdapter.setOnItemClickListener { _, _, _ ->
            Toast.makeText(requireActivity(), "点击上方日历时间可切换", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * The initial span of 6 is temporary; updateSiZhuList and updateComposingStickList reset it to
     * the column count.
     */
    fun initComposingStickRecycler() {
        adapterBasic = BaZiListAdapter3()
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick).apply {
            layoutManager = GridLayoutManager(mContext,6)
        }
            .apply {
                adapter = adapterBasic
            }

    }

    /**
     * Down arrow for the week and month states, up arrow when stretched; other states leave the
     * icon unchanged.
     */
    private fun updateCalendarStatusIcon() {
        when (calendarState) {
            CalendarState.WEEK, CalendarState.MONTH -> {
                requireView().findViewById<ImageView>(R.id.ivCalendarStatus).setImageResource(R.mipmap.ic_down_arrow)
            }

            CalendarState.MONTH_STRETCH -> {
                requireView().findViewById<ImageView>(R.id.ivCalendarStatus).setImageResource(R.mipmap.ic_up_arrow)
            }

            else -> {}
        }
    }

    /**
     * Without any tai-ming data the grid is left unchanged. With the switch on it shows a title,
     * taiMingShengList, then rightDataList, and highlights index taiMingShengList.size, the last
     * tai-ming column, e.g. 3 entries give index 3. With the switch off it restores the cached
     * list and selectedIndex.
     */
    fun updateComposingStickList() {
        if (personalInfoModel == null || personalInfoModel?.taiMingShengList.isNullOrEmpty()) {
            return
        }

        val newList  = mutableListOf<BaZiListOnSiZhuModel>()
        if (requireView().findViewById<SwitchCompat>(R.id.switchTms)?.isChecked == true) {
            // 缓存当前八字列表数据
            cachedBaZiList = adapterBasic.data.toList()
            //补充第一个头
            newList.add(0,createTitleModel())

            newList.addAll(personalInfoModel?.taiMingShengList ?: arrayListOf())//添加其他八字排盘中数据

            // The early return ensures the list is non-null and non-empty here.
            adapterBasic.setSelectedPosition(personalInfoModel?.taiMingShengList!!.size)

            newList.addAll(personalInfoModel?.rightDataList ?: arrayListOf())
        } else {
            adapterBasic.setSelectedPosition(selectedIndex)
            // 恢复为缓存的主要八字列表
            newList.addAll(cachedBaZiList ?: arrayListOf())

        }

        // 更新 RecyclerView 的显示
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick)?.apply {
            // 根据 newList 的实际大小动态设置 GridLayoutManager
            layoutManager = GridLayoutManager(mContext, newList.size)
        }
        adapterBasic.setList(newList)
    }

    /**
     * Tag 10001 with object2 == 2 carries a new case: labels update, selectedDate is clamped to
     * the new birth date before refreshAll so the requests use it, the calendar is rebuilt with
     * the new birth date, and the case is saved as JSON for lazyLoad. Tag 99996 only refreshes the
     * membership tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag == 10001 && event.object2 == 2) {
            if (event.object1 is ComposingStickCaseModel) {
                caseModel = event.object1 as ComposingStickCaseModel
                updateCaseInfo()
                updateCalendarSelection()
                refreshAll()
                initCalendar()
                val json = Gson().toJson(caseModel)
                sharedPreferencesUtils.putString("key_personal_calender_case_model",json)
            }
        }else if(event.tag == 99996){
            updateVipTips()
        }
    }

    /**
     * Any user event may change membership, so the tip is recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        updateVipTips()
    }

    /**
     * The painter gets the birth date and time. A null date or a day already handled is ignored;
     * otherwise the labels update and both requests run. Taps on disabled days, which come before
     * the interval's start, show the birth-date toast.
     */
    private fun initCalendar() {
        calendarPainter = PersonalCalendarPainter(
            mContext,
            requireView().findViewById<NCalendar>(R.id.viewPersonCalendar),
            caseModel?.solarTime ?: DateUtil.getCurrentDateTime()
        )
        requireView().findViewById<NCalendar>(R.id.viewPersonCalendar).setCalendarPainter(calendarPainter)

        requireView().findViewById<NCalendar>(R.id.viewPersonCalendar).setCheckMode(CheckModel.SINGLE_DEFAULT_UNCHECKED)
        requireView().findViewById<NCalendar>(R.id.viewPersonCalendar)
            .setOnCalendarChangedListener { _, _, localDate, _ ->

                if (localDate == null) return@setOnCalendarChangedListener

                // LocalDate prints as yyyy-MM-dd, e.g. "2024-03-05" becomes "2024年03月05日".
                val selectedDateTmp = DateUtil.convertDateFormat(localDate.toString(),"yyyy-MM-dd", dateFormat)

                // 如果日期没有变化，忽略
                if (TextUtils.equals(selectedDate,selectedDateTmp) || TextUtils.equals(lastSelectedDate,selectedDateTmp)) return@setOnCalendarChangedListener
                // 更新最后选择的日期
                lastSelectedDate = selectedDateTmp
                selectedDate = selectedDateTmp

                requireView().findViewById<TextView>(R.id.tvCurrentDate).text = getSelectedDateTimeText()
                requireView().findViewById<TextView>(R.id.tvCurrentWeek).text = DateUtil.getWeekdayName(selectedDate, dateFormat)

                //刷新所有数据
               refreshAll()
            }

        requireView().findViewById<NCalendar>(R.id.viewPersonCalendar).setOnClickDisableDateListener {
            Toast.makeText(requireActivity(),"所选日期不能小于出生日期",Toast.LENGTH_SHORT).show()
        }

        requireView().findViewById<NCalendar>(R.id.viewPersonCalendar).setOnCalendarStateChangedListener {
            calendarState = it
            updateCalendarStatusIcon()
        }

        // 出生日期与当前选中日期转换为 yyyy-MM-dd 后交给日历
        lifecycleScope.launch {
            val solarTime = DateUtil.convertDateFormat(caseModel?.solarTime, dateTimeFormat, "yyyy-MM-dd")
            val formattedCurrentDate = DateUtil.convertDateFormat(selectedDate, dateFormat, "yyyy-MM-dd")
            withContext(Dispatchers.IO) {
                val calendar = requireView().findViewById<NCalendar>(R.id.viewPersonCalendar)
                calendar.post {
                    calendar.setDateInterval(solarTime, null, formattedCurrentDate)
                }
            }
        }
    }

    /**
     * E.g. "2024年03月05日 14:30"; requestSuiYunData parses it with dateTimeFormatCn and the picker
     * with "$dateFormat HH:mm".
     */
    private fun getSelectedDateTimeText(): String {
        return "$selectedDate $selectedTime"
    }

    /**
     * Date-and-time picker limited to 1924-01-02 through 2099-12-31 and opened on the current
     * selection, falling back to now if parsing fails. A pick before birth is rejected; otherwise
     * both fields update, the calendar jumps there and one refresh runs.
     */
    fun showDatePicker() {
        val picker = DatimePicker(mActivity)

        picker.cancelView.setTextColor(ContextCompat.getColor(mContext, R.color.color2_999999))//改变颜色
        picker.cancelView.textSize = 16f
        picker.okView.setTextColor(ContextCompat.getColor(mContext, R.color.color20))//改变颜色
        picker.okView.textSize = 16f
        picker.wheelLayout.setDateMode(0)
        picker.wheelLayout.setTimeMode(0)

        picker.wheelLayout.setDateFormatter(UnitDateFormatter())
        picker.wheelLayout.setRange(
            toDatimeEntity(DateEntity.target(1924, 1, 2)),
            toDatimeEntity(DateEntity.target(2099, 12, 31)),
        )
        // 设置默认日期和时间
        picker.wheelLayout.setDefaultValue(
            try {

                if (TextUtils.isEmpty(getSelectedDateTimeText())) {
                    DatimeEntity.now()
                } else {
                    val specificDatetime = DateUtil.parseToCalendarWithFormat(getSelectedDateTimeText(),"$dateFormat HH:mm")
                    DatimeEntity().apply {
                        date = DateEntity.target(specificDatetime)
                        time = TimeEntity.target(specificDatetime)
                    }
                }
            } catch (e: Exception) {
                DatimeEntity.now()
            }
        )

        picker.setOnDatimePickedListener { year, month, day, hour, minute, _ ->

            val date = LocalDate.of(year, month, day)
            val compareTo = compareWithBirthDate(date)
            if (compareTo > 0) {
                Toast.makeText(requireActivity(),"所选日期不能小于出生日期",Toast.LENGTH_SHORT).show()
                return@setOnDatimePickedListener
            }

            // Month 3, day 5 give "03月05日", so selectedDate becomes "2024年03月05日"; hour 9, minute
            // 7 give "09:07".
            val dateStr = String.format(Locale.CHINA, "%02d月%02d日", month, day)
            selectedDate = "${year}年${dateStr}"
            selectedTime = String.format(Locale.CHINA, "%02d:%02d", hour, minute)

            // Set before jumpDate so the calendar's change callback for the same day is ignored
            // and refreshAll runs only once.
            lastSelectedDate = selectedDate
            requireView().findViewById<TextView>(R.id.tvCurrentDate).text = getSelectedDateTimeText()
            requireView().findViewById<TextView>(R.id.tvCurrentWeek).text = DateUtil.getWeekdayName(selectedDate, dateFormat)
            requireView().findViewById<NCalendar>(R.id.viewPersonCalendar).jumpDate(year, month, day)

            refreshAll()
        }

        picker.show()
    }

    /**
     * Sends the two requests independently; their responses can arrive in either order.
     */
    private fun refreshAll() {
        requestAlmanac()
        requestSuiYunData()

    }

    /**
     * Returns if the activity is gone, and does nothing while the view is absent. The membership
     * tip is shown exactly when checkFuncAllowed denies the personal-calendar function.
     */
    fun updateVipTips() {
        if (mActivity.isDestroyed) {
            return
        }

        val funcEnum = FuncEnum.FUNC_PERSON_CALENDER
        val hasFuncQuota = view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlock2) != null
        if (hasFuncQuota) {
            val checkFuncQuota = FuncSwitchUtils.checkFuncAllowed(funcEnum)
            requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlock2).isVisible = !checkFuncQuota

            requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlock2).setFuncTipContent(funcEnum.value)
        }
    }


    /**
     * Each listener is built with its view, 400L and this fragment.
     */
    private fun setClickListeners() {
        requireView().findViewById<ImageView>(R.id.tvSelectCase).apply {
            setOnClickListener(CalendarSelectCaseListener(this, 400L, this@PersonalCalendarFragment))
        }

        requireView().findViewById<LinearLayout>(R.id.viewDateTime).apply {
            setOnClickListener(CalendarLayoutClickListener(this, 400L, this@PersonalCalendarFragment))
        }

        requireView().findViewById<TextView>(R.id.tvBackToday).apply {
            setOnClickListener(CalendarDateSelectListener(this, 400L, this@PersonalCalendarFragment))
        }

        requireView().findViewById<ImageView>(R.id.ivCalendarStatus).apply {
            setOnClickListener(CalendarStateToggleListener(this, 400L, this@PersonalCalendarFragment))
        }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible)?.apply {
            setOnClickListener(CalendarIconToggleListener(this, 400L, this@PersonalCalendarFragment))
        }.apply {
            // Runs the icon listener once right away, so the initial visibility state is applied
            // at setup.
            requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible)?.performClick()
        }

        // Fast repeats are ignored; otherwise the grid is rebuilt. Programmatic isChecked changes
        // elsewhere in this class also pass through here.
        requireView().findViewById<SwitchCompat>(R.id.switchTms)?.setOnCheckedChangeListener { _, _ ->
            if (ClickUtil.isFastClick()) {
                return@setOnCheckedChangeListener
            }

            updateComposingStickList()

        }

        //生肖
        requireView().findViewById<TextView>(R.id.tvZodiac)?.run {
            setOnClickListener(CalendarAnimalClickListener(this, 400L, this@PersonalCalendarFragment))
        }
    }

    // 根据 iconVisible 的选中状态显示或隐藏案例信息
    fun toggleCaseVisibility() {
        // Selected shows the real name, falling back to "案例" for an empty name, plus both dates;
        // unselected replaces all three with asterisk masks.
        if (requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible).isSelected) {

            requireView().findViewById<TextView>(R.id.tvCaseName)?.run {

                text = caseModel?.caseName?.let {
                    if (it.isEmpty()) {
                        "案例"
                    } else {
                        it
                    }
                }.toString()
            }
            requireView().findViewById<TextView>(R.id.tvCalenderDate).text = "公历：${caseModel?.solarTime}"
            requireView().findViewById<TextView>(R.id.tvLunarCalenderDate).text = "农历：${caseModel?.lunarDateFormat}"

        } else {
            requireView().findViewById<TextView>(R.id.tvCaseName)?.run {
                this.text = "***"
            }

            requireView().findViewById<TextView>(R.id.tvCalenderDate)?.run {
                this.text = "公历：****年**月**日 **:**"
            }

            requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)?.run {
                this.text = "农历：****年*月** *时"
            }

        }
    }

    /**
     * Parses selectedDate, with Calendar.MONTH + 1 because Calendar months start at 0. If the date
     * is before birth, it is replaced by the birth date and the back-to-today button is hidden;
     * the date and weekday labels are then rewritten.
     */
    fun updateCalendarSelection() {
        val parse =
            DateUtil.parseToCalendarWithFormat(selectedDate, dateFormat)

        val date = LocalDate.of(
            parse.get(Calendar.YEAR),
            parse.get(Calendar.MONTH) + 1,
            parse.get(Calendar.DAY_OF_MONTH)
        )

        val compareTo = compareWithBirthDate(date)
        if (compareTo > 0) {
            requireView().findViewById<TextView>(R.id.tvBackToday).isVisible = false
            //如果当前选择的时间  比出生日期小  那么直接把日期替换成出生日期
            this.selectedDate =DateUtil.convertDateFormat(caseModel?.solarTime, dateTimeFormat, dateFormat)
        } else {
            requireView().findViewById<TextView>(R.id.tvBackToday).isVisible = true
        }
        requireView().findViewById<TextView>(R.id.tvCurrentDate).text = getSelectedDateTimeText()
        requireView().findViewById<TextView>(R.id.tvCurrentWeek).text = DateUtil.getWeekdayName(selectedDate, dateFormat)

    }

    /**
     * 请求黄历数据
     */
    private fun requestAlmanac() {
        // Sends year, month and day of selectedDate. On code 200 it builds four or five almanac
        // cells and fills the detail texts; any other code shows the message, and a network error
        // leaves the previous almanac on screen.
        val parse =
            DateUtil.parseToCalendarWithFormat(selectedDate, dateFormat)

        RxHttp.postJson("api/baZi/getEcliptic")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().getUserId())
            .add("year", parse.get(Calendar.YEAR))
            .add("month", parse.get(Calendar.MONTH) + 1)
            .add("day", parse.get(Calendar.DAY_OF_MONTH))
            .asClass(ChineseAlmanacResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ response ->
                if (response.code == 200) {
                    val obj = response.obj

                    val list = mutableListOf<ChineseAlmanacFiveListModel>()

                    list.add(ChineseAlmanacFiveListModel("岁建", obj.suiJian, obj.suiJianRemark, obj.suiJianIsJi))
                    list.add(ChineseAlmanacFiveListModel("六曜", obj.liuYao, obj.liuYaoRemark, obj.liuYaoIsJi))
                    list.add(ChineseAlmanacFiveListModel("神煞", obj.shenSha, obj.shenShaRemark, obj.shenShaIsJi))
                    if (App.getInstance().isOfficialOrDownlyChannel) {
                        list.add(ChineseAlmanacFiveListModel("星宿", obj.xinXiu, obj.xinXiuRemark, obj.xinXiuIsJi))
                    }
                    list.add(ChineseAlmanacFiveListModel("金符", obj.jingFu, obj.jingFuRemark, obj.jingFuIsJi))

                    mainAdapter.setList(list)


                    showAlmanacDetail(obj)

                } else {
                    Toast.makeText(requireActivity(),"暂无数据，${response.msg}",Toast.LENGTH_SHORT).show()
                }
            }, {

            })

    }

    /**
     * Fills the detail texts from one almanac model.
     */
    fun showAlmanacDetail(item: ChineseAlmanacModel) {
        //吉神
        requireView().findViewById<TextView>(R.id.tvXiShen).text = "喜神：${item.xiShen}"

        //财神
        requireView().findViewById<TextView>(R.id.tvCaiShen).text = "财神：${item.caiShen}"

        //阳贵神
        requireView().findViewById<TextView>(R.id.tvYangGuiShen).text = "阳贵神：${item.yanGuiShen}"

        //福神方位
        requireView().findViewById<TextView>(R.id.tvFuShen).text   = "福神：${item.fuShen}"

        //胎神方位
        requireView().findViewById<TextView>(R.id.tvTaiShen).text = "胎神：${item.taiShen}"

        //阴贵神
        requireView().findViewById<TextView>(R.id.tvYinGuiShen).text = "阴贵神：${item.yinGuiShen}"

        // Three lines for year, month and day.
        requireView().findViewById<TextView>(R.id.tvZheJiSanSha2).text = "年：${item.zheJiSanShaYear}\n月：${item.zheJiSanShaMonth}\n日：${item.zheJiSanShaDay}"

        //大事记
        if (item.todayTypeTitle.isEmpty() && item.todayType.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvDaShiTitle).isVisible = false
            requireView().findViewById<TextView>(R.id.tvDaShiValue).isVisible = false
        } else {
            requireView().findViewById<TextView>(R.id.tvDaShiTitle).text = item.todayTypeTitle
            requireView().findViewById<TextView>(R.id.tvDaShiValue).text = item.todayType

            requireView().findViewById<TextView>(R.id.tvDaShiTitle).isVisible = true
            requireView().findViewById<TextView>(R.id.tvDaShiValue).isVisible = true
        }

        //彭祖100忌
        requireView().findViewById<TextView>(R.id.tvPengZuBaiJi).text = item.pengzuTaboos

        //今日冲和 日建
        requireView().findViewById<TextView>(R.id.tvJinRiChongHe).text = item.chongHe

        //今日重要信息总结
        requireView().findViewById<TextView>(R.id.tvToadyRemark).text = item.todayRemark
    }

    /**
     * 获取太岁与大运流日
     */
    private fun requestSuiYunData(
        list: List<Int> = arrayListOf(),
        needShowLoading: Boolean = true
    ) {
        // 显示加载对话框（如果需要）
        if (needShowLoading) {
            // The loading dialog is dismissed in both the success and the error callback.
            showCancelableDialog("正在加载")
        }
        // 发起网络请求
        RxHttp.postJson("api/paiPan/getSuiYunData")
            .add("caseId", caseModel?.id)
            .add("suiYunTime", DateUtil.parseTimeMillis(getSelectedDateTimeText(), dateTimeFormatCn))
            .add("suiYunSelectedIndexList", list)
            .asClass(PersonalCalenderBasicInfoResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ response ->
                // 隐藏加载对话框
                dismissLoadingDialog()
                // On success the view goes in this order: case info, pillar grid, row lists, row
                // selections, then selected date and time and the calendar.
                if (response.code == 200) {

                    requireView().findViewById<LinearLayout>(R.id.viewSiZhuSuiYunInfo).isVisible = true
                        // 处理成功响应
                    val personalCalenderBasicInfoModel = response.obj
                    personalInfoModel = personalCalenderBasicInfoModel
                    caseModel = personalCalenderBasicInfoModel.baZiUserCase
                    updateCaseInfo()


                    // Unchecking fires the switch listener first; updateSiZhuList then overwrites
                    // the grid with the fresh columns.
                    requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false
                    //这里是更新四柱区别干支数据
                    updateSiZhuList(personalCalenderBasicInfoModel.leftDataList,personalCalenderBasicInfoModel.rightDataList)

                    // One setting object is shared by all five rows.
                    val switchSettingModel = SwitchSettingModel().apply {
                        majorDaYunXingYun = 1
                        majorLiuNianXingYun = 1
                        majorLiuYueXingYun = 1
                        majorLiuRiXingYun = 1
                        majorLiuShiXingYun = 1
                    }
                    //这里是更新数据的
                    daYunAdapter.setList(personalCalenderBasicInfoModel.daYunYearMap)
                    daYunAdapter.setFormatSetting(switchSettingModel)

                    liuNianAdapter.setList(personalCalenderBasicInfoModel.liuNianDataList)
                    liuNianAdapter.setFormatSetting(switchSettingModel)

                    liuYueAdapter.setList(personalCalenderBasicInfoModel.liuMonthDataList)
                    liuYueAdapter.setFormatSetting(switchSettingModel)

                    adapterLiuRi.setList(personalCalenderBasicInfoModel.liuDayDataList)
                    adapterLiuRi.setFormatSetting(switchSettingModel)

                    liuShiAdapter.setList(personalCalenderBasicInfoModel.liuHourDataList)
                    liuShiAdapter.setFormatSetting(switchSettingModel)

                    //更新当前选中的position值
                    personalCalenderBasicInfoModel.selectedIndexList.forEachIndexed { index, i ->
                        when (index) {
                            0->{
                                daYunAdapter.updateCheckPosition(i)
                                requireView().findViewById<RecyclerView>(R.id.rvDaYun).scrollToPosition(i)
                            }

                            1 ->{
                                liuNianAdapter.updateCheckPosition(i)
                                requireView().findViewById<RecyclerView>(R.id.rvLiuNian).scrollToPosition(i)
                            }

                            2 ->{
                                liuYueAdapter.updateCheckPosition(i)
                                requireView().findViewById<RecyclerView>(R.id.rvLiuYue).scrollToPosition(i)
                            }

                            3 ->{
                                adapterLiuRi.updateCheckPosition(i)
                                requireView().findViewById<RecyclerView>(R.id.rvLiuRi).scrollToPosition(i)
                            }
                            4->{
                                liuShiAdapter.updateCheckPosition(i)
                                requireView().findViewById<RecyclerView>(R.id.rvLiuShi).scrollToPosition(i)
                            }
                        }

                    }

                    // 更新成功后的其他处理
                    val date = DateUtil.formatMillis(personalCalenderBasicInfoModel.selectedTime,dateTimeFormatCn)
                    Log.d("testXX","selectDate:${date}")
                    Log.d("testXX","solarTime:${caseModel?.solarTime}")
                    selectedDate = date?.substringBefore(" ") ?: DateUtil.formatWithPattern(dateFormat)
                    selectedTime = date?.substringAfter(" ") ?: DateUtil.formatWithPattern("HH:ss")

                    requireView().findViewById<TextView>(R.id.tvCurrentDate).text = getSelectedDateTimeText()
                    requireView().findViewById<TextView>(R.id.tvCurrentWeek).text = DateUtil.getWeekdayName(selectedDate, dateFormat)
                    requireView().findViewById<TextView>(R.id.tvSuiYunDate).text = "选择时间：$date"

                    //更新日历中的选中态
                    val tmpDate = DateUtil.formatMillis(personalCalenderBasicInfoModel.selectedTime,"yyyy-MM-dd")


                    // Moves the calendar to the server's day; updateCalendarSelection then clamps
                    // to the birth date and rewrites the labels.
                    requireView().findViewById<NCalendar>(R.id.viewPersonCalendar)?.jumpDate(tmpDate)
                    updateCalendarSelection()

                } else {
                    // Hides the pillar and luck block so stale data is not shown beside the error
                    // toast.
                    requireView().findViewById<LinearLayout>(R.id.viewSiZhuSuiYunInfo).isVisible = false
                    // 处理错误响应
                    val msg = response.msg
                    // 向用户提示错误信息
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                }
            }, { dismissLoadingDialog() })

    }

    /**
     * Membership just changed, so the tip is recomputed after the base handling.
     */
    override fun onVipActive() {
        super.onVipActive()
        updateVipTips()
    }

    companion object {

        /**
         * Stores selectDate in the arguments under "key_date".
         */
        fun newInstance(selectDate: String): PersonalCalendarFragment {
            val args = Bundle().apply {
                putSerializable("key_date", selectDate)
            }

            val baziCalendarFragment = PersonalCalendarFragment()
            baziCalendarFragment.arguments = args
            return baziCalendarFragment
        }
    }
}
