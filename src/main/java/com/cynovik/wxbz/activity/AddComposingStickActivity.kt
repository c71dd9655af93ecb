package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.common.util.LngLatUtil
import app.bazi.common.util.ButtonStyler
import app.location.service.geocode.DaYunAdapter
import app.main.module.util.DateUtil
import com.flyco.tablayout.SegmentTabLayout
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.ComposingStickCaseModel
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
class AddComposingStickActivity : BirthFormActivity() {

    companion object {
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
            activity.showDateDialog(activity.dateMode)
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

        setUpTabs()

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
        takeCurrentTime()
    }

    override fun onBirthTimeChanged() {
        refreshView()
    }

    // ==================== birthplace ====================

    override fun onSolarTimeOff() {
        // No time correction: the chart uses the clock time.
        refreshView()
    }

    /** Geocodes the place; onAddressSelected then names it and refreshes the time. */
    override fun locateDomestic(address: String) {
        refreshedAfterLocate = false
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

    override fun setAbroadLongitude(longitude: Double) {
        lat = 0.0
        lng = longitude
        birthProvince = currentProvince()
        birthCity = currentCity()
        birthDistrict = ""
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
        if (querySolarTime(lng)) showPersistentLoading("正在查询真太阳时")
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
        withZiShi { openChart(it) }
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
