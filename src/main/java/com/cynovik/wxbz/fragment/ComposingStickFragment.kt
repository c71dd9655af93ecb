/*
 * Drives a chart-entry screen where the user sets a name, sex, a date in solar, lunar or
 * four-pillar mode, and a birth address, then opens a chart detail screen. The address is turned
 * into a longitude and time zone, and the server is asked for the true solar time. On confirm,
 * every field is copied into a ComposingStickCaseModel. Dialog callbacks, network callbacks and
 * EventBus handlers all share mutable fields: selectedDate is the chosen time, and solarTime
 * starts as a copy of it and is replaced only when the solar-time request returns data. lazyLoad
 * must run first, because it fills the tabs, builds the tool grid and binds every listener.
 */
package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.base.common.adapter.OtherToolsAdapter
import appcore.feature.module.common.AdBaseActivity
import app.bazi.common.util.ButtonStyler
import app.common.base.ResourceLookup.click.ClickUtil
import app.main.module.util.DateUtil
import app.base.common.util.LngLatUtil as LngLatFormatter
import com.calendar.lunar.BaziInfo
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.util.KeyboardUtils
import com.nlf.calendar.util.LunarUtil
import common.rx.lifecycle.AutoDispose as AutoDisposeHelper
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.BaZiCommonCreateActivity
import com.cynovik.wxbz.activity.CSReportListActivity
import com.cynovik.wxbz.activity.CompassNewActivity
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import com.cynovik.wxbz.activity.LunCaiRecordListActivity
import com.cynovik.wxbz.activity.MainActivity
import com.cynovik.wxbz.activity.QiMenDunJiaListActivity
import com.cynovik.wxbz.activity.RemindActivity
import com.cynovik.wxbz.activity.SynastryChartCreateActivity
import com.cynovik.wxbz.activity.WebActivity
import com.cynovik.wxbz.activity.WebCommonActivity
import com.cynovik.wxbz.dialog.AddressSelectDialog
import com.cynovik.wxbz.dialog.DateTimeSelectDialog
import com.cynovik.wxbz.dialog.RatHourSelDialog
import com.cynovik.wxbz.entity.AppTipsResp
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.GridSpaceItemDecoration
import com.cynovik.wxbz.entity.GwAddressInfoModel
import com.cynovik.wxbz.entity.OtherToolsModel
import com.cynovik.wxbz.entity.SolarTimeResp
import com.cynovik.wxbz.entity.TypeModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.cynovik.wxbz.util.SpanUtils
import com.cynovik.wxbz.util.throttleClick
import kotlinx.android.synthetic.main.fragment_composing_stick.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.RxHttp as HttpClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.utils.GsonUtil

/**
 * 排盘首页
 */
@SuppressLint("SetTextI18n")
class ComposingStickFragment : AdBaseActivity() {

    // =============================================
    //  常量定义
    // =============================================

    /** 默认纬度 */
    val defaultLatitude = 39.926966
    /** 默认经度 */
    val defaultLongitude = 120.0

    /** 四柱模式下的出生信息标记 */
    private val STR_BAZI = "四柱："

    /** 日期格式 */
    private val P_YMD = "yyyy年MM月dd日"
    /** 日期时间格式 */
    private val P_YMD_HM = "yyyy年MM月dd日 HH:mm"

    // =============================================
    //  状态字段
    // =============================================

    /** 选择地址时是否需要查询真太阳时 */
    private var pendingSolarTimeQuery: Boolean = false
    /** 保存的分组 */
    var selectedGroup: TypeModel? = null
    /** 待执行的功能 */
    var pendingFunc: FuncEnum? = null
    /**
     * Set by the calendar tab, the date dialog and resolveCalendarType. Mode 2 makes
     * querySolarTime skip the request unless forced, and it suppresses the late-hour dialog in
     * onConfirmStatic.
     */
    private var calendarType: Int = 0 // 0：公历 1：农历 2：四柱
    /**
     * Holds STR_BAZI only after a four-pillar pick in the date dialog, which is how
     * resolveCalendarType restores tab 2 after a cancel.
     */
    private var birthInfoText: String = ""

