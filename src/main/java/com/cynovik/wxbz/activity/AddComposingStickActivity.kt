package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.common.util.LngLatUtil
import app.bazi.common.util.ButtonStyler
import app.location.service.geocode.DaYunAdapter
import app.main.module.util.DateUtil
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.AddressSelectDialog
import com.cynovik.wxbz.dialog.DateTimeSelectDialog
import com.cynovik.wxbz.dialog.RatHourSelDialog
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.GwAddressInfoModel
import com.cynovik.wxbz.entity.SolarTimeResp
import com.cynovik.wxbz.entity.TypeModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import core.framework.base.user.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 新建排盘 (or, with a case, 修改内容 of a saved case): name, sex, birth date as a solar or lunar
 * date or as four pillars, daylight saving, birthplace (true solar time) and the group the case is
 * saved to. 排盘 needs a login and a chosen time, counts one chart (FUNC_PAI_PAN_COUNT) and, when
 * the free charts are used up, goes through the VIP gate first; then the chart opens in
 * [ComposingStickDetailTabActivity], which saves the case. An edited case replaces the chart page
 * it came from.
 *
 * The click handlers beside this class (AddComposingStickClick1/2/4/5/11/12, AdCloseCallBack1)
 * and the address helper onAddressSelected drive it through the members below.
 */
@SuppressLint("SetTextI18n")
class AddComposingStickActivity : AdActivity() {

    companion object {
        private const val DISPLAY_PATTERN = "yyyy年MM月dd日 HH:mm"
        private const val DATE_PATTERN = "yyyy-MM-dd HH:mm"

        /** New case saved into [selectedType] (the default group when null). */
        fun launch(context: Context, selectedType: TypeModel?) {
            context.startActivity<AddComposingStickActivity>("key_group" to selectedType, "key_can_add" to true)
        }

        /**
         * New case for [group]; [canAdd] false starts with saving switched off. With [model] the
         * saved case is edited instead.
         */
        fun start(context: Context, group: TypeModel, canAdd: Boolean, model: ComposingStickCaseModel? = null) {
            context.startActivity<AddComposingStickActivity>(
                "key_group" to group, "key_can_add" to canAdd, "key_model" to model
            )
        }

        /** The birth-time entry: opens the date dialog; the pick refreshes the time shown. */
        fun refreshData(activity: AddComposingStickActivity) {
            activity.showDateTimeDialog()
        }

        fun showAddressDialog(activity: AddComposingStickActivity) {
            activity.openAddressDialog()
        }
    }

    /** The group the case is saved to. */
    var selectedType: TypeModel? = null

    /**
     * Group saving: 1 saves the case into [selectedType], 0 charts without saving. The group
     * dialog opens with its switch in this state.
     */
    var calendarType: Int = 1

    /** Province, city and district of the birthplace as the geocoder names them. */
    var birthProvince = ""
    var birthCity = ""
    var birthDistrict = ""

    /** Coordinates of the birthplace (a default point until one is chosen). */
    var lng = DEFAULT_LNG
    var lat = DEFAULT_LAT

    /** The pay referer of the server config; the VIP pages reach the cashier with it. */
    val referer: String
        get() = FuncSwitchUtils.getPayReferer()

    /** The case being edited, or null for a new case. */
    private var editCase: ComposingStickCaseModel? = null
    /** 0 公历, 1 农历, 2 四柱. */
    private var dateMode = 0
    private var sex = 0
    private var isDst = false
    /** The entered clock time, "yyyy-MM-dd HH:mm". */
    private var selectedDate = ""
    /** The time the chart uses: true solar time of the birthplace, else the clock time. */
    private var solarTime = ""
    private var zone = ""
    /** 0 domestic (province/city/county), 1 abroad (country/region). */
    private var addressMode = 0
    private var province: ProvinceEntity? = null
    private var city: CityEntity? = null
    private var county: CountyEntity? = null
    /** Whether the birthplace corrects the time (the address dialog's switch). */
    private var useSolarTime = false
    /** Set by [refreshView]; tells whether onAddressSelected already refreshed after a lookup. */
    private var refreshedAfterLocate = false

    override fun getLayoutResId(): Int = R.layout.activity_add_composing_stick

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        val back = topBar.addLeftBackImageButton()
        back.setOnClickListener(AddComposingStickClick5(back, 400L, this))

        editCase = intent.getSerializableExtra("key_model") as? ComposingStickCaseModel
        selectedType = intent.getSerializableExtra("key_group") as? TypeModel ?: TypeModel.getDefaultGroup()
        topBar.setTitle(if (editCase == null) "新建排盘" else "修改内容")

