/*
 * Lets the user choose a birth moment in a bottom-sheet dialog, in one of three modes: a Gregorian
 * date-time wheel, a lunar calendar wheel, or a four-pillar stem/branch grid that a server query
 * turns into candidate dates. mTypePosition (0, 1, 2) decides which panel setViewStyle shows and
 * which path the OK and Today buttons take. Every committed choice goes through callBack, which
 * can reject out-of-range dates and otherwise passes type, date string, display text and DST flag
 * to mListener before dismissing. The lunar wheel's data is parsed from a JSON asset on a worker
 * thread while a loading tip is shown. In the pillar mode, the checked pillar and whether its stem
 * or branch is being edited decide what the second grid offers and where a tap is stored.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.base.adapter.BaZiSelectAdapter
import com.common.base.adapter.SiZhuDateAdapter
import com.common.base.adapter.SiZhuSelectAdapter
import com.app.common.base.BaseBottomSheetDialog as BaseDialog
import app.core.common.display.DimenUtils as DensityUtil
import com.common.base.util.AssetUtil
import app.main.module.util.DateUtil
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nlf.calendar.Solar as GregorianDate
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter as DateTextFormatter
import com.github.gzuliyujiang.wheelpicker.impl.UnitTimeFormatter as TimeTextFormatter
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog as LoadingDialog
import com.cynovik.wxbz.App
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.GridSpaceItemDecoration
import com.cynovik.wxbz.entity.LunarCalendarModel
import com.cynovik.wxbz.entity.SiZhuDateResp
import com.cynovik.wxbz.entity.SiZhuSelectModel
import com.cynovik.wxbz.ext.singleClick
import com.cynovik.wxbz.view.lunarcalender.LunarCalenderWheelLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp as HttpClient
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.toast
import java.util.Calendar
import java.util.Locale
import kotlin.concurrent.thread

/**
 * mTypePosition is the starting tab and tracks later tab changes. mDefaultSelectDate seeds both
 * wheels and falls back to now when blank or unparsable. isDST seeds the switch, and isShowDST
 * decides whether the switch and its title appear. An mType of 2 turns on the date-range check in
 * callBack.
 */