    /** 选中的年月日时（格式：yyyy-MM-dd HH:mm）*/
    private var selectedDate: String = ""
    /** 真太阳时 */
    private var solarTime: String = ""
    /**
     * Starts at the defaults and becomes 0.0 in country/region mode. It goes into the case model
     * as text but is never sent with the solar-time request.
     */
    var latitude = defaultLatitude
    var longitude = defaultLongitude
    /**
     * Stays empty until a country/region pick supplies a zone. It is sent as-is with the
     * solar-time request.
     */
    var zone = ""
    /**
     * Changes only after an address pick passes its name check, so the address dialog reopens in
     * the last mode that succeeded.
     */
    private var addressMode: Int = 0 // 0：省市区 1：国家地区
    private var isDst = false
    /**
     * Holds the sex tab position: 0 for the first tab, 1 for the second.
     */
    private var sex: Int = 0
    /**
     * These three entities are passed back into the address dialog to preset it. Their names go
     * into the case model, with null turning into an empty string.
     */
    private var province: ProvinceEntity? = null
    private var city: CityEntity? = null
    private var county: CountyEntity? = null

    /**
     * Stays null until setupOtherToolsList runs, which is why the 99996 event branch checks it
     * before refreshing.
     */
    private var otherToolsAdapter: OtherToolsAdapter? = null

    /** 是否保存到分组（默认是） */
    var saveToGroup: Boolean = true

    override fun getLayoutId(): Int = 2131493075

    /**
     * Posted to topBar so it runs on the UI thread after the current frame. A null pendingFunc
     * means nothing is waiting, so an unlock with no pending item does nothing.
     */
    override fun onFuncUnlocked() {
        topBar.post {
            val func = pendingFunc ?: return@post
            KeyboardUtils.hideSoftInput(etName)
            when (func) {
                // The chart-count function passes through a one-time tip check before it reaches
                // the same confirm path as the fortune-telling button.
                FuncEnum.FUNC_PAI_PAN_COUNT ->
                    ButtonStyler.checkTipThen(mContext, "key_game_tips_pai_pan") {
                        onConfirmStatic()
                    }
                FuncEnum.FUNC_XING_XIU ->
                    WebActivity.start(mContext, 0)
                FuncEnum.FUNC_LIU_SHI_SI_GUA ->
                    WebActivity.start(mContext, 1)
                FuncEnum.FUNC_GAO_JI_LUO_PAN ->
                    requireActivity().startActivity<CompassNewActivity>()
                FuncEnum.FUNC_WEN_ZHEN_LIBRARY ->
                    WebCommonActivity.openLibrary(mContext)
                else -> {}
            }
            // Use is recorded here for every unlocked function except the chart count.
            if (func != FuncEnum.FUNC_PAI_PAN_COUNT) {
                FuncSwitchUtils.recordFuncUse(func)
            }
            // Clearing the field makes a second unlock callback do nothing instead of reopening
            // the same screen.
            pendingFunc = null
        }
    }

    /** 需要保存到分组时显示默认分组 */
    private fun showDefaultGroup() {
        // When saving to a group is off, the group fields and labels are left untouched.
        if (saveToGroup) {
            selectedGroup = TypeModel.getDefaultGroup()
            tvGroupSaveTips.visibility = View.VISIBLE
            tvGroupName.text = selectedGroup?.groupName
            tvGroupName.setTextColor(ContextCompat.getColor(mContext, 2131099730))
        }
    }

    // =============================================
    //  DST 解析
    // =============================================

    /**
     * 根据 [isDst] 字段把夏令时状态转为接口所需的 1/0 值
     */
    private fun isDstValue(): Int = if (isDst) 1 else 0

    /** 打开排盘详情页 */
    private fun launchDetailTab(splitZiShi: Boolean) {
        Log.d("testXX", "-----------------mSelectOriginDate:$selectedDate")
        ComposingStickDetailTabActivity.start(mContext, buildCaseModel(splitZiShi))
    }