        val tabSex = findViewById<SegmentTabLayout>(R.id.tabSex)
        tabSex.setTabData(arrayOf("男", "女"))
        tabSex.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                sex = position
            }

            override fun onTabReselect(position: Int) {}
        })
        val tabCalendarType = findViewById<SegmentTabLayout>(R.id.tabCalendarType)
        tabCalendarType.setTabData(arrayOf("公历", "农历", "四柱"))
        tabCalendarType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                dateMode = position
                showDateTimeDialog()
            }

            override fun onTabReselect(position: Int) {}
        })

        val tvSelectDate = findViewById<TextView>(R.id.tvSelectDate)
        tvSelectDate.setOnClickListener(AddComposingStickClick1(tvSelectDate, 400L, this))
        val tvGetCurrentTime = findViewById<View>(R.id.tvGetCurrentTime)
        tvGetCurrentTime.setOnClickListener(AddComposingStickClick4(tvGetCurrentTime, 400L, this))
        val tvGroupName = findViewById<View>(R.id.tvGroupName)
        tvGroupName.setOnClickListener(AddComposingStickClick2(tvGroupName, 400L, this))
        val tvBirthAddress = findViewById<View>(R.id.tvBirthAddress)
        tvBirthAddress.setOnClickListener(AddComposingStickClick12(tvBirthAddress, 400L, this))
        val tvFortuneTelling = findViewById<View>(R.id.tvFortuneTelling)
        tvFortuneTelling.setOnClickListener(AddComposingStickClick11(tvFortuneTelling, 400L, this))

        val edit = editCase
        if (edit != null) {
            fillFromCase(edit)
            setGroupFlag(1)
        } else {
            setGroupFlag(if (intent.getBooleanExtra("key_can_add", true)) 1 else 0)
        }
        showGroup()
    }

    // ==================== group ====================

    fun setGroupFlag(flag: Int) {
        calendarType = flag
    }

    private fun showGroup() {
        val tips = findViewById<TextView>(R.id.tvGroupSaveTips)
        val name = findViewById<TextView>(R.id.tvGroupName)
        if (calendarType == 1) {
            tips.visibility = View.VISIBLE
            name.text = selectedType?.groupName ?: TypeModel.getDefaultGroup().groupName
            name.setTextColor(ContextCompat.getColor(mContext, 2131099730))
        } else {
            tips.visibility = View.GONE
            name.text = "已关闭保存"
            name.setTextColor(ContextCompat.getColor(mContext, 2131099703))
        }
    }

    /** Tag 10008 (position 2): a group was deleted; a case meant for it goes to the default group. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupEvent(event: EventBusBean) {
        val deleted = event.object1
        if (event.tag == 10008 && event.position == 2 && deleted is TypeModel && deleted.id == selectedType?.id) {
            selectedType = TypeModel.getDefaultGroup()
            showGroup()
        }
    }

    // ==================== date ====================

    /** Takes the current clock time as a solar birth time. */
    fun resetCalendarType() {
        dateMode = 0
        val display = DateUtil.formatWithPattern(DISPLAY_PATTERN)
        findViewById<TextView>(R.id.tvSelectDateTitle).text = "出生日期："
        findViewById<TextView>(R.id.tvSelectDate).text = display
        selectedDate = DateUtil.convertDateFormat(display, DISPLAY_PATTERN, DATE_PATTERN)
        refreshView()
    }

    private fun showDateTimeDialog() {
        val dialog = DateTimeSelectDialog(mContext, dateMode, selectedDate, isDst)
        dialog.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
            override fun onDateSelect(commitType: Int, checkData: String, desc: String, isDst: Boolean) {
                this@AddComposingStickActivity.isDst = isDst
                dateMode = commitType
                findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = commitType
                findViewById<TextView>(R.id.tvDSTStatus).visibility = if (isDst) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tvSelectDateTitle).text = if (commitType == 2) "四柱：" else "出生日期："
                findViewById<TextView>(R.id.tvSelectDate).text = desc
                selectedDate = checkData
                refreshView()
            }

            override fun onClickCancel() {
                // The tab follows the date actually shown: 四柱, a solar "…日" text, or lunar.
                val shown = findViewById<TextView>(R.id.tvSelectDate).text.toString()
                dateMode = when {
                    findViewById<TextView>(R.id.tvSelectDateTitle).text.toString() == "四柱：" -> 2
                    shown.isEmpty() || shown.contains("日") -> 0
                    else -> 1
                }
                findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = dateMode
            }
        })
        dialog.show()
    }

    // ==================== birthplace ====================

    private fun openAddressDialog() {
        val dialog = AddressSelectDialog(mContext, addressMode, province, city, county)
        dialog.setOnAddressSelectListener(object : AddressSelectDialog.IOnAddressSelectListener {
            override fun onAddressSelect(
                province: ProvinceEntity,
                city: CityEntity,
                county: CountyEntity,
                type: Int,
                showSolarTime: Boolean
            ) {
                useSolarTime = showSolarTime
                if (!showSolarTime) {
                    // No time correction: the chart uses the clock time.
                    refreshView()
                    return
                }
                if (province.name.isNullOrEmpty() || city.name.isNullOrEmpty()) {
                    Toast.makeText(mContext, if (type == 0) "未选择省市区" else "未选择国家地区", Toast.LENGTH_SHORT).show()
                    return
                }
                this@AddComposingStickActivity.province = province
                this@AddComposingStickActivity.city = city
                this@AddComposingStickActivity.county = county
                addressMode = type
                if (type == 0) locateDomestic(province.name + city.name + (county.name ?: "")) else locateAbroad(province, city)
            }
        })
        dialog.show()
    }

    /** Geocodes the place; onAddressSelected then names it and refreshes the time. */
    private fun locateDomestic(address: String) {
        findViewById<TextView>(R.id.tvBirthAddress).text = address
        refreshedAfterLocate = false
        showPersistentLoading("经纬信息获取中")
        lifecycleScope.launch(Dispatchers.IO) {
            val point = runCatching { DaYunAdapter.getInstance().geocode(address) }.getOrNull()
            lat = point?.latitude ?: DEFAULT_LAT
            lng = point?.longitude ?: DEFAULT_LNG
            zone = ""
            onAddressSelected()
            withContext(Dispatchers.Main) {
                if (!refreshedAfterLocate) {
                    // Not named by the geocoder: the coordinates found (or the default) stay in use.
                    clearLocation()
                    findViewById<TextView>(R.id.tvLngLat).text = "地址经纬:" + LngLatUtil.getInstance().formatLngLat(lat, lng)
                    refreshView()
                }
            }
        }
    }

    /** Abroad the city's code holds its longitude and time zone (no latitude). */
    private fun locateAbroad(province: ProvinceEntity, city: CityEntity) {
        findViewById<TextView>(R.id.tvBirthAddress).text = province.name + city.name
        val info: GwAddressInfoModel? = city.code?.takeIf { it.isNotEmpty() }?.let {
            runCatching { Gson().fromJson<GwAddressInfoModel?>(it, ShowAddressDialog1().type) }.getOrNull()
        }
        lat = 0.0
        lng = info?.longitude?.toDoubleOrNull() ?: 0.0
        zone = info?.zone ?: ""
        birthProvince = province.name
        birthCity = city.name
        birthDistrict = ""
        findViewById<TextView>(R.id.tvLngLat).text = "地址经纬:" + LngLatUtil.getInstance().format(lng)
        refreshView()
    }

    /** Ends a birthplace lookup: its loading tip closes. Safe from any thread. */
    fun clearLocation() {
        runOnUiThread { dismissLoading() }
    }

    fun currentProvince(): String = province?.name ?: ""

    fun currentCity(): String = city?.name ?: ""

    /**
     * Recomputes the chart time after a date or place change: the true solar time of the place
     * for a solar or lunar date with a corrected place, the clock time otherwise.
     */
    fun refreshView() {
        refreshedAfterLocate = true
        solarTime = selectedDate
        showSolarTime()
        if (selectedDate.isEmpty() || dateMode == 2 || !useSolarTime) return
        showPersistentLoading("正在查询真太阳时")
        RxHttp.get("api/baZi/getSolarTime")
            .add("appid", "YOUR_APP_ID")
            .add("longitudeStr", lng)
            .add("dateStr", selectedDate)
            .add("isDST", if (isDst) 1 else 0)
            .add("zone", zone)
            .asClass(SolarTimeResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp ->
                dismissLoading()
                if (resp.code == 200 && resp.data.isNotEmpty()) {
                    solarTime = resp.data
                    showSolarTime()
                }
            }, {
                dismissLoading()
            })
    }

    private fun showSolarTime() {
        findViewById<TextView>(R.id.tvSolarTime).text = if (solarTime.isEmpty()) "" else "真太阳时:$solarTime"
    }

    // ==================== charting ====================

    /**
     * Counts a chart request (the lifetime count); the day's chart count, which [isFreeQuota]
     * reads, grows when the chart page closes.
     */
    fun recordUse(func: FuncEnum) {
        FuncSwitchUtils.recordFuncUse(func)
    }

    /** Whether a chart may still be made without the VIP gate. */
    fun isFreeQuota(): Boolean = FuncSwitchUtils.canUseFunc(FuncEnum.FUNC_PAI_PAN_COUNT)

    /**
     * Free charts are used up: a logged-out user logs in first ([type] 1: to buy), a logged-in
     * user goes through the VIP gate, which comes back to [onAdSkipped]. The pay pages need the
     * server's [referer], so a missing one is fetched now.
     */
    fun openLoginPage(referer: String, type: Int) {
        if (!UserSession.getInstance().isLogin()) {
            LoginIndexActivity.start(mContext, type == 1)
            return
        }
        if (TextUtils.isEmpty(referer)) {
            FuncSwitchUtils.fetchSwitchConfig()
        }
        startAdFlow()
    }

    /** Past the gate: shows the one-time charting tip, then charts ([reloadData]). */
    fun skipAd() {
        ButtonStyler.checkTipThen(mContext, "key_game_tips_pai_pan", AdCloseCallBack1(this))
    }

    override fun onAdSkipped() {
        findViewById<View>(R.id.topBar).post { skipAd() }
    }

    /** Charts the entered data, asking first which 子时 a time in 23:00-24:00 belongs to. */
    fun reloadData() {
        if (solarTime.isEmpty()) {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择时间")
            return
        }
        if (DateUtil.isInLastHourOfDay(solarTime) && dateMode != 2) {
            RatHourSelDialog(mContext, solarTime, object : RatHourSelDialog.OnFuncListener {
                override fun onCheckWanZiShi(checked: Boolean) {
                    openChart(checked)
                }
            }).show()
        } else {
            openChart(true)
        }
    }

    private fun openChart(splitZiShi: Boolean) {
        val edit = editCase
        val group = selectedType ?: TypeModel.getDefaultGroup()
        val model = ComposingStickCaseModel().apply {
            id = edit?.id ?: 0L
            caseName = findViewById<EditText>(R.id.etName).text.toString().trim()
            sex = this@AddComposingStickActivity.sex
            solarCalendar = selectedDate
            solarTime = this@AddComposingStickActivity.solarTime
            address = findViewById<TextView>(R.id.tvBirthAddress).text.toString()
            province = birthProvince
            city = birthCity
            county = birthDistrict
            latitude = if (useSolarTime) lat.toString() else ""
            longitude = if (useSolarTime) lng.toString() else ""
            zone = this@AddComposingStickActivity.zone
            addressMode = this@AddComposingStickActivity.addressMode
            isDst = if (this@AddComposingStickActivity.isDst) 1 else 0
            isSplitZiShi = if (splitZiShi) 1 else 0
            // An edited case is saved over itself (2); a new one is saved (1) or only charted (0).
            saveType = if (edit != null) 2 else calendarType
            groupId = if (calendarType == 1) group.id else 0L
            groupModel = group
        }
        if (edit != null) {
            // The chart page of the old data closes; the updated chart replaces it.
            EventBus.getDefault().post(EventBusBean(100032))
        }
        ComposingStickDetailTabActivity.start(mContext, model)
        finish()
    }

    private fun fillFromCase(model: ComposingStickCaseModel) {
        findViewById<EditText>(R.id.etName).setText(model.caseName)
        sex = model.sex
        findViewById<SegmentTabLayout>(R.id.tabSex).currentTab = sex
        isDst = model.isDst == 1
        findViewById<TextView>(R.id.tvDSTStatus).visibility = if (isDst) View.VISIBLE else View.GONE
        selectedDate = model.solarCalendarFormat
        solarTime = model.dateFormat.ifEmpty { selectedDate }
        if (selectedDate.isNotEmpty()) {
            findViewById<TextView>(R.id.tvSelectDate).text =
                DateUtil.convertDateFormat(selectedDate, DATE_PATTERN, DISPLAY_PATTERN)
        }
        showSolarTime()
        addressMode = model.addressMode
        birthProvince = model.province
        birthCity = model.city
        birthDistrict = model.county
        zone = model.zone
        province = ProvinceEntity().apply { name = model.province }
        city = CityEntity().apply { name = model.city }
        county = CountyEntity().apply { name = model.county }
        val hasPlace = model.longitude.isNotEmpty()
        useSolarTime = hasPlace
        lat = model.latitude.toDoubleOrNull() ?: DEFAULT_LAT
        lng = model.longitude.toDoubleOrNull() ?: DEFAULT_LNG
        findViewById<TextView>(R.id.tvBirthAddress).text =
            model.address.ifEmpty { model.province + model.city + model.county }
        if (hasPlace) {
            findViewById<TextView>(R.id.tvLngLat).text = "地址经纬:" + LngLatUtil.getInstance().formatLngLat(lat, lng)
        }
    }
}

/** Point used until a birthplace is located (as on the 排盘 tab). */
private const val DEFAULT_LAT = 39.926966
private const val DEFAULT_LNG = 120.0