class DateTimeSelectDialog(
    internal val mContext: Context,
    var mTypePosition: Int,
    private var mDefaultSelectDate: String,
    private var isDST: Boolean,
    private var isShowDST: Boolean = true,
    internal var mType: Int = 1
) : BaseDialog(mContext) {

    private lateinit var mAdapterSiZhu: SiZhuSelectAdapter
    private lateinit var mAdapterBaZi: BaZiSelectAdapter
    private lateinit var mAdapterDate: SiZhuDateAdapter

    /**
     * Space-separated four-pillar text built by getBaZiDesc. It is seeded from the default pillars
     * in initAdapter, rebuilt before each query, and checked for emptiness before querying or
     * committing a date.
     */
    private var mBaziDesc = ""

    /**
     * Receives the committed selection; when null, a commit just closes the dialog.
     */
    internal var mListener: IOnDateSelectListener? = null

    /**
     * The two lateinit grid adapters refer to each other only inside click handlers, so both exist
     * before any tap can reach them.
     */
    override fun initView() {
        //夏令时选择
        if (isShowDST) {
            findViewById<SwitchCompat>(R.id.switchDST).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDSTTitle).visibility = View.VISIBLE
            findViewById<SwitchCompat>(R.id.switchDST).isChecked = isDST
        } else {
            findViewById<SwitchCompat>(R.id.switchDST).visibility = View.GONE
            findViewById<TextView>(R.id.tvDSTTitle).visibility = View.GONE
        }

        initListener()
        initCalendarView()
        initLunarDateView()
        initAdapter()
        initBaZiAdapter()
        initSiZhuDateAdapter()
    }

    private fun initListener() {
        // The tab order fixes the meaning of mTypePosition: 0 is Gregorian, 1 is lunar and 2 is
        // four pillars.
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setTabData(arrayOf("公历", "农历", "四柱"))
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mTypePosition = position
                setViewStyle()
            }

            override fun onTabReselect(position: Int) {}
        })

        findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = mTypePosition

        // Applies the panel for the starting mTypePosition directly, without relying on a tab
        // event.
        setViewStyle()

        findViewById<ImageView>(R.id.ivClose).singleClick {
            dismiss()
        }

        // Only tabs 0 and 1 commit here; the pillar tab commits by tapping a row in the date
        // result list instead.
        findViewById<TextView>(R.id.tvOk).singleClick {
            when (mTypePosition) {
                0 -> setCalenderSelectData()
                1 -> setLunarCalenderSelectData()
            }
        }

        // Resets the visible wheel to the current moment. setViewStyle hides this button on the
        // pillar tab.
        findViewById<TextView>(R.id.tvSelectToday).singleClick {
            when (mTypePosition) {
                0 -> findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setDefaultValue(DatimeEntity.now())
                1 -> setTodayDate()
            }
        }

        // The emptiness check uses the last built description; getDateOnSiZhu rebuilds it before
        // sending.
        findViewById<TextView>(R.id.tvInputCommit).singleClick {
            if (TextUtils.isEmpty(mBaziDesc)) {
                context.toast("请选择四柱信息")
                return@singleClick
            }
            getDateOnSiZhu()
        }

    }

    //初始化日历试图
    private fun initCalendarView() {
        findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setDateMode(0)
        findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setTimeMode(0)
        // 全部日期格式化
        findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setDateFormatter(DateTextFormatter())
        // 全部时间格式化
        findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setTimeFormatter(TimeTextFormatter())
        // 设置日期范围
        findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setRange(target(DateEntity.target(1924, 1, 2)), target(DateEntity.target(2090, 12, 31)))
        // 设置默认值，未传入默认日期时为当前时间
        val now = try {
            // A blank default uses now. Otherwise the parsed calendar supplies both date and time,
            // and any exception thrown while parsing lands in the catch, which also yields now.
            if (TextUtils.isEmpty(mDefaultSelectDate)) {
                DatimeEntity.now()
            } else {
                val calendar = DateUtil.parseToCalendar(mDefaultSelectDate)
                DatimeEntity().apply {
                    date = DateEntity.target(calendar)
                    time = TimeEntity.target(calendar)
                }
            }
        } catch (e: Exception) {
            DatimeEntity.now()
        }
        findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setDefaultValue(now)
        // 设置选中项的文字颜色
        findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setSelectedTextColor(ContextCompat.getColor(mContext, R.color.theme_color))
        // 设置选中项的文字大小
        findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setSelectedTextSize(DensityUtil.sp2px(App.getInstance(), 14f))
        // 设置文字大小
        findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setTextSize(DensityUtil.sp2px(App.getInstance(), 14f))
    }

    //初始化农历日历
    private fun initLunarDateView() {
        // The loading tip stays up until the asset has been read, parsed and applied on the UI
        // thread.
        showLoadingC("正在加载")
        thread {
            val dataJson = AssetUtil.readAssetText("json_data/lunar_calendar1.json")

            // The anonymous TypeToken keeps the element type, which Gson needs to build a typed
            // list.
            val listLunarCalendar = Gson().fromJson<List<LunarCalendarModel>>(dataJson, object : TypeToken<List<LunarCalendarModel>>() {}.type)

            mContext.runOnUiThread {
                // The data set is applied before setDefaultDate so the wheel has items when the
                // default value is set.
                findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setDataSet(listLunarCalendar)

                setDefaultDate()

                hideLoading()

            }

        }
    }

    //初始化四柱
    private fun initAdapter() {
        // Four columns, one per pillar: year, month, day and hour.
        mAdapterSiZhu = SiZhuSelectAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhu).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rvSiZhu).addItemDecoration(
            GridSpaceItemDecoration(4, 10, 30)
        )
        findViewById<RecyclerView>(R.id.rvSiZhu).adapter = mAdapterSiZhu
        mAdapterSiZhu.addChildClickViewIds(R.id.avatarView, R.id.tvName)
        // Tapping the avatar edits the pillar's stem and offers all stems; tapping the name edits
        // its branch and offers only the branches that match the current stem.
        mAdapterSiZhu.setOnItemChildClickListener { _, view, position ->
            mAdapterSiZhu.updateCheckPosition(position)
            val item = mAdapterSiZhu.getItem(position)
            if (view.id == R.id.avatarView) {
                mAdapterSiZhu.setSelectTianGan(true)
                mAdapterBaZi.setList(getBaZiList(item.tianGanValue, true))
            } else if (view.id == R.id.tvName) {
                mAdapterSiZhu.setSelectTianGan(false)
                mAdapterBaZi.setList(getBaZiList(item.tianGanValue, false))
            }
        }

        // Default pillars, so a description exists before the user edits anything.
        val list = arrayListOf(
            SiZhuSelectModel("年柱", "甲", "子"),
            SiZhuSelectModel("月柱", "乙", "亥"),
            SiZhuSelectModel("日柱", "丙", "辰"),
            SiZhuSelectModel("时柱", "戊", "子"),
        )

        mAdapterSiZhu.setList(list)

        // With the defaults this gives "甲子 乙亥 丙辰 戊子", so the query button works immediately.
        mBaziDesc = getBaZiDesc()
    }

    //初始化八字选择器
    private fun initBaZiAdapter() {
        mAdapterBaZi = BaZiSelectAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhuBaZi).layoutManager = GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.rvSiZhuBaZi).addItemDecoration(
            GridSpaceItemDecoration(5, 10, 20)
        )
        findViewById<RecyclerView>(R.id.rvSiZhuBaZi).adapter = mAdapterBaZi
        // A stem pick is stored on the checked pillar, and editing switches to that pillar's
        // branch. A branch pick is stored, and editing moves to the next pillar's stem. On the
        // last pillar, the same row is just redrawn.
        mAdapterBaZi.setOnItemClickListener { _, _, position ->
            val baZi = mAdapterBaZi.getItem(position)
            val data = mAdapterSiZhu.checkData()
            if (mAdapterSiZhu.isSelectTianGan()) {
                data.tianGanValue = baZi
                data.tianGanSelect = true
                //选中地支状态
                mAdapterSiZhu.setSelectTianGan(false)
                // For example, picking 丙 (index 2) offers 子寅辰午申戌 next.
                mAdapterBaZi.setList(getBaZiList(data.tianGanValue, false))
            } else {
                data.diZhinValue = baZi
                data.diZhiSelect = true
                //切换下一个
                if (mAdapterSiZhu.baseCheckPosition < mAdapterSiZhu.data.size - 1) {
                    mAdapterSiZhu.updateCheckPosition(mAdapterSiZhu.baseCheckPosition + 1)
                    //更新天干选中状态
                    mAdapterSiZhu.setSelectTianGan(true)
                    mAdapterBaZi.setList(getBaZiList(data.tianGanValue, true))
                } else {
                    mAdapterSiZhu.notifyItemChanged(mAdapterSiZhu.baseCheckPosition)
                }
            }

            // Any edit hides the previous query results, since they no longer match the pillars.
            findViewById<LinearLayout>(R.id.viewSiZhuDate).visibility = View.GONE
        }

        mAdapterBaZi.setList(listTianGan)
    }

    //初始化八字选择器日期
    private fun initSiZhuDateAdapter() {
        // Tapping a result commits it as type 2, with the server's formatDate as the date, the
        // pillar text as the description and DST false.
        mAdapterDate = SiZhuDateAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhuDate).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSiZhuDate).adapter = mAdapterDate
        mAdapterDate.setOnItemClickListener { _, _, position ->
            val item = mAdapterDate.getItem(position)

            if (TextUtils.isEmpty(mBaziDesc)) {
                context.toast("请选择四柱信息")
                return@setOnItemClickListener
            }

            callBack(2, item.formatDate, mBaziDesc, false)

            dismiss()
        }
    }

    //根据四柱查询日期
    internal fun getDateOnSiZhu() {
        // Splits the rebuilt description into year, month, day and hour pillars. An hour pillar
        // containing "未知" appears as "时辰未知". The reply is handled on the main thread: a code of
        // 200 with a non-empty list shows that list, and anything else, including a failed
        // request, hides the list and shows a toast.
        showLoadingC("正在查询")

        mBaziDesc = getBaZiDesc()

        val list = mBaziDesc.split(" ")

        // Removing the unknown-hour marker sends an unknown hour pillar as an empty string.
        val request = HttpClient.postForm("api/baZi/getDateOnSiZhu").add("appid", "YOUR_APP_ID").add("baZiYear", list[0]).add("baZiMonth", list[1]).add("baZiDay", list[2]).add("baZiHour", list[3].replace("时辰未知", ""))

        // Results are moved to the main thread because both handlers touch views.
        request.asClass(SiZhuDateResp::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({ resp ->
            hideLoading()

            if (resp.code == 200 && resp.obj.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.viewSiZhuDate).visibility = View.VISIBLE

                mAdapterDate.setList(resp.obj)
            } else {
                findViewById<LinearLayout>(R.id.viewSiZhuDate).visibility = View.GONE

                context.toast("查找范围内无该八字数据。")
            }
        }, {
            hideLoading()

            findViewById<LinearLayout>(R.id.viewSiZhuDate).visibility = View.GONE

            context.toast("查找范围内无该八字数据")
        })
    }

    /**
     * Dismisses whichever tip showLoadingC created last; does nothing if none was created.
     */
    internal fun hideLoading() {
        if (loadingDialog != null) loadingDialog?.dismiss()
    }

    /**
     * Tab 0 shows the Gregorian editor and wheel, tab 1 the lunar wheel and tab 2 the pillar grid.
     * When DST is offered, the DST controls and Today are hidden only on tab 2. Otherwise the DST
     * controls stay hidden as set in initView, and only Today toggles.
     */
    private fun setViewStyle() {
        findViewById<ConstraintLayout>(R.id.viewEditBirthday).visibility = if (mTypePosition == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.viewCalender).visibility = if (mTypePosition == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.viewLunarCalender).visibility = if (mTypePosition == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.viewSiZhu).visibility = if (mTypePosition == 2) View.VISIBLE else View.GONE
        if (isShowDST) {
            if (mTypePosition == 2) {
                findViewById<TextView>(R.id.tvSelectToday).visibility = View.GONE
                findViewById<TextView>(R.id.tvDSTTitle).visibility = View.GONE
                findViewById<SwitchCompat>(R.id.switchDST).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvSelectToday).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvDSTTitle).visibility = View.VISIBLE
                findViewById<SwitchCompat>(R.id.switchDST).visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.tvSelectToday).visibility = if (mTypePosition == 2) View.GONE else View.VISIBLE
        }
    }

    //公历日历选择
    internal fun setCalenderSelectData() {
        // For example, 1990, 5, 1, 8 and 5 give "1990-05-01 08:05" and "1990年05月01日 08:05".
        val year = findViewById<DatimeWheelLayout>(R.id.wheelDateTime).selectedYear
        val month = String.format(Locale.CHINA, "%02d", findViewById<DatimeWheelLayout>(R.id.wheelDateTime).selectedMonth)
        val day = String.format(Locale.CHINA, "%02d", findViewById<DatimeWheelLayout>(R.id.wheelDateTime).selectedDay)
        val hour = String.format(Locale.CHINA, "%02d", findViewById<DatimeWheelLayout>(R.id.wheelDateTime).selectedHour)
        val minute = String.format(Locale.CHINA, "%02d", findViewById<DatimeWheelLayout>(R.id.wheelDateTime).selectedMinute)
        callBack(
            0, "$year-$month-$day $hour:$minute", "${year}年${month}月${day}日 $hour:$minute", findViewById<SwitchCompat>(R.id.switchDST).isChecked
        )
    }

    //农历日历选择
    internal fun setLunarCalenderSelectData() {
        // The first three wheels hold LunarCalendarModel items. The hour and minute wheels hold
        // text such as "8点" and "5分", which is stripped of its suffix and zero-padded to "08:05".
        val lunarYear = findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).firstWheelView.getCurrentItem<Any>() as LunarCalendarModel
        val lunarMonth = findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).secondWheelView.getCurrentItem<Any>() as LunarCalendarModel
        val lunarTime = findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).thirdWheelView.getCurrentItem<Any>() as LunarCalendarModel
        val hour = findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).fourthWheelView.getCurrentItem<Any>()
        val minute = findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).fifthWheelView.getCurrentItem<Any>()

        val lunarYearStr = lunarYear.lunarValue
        val lunarMonthStr = lunarMonth.lunarValue
        val lunarTimeStr = lunarTime.lunarValue
        val hourStr = hour.toString().replace("点", "")
        val minuteStr = minute.toString().replace("分", "")

        val hourFormatStr = String.format("%02d", hourStr.toInt())
        val minuteFormatStr = String.format("%02d", minuteStr.toInt())

        // The date string is the selected day model's time plus the padded clock. The description
        // joins the year, month and day lunarValue texts.
        callBack(1, lunarTime.time + " $hourFormatStr:$minuteFormatStr", "$lunarYearStr$lunarMonthStr$lunarTimeStr $hourFormatStr:$minuteFormatStr", findViewById<SwitchCompat>(R.id.switchDST).isChecked)
    }

    /**
     * Uses the same fallback as the Gregorian wheel: blank or unparsable defaults mean now. The
     * labels carry the same suffixes as the wheel items, and the hour and minute are unpadded,
     * e.g. 8:05 gives "8点" and "5分".
     */
    internal fun setDefaultDate() {
        //默认日期公历转农历
        var instance = Calendar.getInstance()
        try {
            if (!TextUtils.isEmpty(mDefaultSelectDate)) {
                instance = DateUtil.parseToCalendar(mDefaultSelectDate)
            }
        } catch (e: Exception) {
            instance = Calendar.getInstance()
        }


        // Converts the Gregorian calendar to its lunar date through the calendar library's Solar
        // to Lunar conversion.
        val lunarDay = GregorianDate.fromCalendar(instance).getLunar()

        val hour = instance.get(Calendar.HOUR_OF_DAY)

        val minute = instance.get(Calendar.MINUTE)

        findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setDefaultValue(
            "${lunarDay.getYear()}年", "${lunarDay.getMonthInChinese()}月", lunarDay.getDayInChinese(), "${hour}点", "${minute}分"
        )
    }


    /**
     * Like setDefaultDate, but always uses the current moment; used by Today on the lunar tab.
     */
    internal fun setTodayDate() {
        //默认当前日期
        val instance = Calendar.getInstance()
        //公历转农历
        val lunarDay = GregorianDate.fromCalendar(instance).getLunar()


        val hour = instance.get(Calendar.HOUR_OF_DAY)

        val minute = instance.get(Calendar.MINUTE)

        findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setDefaultValue(
            "${lunarDay.getYear()}年", "${lunarDay.getMonthInChinese()}月", lunarDay.getDayInChinese(), "${hour}点", "${minute}分"
        )

    }

    //选择器日期回调
    private fun callBack(type: Int, checkData: String, desc: String, isDst: Boolean = false) {
        // With mType 2, a date outside the range keeps the dialog open and shows a toast; other
        // types skip the check.
        if (mType == 2 && !DateUtil.isInRange(checkData, "1941-01-01 00:00", "2050-12-30 23:59")) {
            context.toast("紫薇斗数排盘范围在1941-01-01至2050-12-30")
            return
        }

        mListener?.onDateSelect(type, checkData, desc, isDst)


        dismiss()
    }

    /**
     * Only the hour pillar (position 3) offers "未知". It is removed first and then appended so it
     * appears once, at the end. The list is changed in place, so the shared lists carry the result
     * forward.
     */
    private fun setUnknown(list: MutableList<String>): List<String> {
        return if (mAdapterSiZhu.baseCheckPosition == 3) {
            list.remove("未知")
            list.add("未知")
            list
        } else {
            list.remove("未知")
            list
        }
    }

    /**
     * Stems are offered when editing a stem. For a branch, the stem's index parity picks the
     * group: even indexes (甲丙戊庚壬) give listDiZhi1 and odd indexes give listDiZhi2. A stem not in
     * the list, such as "未知", falls back to listDiZhi1.
     */
    private fun getBaZiList(preBaZi: String, isTianGan: Boolean): List<String> {
        if (isTianGan) {
            return setUnknown(listTianGan)
        } else {
            listTianGan.forEachIndexed { index, s ->
                if (TextUtils.equals(preBaZi, s) && index % 2 == 0) {
                    return setUnknown(listDiZhi1)
                }
                if (TextUtils.equals(preBaZi, s) && index % 2 != 0) {
                    return setUnknown(listDiZhi2)
                }
            }
            return setUnknown(listDiZhi1)
        }
    }

    /**
     * Builds and shows a new tip with the message; hideLoading dismisses the one stored here.
     */
    private fun showLoadingC(message: String) {
        loadingDialog = null

        loadingDialog = LoadingDialog.Builder(context).apply {
            setIconType(1)
            setTipWord(message)
        }.create()
        loadingDialog?.show()
    }

    // 以给定日期和当前时间组成日期时间
    private fun target(entity: DateEntity): DatimeEntity {
        val datimeEntity = DatimeEntity()
        datimeEntity.date = entity
        // Time of day is taken at the moment of the call, so both range bounds carry the time when
        // initCalendarView ran.
        datimeEntity.time = TimeEntity.now()
        return datimeEntity
    }

    /**
     * Shared between showLoadingC and hideLoading.
     */
    private var loadingDialog: LoadingDialog? = null


    override fun getContentViewId(): Int {
        return R.layout.dialog_datetime_select
    }

    /**
     * Index parity in this order picks the branch group in getBaZiList; setUnknown may append "未知"
     * to this list.
     */
    private val listTianGan = arrayListOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")
    /**
     * Branches offered after an odd-index stem.
     */
    private val listDiZhi2 = arrayListOf("丑", "卯", "巳", "未", "酉", "亥")
    /**
     * Branches offered after an even-index stem, and also after a stem that is not in the list.
     */
    private val listDiZhi1 = arrayListOf("子", "寅", "辰", "午", "申", "戌")

    /**
     * Each pillar becomes stem plus branch, or "时辰未知" if either is "未知". The pillars are joined by
     * single spaces with no trailing space, e.g. "甲子 乙亥 丙辰 时辰未知". The result is empty only when
     * the grid has no pillars.
     */
    private fun getBaZiDesc(): String {
        val desc = StringBuilder()

        mAdapterSiZhu.data.forEachIndexed { index, siZhuSelectModel ->
            if (TextUtils.equals(siZhuSelectModel.tianGanValue, "未知") || TextUtils.equals(siZhuSelectModel.diZhinValue, "未知")) {
                desc.append("时辰未知")
            } else {
                desc.append(siZhuSelectModel.tianGanValue)
                desc.append(siZhuSelectModel.diZhinValue)
            }

            if (index < mAdapterSiZhu.data.size - 1) {
                desc.append(" ")
            }
        }

        return desc.toString()
    }


    fun setOnDateSelectListener(listener: IOnDateSelectListener) {
        this.mListener = listener
    }


    /**
     * commitType is 0 for a Gregorian pick, 1 for a lunar pick and 2 for a date found from the
     * four pillars.
     */
    interface IOnDateSelectListener {
        fun onClickCancel() {}

        fun onDateSelect(commitType: Int, checkData: String, desc: String, isDst: Boolean = false)
    }

}