    /**
     * Runs on the main thread and dispatches by tag. Only the first matching branch runs, and
     * unknown tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        when {
            // Stops the spinner that the pull-to-refresh listener started, then rebuilds the tool
            // list from the current switch state.
            event.tag == 99996 && otherToolsAdapter != null -> {
                swipeRefreshLayout.isRefreshing = false
                refreshOtherTools()
            }
            event.tag == 100016 -> {
                // Events whose object1 is not a Boolean are dropped without any change.
                val hasTime = event.`object1` as? Boolean ?: return
                if (hasTime) {
                    // The request is sent only when both province and city names exist, and
                    // querySolarTime can still return early on a zero longitude or four-pillar
                    // mode.
                    if (province?.name.orEmpty().isNotEmpty() && city?.name.orEmpty().isNotEmpty()) {
                        querySolarTime()
                    }
                } else {
                    // Without a time, the solar time falls back to the chosen date.
                    refreshSolarTimeText()
                }
            }
            event.tag == 10008 -> {
                // A group event with position 2 and a TypeModel payload is matched against the
                // current group by id.
                if (event.position == 2 && event.`object1` is TypeModel) {
                    val deletedGroup = event.`object1` as TypeModel
                    // 事件中的分组与当前所选分组相同时，恢复为默认分组
                    if (saveToGroup && selectedGroup != null && deletedGroup.id == selectedGroup!!.id) {
                        selectedGroup = TypeModel.getDefaultGroup()
                        tvGroupSaveTips.visibility = View.VISIBLE
                        tvGroupName.text = selectedGroup?.groupName
                        tvGroupName.setTextColor(ContextCompat.getColor(mContext, 2131099730))
                    }
                }
            }
            // Rebuilds the current-time and pillar display.
            event.tag == 100017 -> refreshTodayInfo()
        }
    }

    // =============================================
    //  工具方法
    // =============================================

    /** 根据出生信息和所选日期文字确定历法类型 */
    private fun resolveCalendarType() {
        // Called when the date dialog is cancelled. The tab listener has already changed
        // calendarType, so this restores it from what is on screen: a display containing "日", or
        // an empty one, gives 0, and any other text gives 1.
        calendarType = if (birthInfoText == STR_BAZI) {
            2
        } else {
            val displayed = tvSelectDate.text.toString()
            if (displayed.contains("日") || displayed.isEmpty()) 0 else 1
        }
        tabCalendarType.setCurrentTab(calendarType)
    }

    /**
     * 根据当前输入构建 ComposingStickCaseModel
     *
     * @param splitZiShi true 为分割子时，false 为不分割
     * @return 填充好的 model
     */
    private fun buildCaseModel(splitZiShi: Boolean): ComposingStickCaseModel {
        // solarCalendar takes selectedDate in yyyy-MM-dd HH:mm form. If no group is selected,
        // groupId becomes 0 but groupModel still falls back to the default group, even when
        // saveToGroup is false.
        return ComposingStickCaseModel().apply {
            caseName = etName.text.toString()
            solarCalendar = selectedDate
            this.solarTime = this@ComposingStickFragment.solarTime
            this.sex = this@ComposingStickFragment.sex
            this.province = this@ComposingStickFragment.province?.name ?: ""
            this.city = this@ComposingStickFragment.city?.name ?: ""
            this.county = this@ComposingStickFragment.county?.name ?: ""
            // The coordinates are stored as Double text, so the default longitude becomes "120.0".
            this.latitude = this@ComposingStickFragment.latitude.toString()
            this.longitude = this@ComposingStickFragment.longitude.toString()
            this.zone = this@ComposingStickFragment.zone
            this.addressMode = this@ComposingStickFragment.addressMode
            this.isSplitZiShi = if (splitZiShi) 1 else 0
            this.isDst = isDstValue()
            // 保存分组
            this.saveType = if (saveToGroup) 1 else 0
            this.groupId = selectedGroup?.id ?: 0L
            this.groupModel = selectedGroup ?: TypeModel.getDefaultGroup()
        }
    }

    /** 刷新当前时间及干支信息 */
    private fun refreshTodayInfo() {
        // The same timestamp feeds both the displayed time and the hour-name conversion, so the
        // two labels always match each other.
        val timeStr = DateUtil.getCurrentTime()
        tvNowTime.text = timeStr
        tvNowChinaTime.text = LunarUtil.convertTime(timeStr) + "时"
        // The eight labels come from one BaziInfo instance. The lunar line then uses that
        // instance's string form.
        val bazi = BaziInfo()
        tvHeavenlyStems1.text = bazi.stemYear()
        tvHeavenlyStems2.text = bazi.stemMonth()
        tvHeavenlyStems3.text = bazi.stemDay()
        tvHeavenlyStems4.text = bazi.stemHour()
        tvEarthlyBranches1.text = bazi.branchYear()
        tvEarthlyBranches2.text = bazi.branchMonth()
        tvEarthlyBranches3.text = bazi.branchDay()
        tvEarthlyBranches4.text = bazi.branchHour()
        tvTodayDateInfo.text = "农历：" + bazi + " " + tvNowChinaTime.text +
                "\n公历：" + DateUtil.formatWithPattern(P_YMD) + " " + timeStr
    }

    /**
     * 初始化其他工具列表（两列网格布局）
     */
    private fun setupOtherToolsList() {
        // The header is added before the adapter is attached. The header's three images each open
        // WebActivity with their own mode, 4, 5 or 6.
        otherToolsAdapter = OtherToolsAdapter()
        rvOtherTools.layoutManager = GridLayoutManager(mContext, 2)
        rvOtherTools.addItemDecoration(GridSpaceItemDecoration(2, 12, 12, 1))
        val header = View.inflate(mContext, 2131493113, null)
        otherToolsAdapter?.addHeaderView(header)
        rvOtherTools.setAdapter(otherToolsAdapter)
        otherToolsAdapter?.setOnItemClickListener { _, _, position ->
            if (ClickUtil.isFastClick()) return@setOnItemClickListener
            val item = otherToolsAdapter?.getItem(position)
            // These ids match the ones created in refreshOtherTools. An id with no branch here
            // does nothing.
            when (item?.id) {
                1 -> CSReportListActivity.start(mContext)
                2 -> SynastryChartCreateActivity.openSynastryChart(mContext)
                // Items 3, 4 and 8 are gated by an ad. The function is stored in pendingFunc and
                // started from onFuncUnlocked once the ad closes.
                3 -> {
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
        otherToolsAdapter?.addChildClickViewIds(R.id.ivPlay)
        header.findViewById<ImageView>(R.id.ivPerpetualCalendar).throttleClick(400L) { WebActivity.start(mContext, 4) }
        header.findViewById<ImageView>(R.id.ivLuoPan).throttleClick(400L) { WebActivity.start(mContext, 5) }
        header.findViewById<ImageView>(R.id.ivWuYunLiuQi).throttleClick(400L) { WebActivity.start(mContext, 6) }
        // Fills the grid right away so it is not empty before any switch event arrives.
        refreshOtherTools()
    }

    /** 刷新真太阳时文字 */
    private fun refreshSolarTimeText() {
        // Resetting to the chosen date lets confirm work without an address. A later successful
        // query overwrites it.
        solarTime = selectedDate
        tvSolarTime.text = "真太阳时:$solarTime"
    }

    /**
     * 统一绑定所有 View 事件监听器
     */
    private fun bindListeners() {
        // Sets the spinner and re-fetches the switch config. The spinner is cleared by the 99996
        // branch of onEvent.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = true
            refreshTodayInfo()
            FuncSwitchUtils.fetchSwitchConfig()
        }
        tvFortuneTelling.throttleClick(400L) { onConfirmStatic() }
        // Fills the date with the current time and may query the solar time.
        tvGetCurrentTime.throttleClick(400L) { updateSelectedDate() }
        tvSelectDate.throttleClick(400L) { showDateTimeDialog() }
        tvBirthAddress.throttleClick(400L) { showAddressDialog() }
        tabSex.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                sex = position
            }
            override fun onTabReselect(position: Int) {}
        })
        // Picking a tab sets the mode and reopens the date dialog in it. Cancelling that dialog
        // runs resolveCalendarType to undo the mode change.
        tabCalendarType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                calendarType = position
                // 再次弹出日期选择器
                tvSelectDate.performClick()
            }
            override fun onTabReselect(position: Int) {}
        })
        // Group label taps go to GroupClickListener with a 400 ms throttle.
        tvGroupName.setOnClickListener(GroupClickListener(tvGroupName, 400L, this@ComposingStickFragment))
    }

    /** 刷新其他工具列表 */
    private fun refreshOtherTools() {
        // Six items depend on the global switch, and items 3 and 4 each have their own check. For
        // example, with the global switch off and only FUNC_XING_XIU allowed, the list is just
        // [3].
        val data = ArrayList<OtherToolsModel>()
        if (FuncSwitchUtils.isFuncSwitchOn()) {
            data.add(OtherToolsModel(1, 2131624359))
            data.add(OtherToolsModel(2, 2131624360))
            data.add(OtherToolsModel(5, 2131624361))
            data.add(OtherToolsModel(6, 2131624364))
            data.add(OtherToolsModel(7, 2131624366))
            data.add(OtherToolsModel(8, 2131624358))
        }
        if (FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_XING_XIU, checkVipLevel = true)) {
            data.add(OtherToolsModel(3, 2131624008))
        }
        if (FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_LIU_SHI_SI_GUA, checkVipLevel = true)) {
            data.add(OtherToolsModel(4, 2131624010))
        }
        otherToolsAdapter?.setList(data)
        // The update label shows only when allowed. Its click does nothing unless the host
        // activity is a MainActivity.
        if (FuncSwitchUtils.checkFuncAllowed(FuncEnum.SWITCH_UPDATE_VERSION, checkVipLevel = true)) {
            tvGetNewVersion.visibility = View.VISIBLE
            tvGetNewVersion.throttleClick(400L) {
                val activity = requireActivity() as? MainActivity
                activity?.checkUpdate()
            }
        } else {
            tvGetNewVersion.visibility = View.GONE
        }
    }

    // =============================================
    //  UserEvent 回调
    // =============================================

    override fun doUserEvent(event: UserEvent) {
        // Any user event puts the default group back on screen, provided saving to a group is
        // enabled.
        showDefaultGroup()
    }

    /** 点击排盘 */
    fun onConfirmStatic() {
        // Both checks need a date to have been picked. Choosing a date always sets solarTime, so
        // in practice this guard means no date has been selected yet.
        if (solarTime.isNullOrEmpty() || tvSelectDate.text.toString().isNullOrEmpty()) {
            Toast.makeText(requireActivity(), "请选择日期或者四柱", Toast.LENGTH_SHORT).show()
            return
        }
        // If the solar time falls in the day's last hour and the mode is not four-pillar, the
        // dialog's checkbox value becomes splitZiShi. Every other case launches with splitZiShi
        // true.
        if (DateUtil.isInLastHourOfDay(solarTime) && calendarType != 2) {
            val currentTime = solarTime
            RatHourSelDialog(mContext, currentTime, object : RatHourSelDialog.OnFuncListener {
                override fun onCheckWanZiShi(checked: Boolean) {
                    launchDetailTab(checked)
                }
            }).show()
        } else {
            launchDetailTab(true)
        }
    }

    /** 将当前时间写入界面 */
    fun updateSelectedDate() {
        // The current time is formatted with P_YMD_HM for display and then re-parsed into
        // yyyy-MM-dd HH:mm for storage. Both forms describe the same minute.
        val displayDate = DateUtil.formatWithPattern(P_YMD_HM)
        tvSelectDate.text = displayDate
        selectedDate = DateUtil.convertDateFormat(
            displayDate, P_YMD_HM, "yyyy-MM-dd HH:mm"
        )
        refreshSolarTimeText()
        // The solar-time query runs only when some address text is already shown.
        if (!tvBirthAddress.text.toString().isNullOrEmpty()) {
            querySolarTime()
        }
    }

    /**
     * Order matters here. Tabs and today's info are set before bindListeners, and the tool list is
     * built before the tips request and listeners.
     */
    override fun lazyLoad() {
        topBar.setTitle("排盘")
        val reminderBtn = topBar.addRightTextButton("提醒", R.id.top_bar_right_button1)
        ButtonStyler.styleStartIcon(mContext, reminderBtn, 2131624279)

        // The date hint is made of two appended parts with a foreground color applied through
        // SpanUtils.
        val hintStr = SpanUtils().apply {
            append("选择时间")
            append(" (必填)")
            setForegroundColor(ContextCompat.getColor(mContext, 2131099822))
        }.create()
        tvSelectDate.hint = hintStr
        tabSex.setTabData(arrayOf("男", "女"))
        tabCalendarType.setTabData(arrayOf("公历", "农历", "四柱"))
        refreshTodayInfo()

        setupOtherToolsList()
        refreshOtherTools()

        reminderBtn.throttleClick(400L) { requireActivity().startActivity<RemindActivity>() }
        fetchAppTips()
        bindListeners()
    }

    /**
     * 显示地址选择对话框
     */
    private fun showAddressDialog() {
        // The dialog is preset with the current mode and the last accepted entities.
        val addressDialog = AddressSelectDialog(
            mContext, addressMode, province, city, county
        )
        addressDialog.setOnAddressSelectListener(object : AddressSelectDialog.IOnAddressSelectListener {
            override fun onAddressSelect(
                pro: ProvinceEntity,
                cit: CityEntity,
                cou: CountyEntity,
                mode: Int,
                hasTime: Boolean
            ) {
                // The hasTime flag is remembered so that later date picks in the date dialog
                // re-query the solar time.
                pendingSolarTimeQuery = hasTime
                // If no time is involved, the label falls back to the date and no coordinates are
                // changed.
                if (!hasTime) {
                    refreshSolarTimeText()
                    return
                }
                // Mode 0 is province/city/county and mode 1 is country/region. Province and city
                // names are required, while county is only appended to the text. In both modes the
                // entities are stored only after the check passes, so an incomplete pick keeps the
                // previous selection and coordinates.
                if (mode == 0) {
                    if (pro.name.isNullOrEmpty() || cit.name.isNullOrEmpty()) {
                        dismissLoadingDialog()
                        Toast.makeText(requireActivity(), "未选择省市区", Toast.LENGTH_SHORT).show()
                        return
                    }
                    addressMode = mode
                    province = pro
                    city = cit
                    county = cou
                    tvBirthAddress.text = pro.name + cit.name + cou.name
                    showCancelableDialog("经纬信息获取中")
                    // handleAddressSelect geocodes the address, then shows the coordinates and
                    // queries the solar time (or falls back to the default coordinates).
                    lifecycleScope.launch(Dispatchers.IO) {
                        handleAddressSelect()
                    }
                } else {
                    if (pro.name.isNullOrEmpty() || cit.name.isNullOrEmpty()) {
                        dismissLoadingDialog()
                        Toast.makeText(requireActivity(), "未选择国家地区", Toast.LENGTH_SHORT).show()
                        return
                    }
                    addressMode = mode
                    province = pro
                    city = cit
                    county = cou
                    tvBirthAddress.text = pro.name + cit.name
                    // Latitude is zeroed in this mode, and longitude and zone come from JSON
                    // stored in the city code. A missing or unparsable code gives 0.0 and "", so
                    // the querySolarTime call below returns early and solarTime stays equal to
                    // selectedDate.
                    latitude = 0.0
                    if (cit.code.isNullOrEmpty()) {
                        longitude = 0.0
                        zone = ""
                    } else {
                        val gwAddressInfo: GwAddressInfoModel? = GsonUtil.fromJson<GwAddressInfoModel>(
                            cit.code, object : TypeToken<GwAddressInfoModel>() {}.type
                        )
                        if (gwAddressInfo != null) {
                            longitude = gwAddressInfo.longitude.toDouble()
                            zone = gwAddressInfo.zone
                        } else {
                            longitude = 0.0
                            zone = ""
                        }
                    }
                    // Only the longitude is shown in this mode.
                    tvLngLat.text = "地址经纬:" + LngLatFormatter.getInstance().format(longitude)
                    // This call is not forced, so a zero longitude or four-pillar mode skips the
                    // request.
                    querySolarTime()
                }
            }
        })
        addressDialog.show()
    }

    /**
     * 显示日期时间选择对话框
     */
    fun showDateTimeDialog() {
        // The dialog opens in the current mode with the stored date and DST flag.
        val dateDialog = DateTimeSelectDialog(mContext, calendarType, selectedDate, isDst)
        dateDialog.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
            override fun onDateSelect(
                type: Int,
                date: String,
                displayStr: String,
                dst: Boolean
            ) {
                isDst = dst
                tvDSTStatus.visibility = if (isDst) View.VISIBLE else View.GONE
                calendarType = type
                tabCalendarType.currentTab = calendarType
                // This label text is what resolveCalendarType later compares against STR_BAZI.
                birthInfoText = if (calendarType == 2) STR_BAZI else "出生日期："
                tvSelectDate.text = displayStr
                selectedDate = date
                refreshSolarTimeText()
                // The forced call bypasses the longitude guard, so a zero longitude is still sent.
                // It runs only when the last address pick included a time.
                if (calendarType != 2 && pendingSolarTimeQuery) {
                    querySolarTime(updateSolarTimeView = true)
                }
            }

            override fun onClickCancel() {
                resolveCalendarType()
            }
        })
        dateDialog.show()
    }

    /**
     * 查询真太阳时
     *
     * @param updateSolarTimeView 为 true 时不因经度为 0 或四柱模式而跳过查询
     */
    fun querySolarTime(updateSolarTimeView: Boolean = false) {
        // Example: with longitude 0.0 and no force, it returns before any loading dialog is shown.
        if (!updateSolarTimeView && (longitude == 0.0 || calendarType == 2)) return
        showCancelableDialog("正在查询真太阳时")

        // dateStr carries selectedDate in yyyy-MM-dd HH:mm form, and isDST is sent as 1 or 0. The
        // subscription is disposed when the screen is destroyed.
        HttpClient.get("api/baZi/getSolarTime")
            .add("appid", "YOUR_APP_ID")
            .add("longitudeStr", longitude)
            .add("dateStr", selectedDate)
            .add("isDST", isDstValue())
            .add("zone", zone)
            .asClass(SolarTimeResp::class.java)
            .to(AutoDisposeHelper.autoDisposeOnDestroy(this@ComposingStickFragment))
            .subscribe(
                { resp ->
                    dismissLoadingDialog()
                    // Only non-empty data replaces solarTime and the label. Empty data and request
                    // failures leave solarTime equal to the chosen date.
                    if (resp.data.isNotEmpty()) {
                        solarTime = resp.data
                        tvSolarTime.text = "真太阳时:$solarTime"
                    } else {
                        solarTime = selectedDate
                    }
                },
                { _ ->
                    solarTime = selectedDate
                    dismissLoadingDialog()
                }
            )
    }

    /**
     * 获取 app 提示通告
     */
    private fun fetchAppTips() {
        // The channel value comes from a string resource. The subscription is tied to the destroy
        // event, just like the solar-time request.
        HttpClient.get("api/getAppStreamer")
            .add("appid", "YOUR_APP_ID")
            .add("channel", getString(2131820646))
            .asClass(AppTipsResp::class.java)
            .to(AutoDisposeHelper.autoDisposeOnDestroy(this@ComposingStickFragment))
            .subscribe(
                { resp ->
                    if (resp.code == 200) {
                        // The banner shows only when the code is 200 and the content is non-empty.
                        // A failure, any other code, or blank content hides it.
                        val appTip = resp.`object`
                        if (appTip.content.isNullOrEmpty()) {
                            tvAppTips.visibility = View.GONE
                        } else {
                            tvAppTips.visibility = View.VISIBLE
                            tvAppTips.isSelected = true
                            tvAppTips.text = appTip.content
                        }
                    } else {
                        tvAppTips.visibility = View.GONE
                    }
                },
                { _ ->
                    tvAppTips.visibility = View.GONE
                }
            )
    }
}
