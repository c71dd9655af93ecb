package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.base.common.util.LngLatUtil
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
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.GwAddressInfoModel
import com.cynovik.wxbz.entity.SolarTimeResp
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import core.framework.base.user.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * Birth data entry for one function, given by its FuncEnum key: 八字论财 (FUNC_LUN_CAI) or 紫微斗数
 * (FUNC_ZI_WEI_DOU_SHU). The user enters name, sex, a solar/lunar date or four pillars and a
 * birthplace (which corrects the time to true solar time); the confirm button runs the function
 * behind its gate (free use or VIP) and opens its result:
 * - 论财: [LunCaiDetailActivity] with the birth data;
 * - 紫微斗数: the chart is saved (api/ziwei/saveUserZiWei) and opened in [ZiWeiDouShuDetailActivity].
 *
 * The click handlers and address helpers beside this class (CalendarTypeClickListener,
 * DatePickerClickListener, DateTimeClickListener, ConfirmClickListener, CloseClickListener,
 * addressSelectBlock, updateAddressSelection) drive it through the members below.
 */
@SuppressLint("SetTextI18n")
class BaZiCommonCreateActivity : AdActivity() {

    companion object {
        fun start(context: Context, funcKey: String) {
            context.startActivity<BaZiCommonCreateActivity>("key_func" to funcKey)
        }
    }

    /** Coordinates used until a birthplace is chosen or when it cannot be located. */
    val latitudeDefault = 39.926966
    val longitudeDefault = 120.0

    var latitude = latitudeDefault
    var longitude = longitudeDefault
    var zone = ""

    private var funcType: FuncEnum? = null
    /** The function cleared to run now (set by [handleFuncType]). */
    private var pendingFunc: FuncEnum? = null
    /** A function waiting for the VIP gate; it runs from [onAdSkipped]. */
    private var gatedFunc: FuncEnum? = null

    private var sex = 0
    /** 0 公历, 1 农历, 2 四柱. */
    private var calendarType = 0
    private var isDst = false
    /** The entered clock time, "yyyy-MM-dd HH:mm". */
    private var selectedDate = ""
    /** True solar time for the chosen place (the clock time while no place is set). */
    private var solarTime = ""
    /** 0 domestic (province/city/county), 1 abroad (country/region). */
    private var addressMode = 0
    private var province: ProvinceEntity? = null
    private var city: CityEntity? = null
    private var county: CountyEntity? = null
    /** Whether the chosen place asks for true solar time (the address dialog's switch). */
    private var useSolarTime = false
    private var solarTimeQuerying = false

    override fun getLayoutResId(): Int = R.layout.activity_ba_zi_common_create

    override fun init() {
        val key = intent.getStringExtra("key_func") ?: ""
        funcType = FuncEnum.values().firstOrNull { it.key == key }
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle(
            when (funcType) {
                FuncEnum.FUNC_LUN_CAI -> "八字论财"
                FuncEnum.FUNC_ZI_WEI_DOU_SHU -> "紫微斗数"
                else -> "排盘"
            }
        )
        val back = topBar.addLeftBackImageButton()
        back.setOnClickListener(CloseClickListener(back, 400L, this))

        findViewById<SegmentTabLayout>(R.id.tabSex).setTabData(arrayOf("男", "女"))
        findViewById<SegmentTabLayout>(R.id.tabSex).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                sex = position
            }

            override fun onTabReselect(position: Int) {}
        })
        val tabCalendarType = findViewById<SegmentTabLayout>(R.id.tabCalendarType)
        tabCalendarType.setTabData(arrayOf("公历", "农历", "四柱"))
        tabCalendarType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A new tab reopens the date dialog in that mode.
                calendarType = position
                callShowDateTimeDialog()
            }

            override fun onTabReselect(position: Int) {}
        })

        val tvSelectDate = findViewById<TextView>(R.id.tvSelectDate)
        tvSelectDate.setOnClickListener(DateTimeClickListener(tvSelectDate, 400L, this))
        val tvSelectDateTitle = findViewById<TextView>(R.id.tvSelectDateTitle)
        tvSelectDateTitle.setOnClickListener(DatePickerClickListener(tvSelectDateTitle, 400L, this))
        val tvGetCurrentTime = findViewById<TextView>(R.id.tvGetCurrentTime)
        tvGetCurrentTime.setOnClickListener(CalendarTypeClickListener(tvGetCurrentTime, 400L, this))
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.setOnClickListener(ConfirmClickListener(tvConfirm, 400L, this))
        findViewById<View>(R.id.tvBirthAddress).setOnClickListener { showAddressDialog() }
    }

    fun getContext(): Context = this

    // ==================== date ====================

    /** Opens the date dialog in the current mode (solar, lunar or four pillars). */
    fun callShowDateTimeDialog() {
        showDateDialog(calendarType)
    }

    /** Opens the date dialog on the solar date picker. */
    fun callShowDatePicker() {
        showDateDialog(0)
    }

    /** Takes the current clock time as the birth time (a solar date). */
    fun callRefreshDateTime() {
        calendarType = 0
        val display = DateUtil.formatWithPattern("yyyy年MM月dd日 HH:mm")
        selectedDate = DateUtil.convertDateFormat(display, "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm")
        findViewById<TextView>(R.id.tvSelectDateTitle).text = "出生日期："
        findViewById<TextView>(R.id.tvSelectDate).text = display
        refreshLocation()
        callShowProgress()
    }

    private fun showDateDialog(type: Int) {
        // The 紫微 chart only covers 1941-2050; the dialog checks that range for mode 2.
        val rangeMode = if (funcType == FuncEnum.FUNC_ZI_WEI_DOU_SHU) 2 else 1
        val dialog = DateTimeSelectDialog(mContext, type, selectedDate, isDst, true, rangeMode)
        dialog.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
            override fun onDateSelect(commitType: Int, checkData: String, desc: String, isDst: Boolean) {
                this@BaZiCommonCreateActivity.isDst = isDst
                calendarType = commitType
                findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = commitType
                findViewById<TextView>(R.id.tvDSTStatus).visibility = if (isDst) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tvSelectDateTitle).text = if (commitType == 2) "四柱：" else "出生日期："
                findViewById<TextView>(R.id.tvSelectDate).text = desc
                selectedDate = checkData
                refreshLocation()
                callShowProgress()
            }

            override fun onClickCancel() {
                // The tab goes back to the mode of the date actually shown.
                val title = findViewById<TextView>(R.id.tvSelectDateTitle).text.toString()
                val shown = findViewById<TextView>(R.id.tvSelectDate).text.toString()
                calendarType = when {
                    title == "四柱：" -> 2
                    shown.isEmpty() || shown.contains("日") -> 0
                    else -> 1
                }
                findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = calendarType
            }
        })
        dialog.show()
    }

    // ==================== place and true solar time ====================

    private fun showAddressDialog() {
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
                    resetCoordinates()
                    refreshLocation()
                    return
                }
                if (province.name.isNullOrEmpty() || city.name.isNullOrEmpty()) {
                    Toast.makeText(mContext, if (type == 0) "未选择省市区" else "未选择国家地区", Toast.LENGTH_SHORT).show()
                    return
                }
                this@BaZiCommonCreateActivity.province = province
                this@BaZiCommonCreateActivity.city = city
                this@BaZiCommonCreateActivity.county = county
                addressMode = type
                if (type == 0) {
                    findViewById<TextView>(R.id.tvBirthAddress).text = province.name + city.name + (county.name ?: "")
                    showPersistentLoading("经纬信息获取中")
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) { addressSelectBlock() }
                        dismissLoading()
                        updateAddressSelection(this@BaZiCommonCreateActivity)
                    }
                } else {
                    findViewById<TextView>(R.id.tvBirthAddress).text = province.name + city.name
                    // Abroad: the city's code holds its longitude and time zone; no latitude.
                    val info: GwAddressInfoModel? = city.code?.takeIf { it.isNotEmpty() }?.let {
                        runCatching { Gson().fromJson<GwAddressInfoModel>(it, GwAddressInfoTypeToken().type) }.getOrNull()
                    }
                    latitude = 0.0
                    longitude = info?.longitude?.toDoubleOrNull() ?: 0.0
                    zone = info?.zone ?: ""
                    findViewById<TextView>(R.id.tvLngLat).text = "地址经纬:" + LngLatUtil.getInstance().format(longitude)
                    refreshLocation()
                    callShowProgress()
                }
            }
        })
        dialog.show()
    }

    /** Back to the default coordinates and no time zone. */
    fun resetCoordinates() {
        latitude = latitudeDefault
        longitude = longitudeDefault
        zone = ""
    }

    /**
     * Recomputes the time used for the chart: the true solar time of the chosen place for a solar
     * or lunar date, the clock time otherwise (no place, place without solar time, four pillars).
     */
    fun refreshLocation() {
        solarTime = selectedDate
        showSolarTime()
        if (selectedDate.isEmpty() || calendarType == 2 || !useSolarTime) return
        solarTimeQuerying = true
        RxHttp.get("api/baZi/getSolarTime")
            .add("appid", "YOUR_APP_ID")
            .add("longitudeStr", longitude)
            .add("dateStr", selectedDate)
            .add("isDST", if (isDst) 1 else 0)
            .add("zone", zone)
            .asClass(SolarTimeResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp ->
                solarTimeQuerying = false
                dismissLoading()
                if (resp.code == 200 && resp.data.isNotEmpty()) {
                    solarTime = resp.data
                    showSolarTime()
                }
            }, {
                solarTimeQuerying = false
                dismissLoading()
            })
    }

    /** Shows the loading tip while a true-solar-time query is running. */
    fun callShowProgress() {
        if (solarTimeQuerying) showPersistentLoading("正在查询真太阳时")
    }

    private fun showSolarTime() {
        findViewById<TextView>(R.id.tvSolarTime).text = if (solarTime.isEmpty()) "" else "真太阳时:$solarTime"
    }

    // ==================== running the function ====================

    fun getFuncType(): FuncEnum? = funcType

    fun getPendingFunc(): FuncEnum? = pendingFunc

    /** Clears [func] to run now when it may be used; otherwise it waits for the VIP gate. */
    fun handleFuncType(func: FuncEnum?) {
        if (func == null) {
            Toast.makeText(this, "未知的功能", Toast.LENGTH_SHORT).show()
            return
        }
        if (FuncSwitchUtils.canUseFunc(func)) {
            pendingFunc = func
        } else {
            pendingFunc = null
            gatedFunc = func
            startAdFlow()
        }
    }

    /** Runs [func] (if any) with the entered data, asking first which 子时 a time in 23:00-24:00 is. */
    fun handlePendingFunc(func: FuncEnum?) {
        pendingFunc = null
        if (func == null) return
        if (solarTime.isEmpty()) {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择时间")
            return
        }
        if (DateUtil.isInLastHourOfDay(solarTime) && calendarType != 2) {
            RatHourSelDialog(mContext, solarTime, object : RatHourSelDialog.OnFuncListener {
                override fun onCheckWanZiShi(checked: Boolean) {
                    runFunc(func, checked)
                }
            }).show()
        } else {
            runFunc(func, true)
        }
    }

    override fun onAdSkipped() {
        val func = gatedFunc ?: return
        gatedFunc = null
        findViewById<View>(R.id.topBar).post { handlePendingFunc(func) }
    }

    private fun caseName(): String =
        findViewById<EditText>(R.id.etName).text.toString().trim().ifEmpty { "未命名" }

    private fun address(): String = findViewById<TextView>(R.id.tvBirthAddress).text.toString()

    private fun runFunc(func: FuncEnum, splitZiShi: Boolean) {
        when (func) {
            FuncEnum.FUNC_LUN_CAI -> {
                LunCaiDetailActivity.start(
                    mContext, caseName(), selectedDate, solarTime, address(),
                    latitude.toString(), longitude.toString(), sex, if (isDst) 1 else 0, splitZiShi
                )
                finish()
            }
            FuncEnum.FUNC_ZI_WEI_DOU_SHU -> saveZiWei(splitZiShi)
            else -> Toast.makeText(this, "暂不支持该功能", Toast.LENGTH_SHORT).show()
        }
    }

    /** Saves the 紫微 chart of the entered data and opens it. */
    private fun saveZiWei(splitZiShi: Boolean) {
        showPersistentLoading("正在排盘")
        RxHttp.postForm("api/ziwei/saveUserZiWei")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("ziWeiName", caseName())
            .add("sex", sex)
            .add("solarCalendar", selectedDate)
            .add("solarTime", solarTime)
            .add("isDST", if (isDst) 1 else 0)
            .add("isSplitZiShi", if (splitZiShi) 1 else 0)
            .add("address", address())
            .add("latitude", latitude)
            .add("longitude", longitude)
            .add("zone", zone)
            .asClass(CommonNetResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp ->
                dismissLoading()
                val id = (resp.obj as? Number)?.toLong() ?: (resp.obj as? String)?.toLongOrNull()
                if (resp.code == 200 && id != null) {
                    FuncSwitchUtils.recordFuncUse(FuncEnum.FUNC_ZI_WEI_DOU_SHU)
                    ZiWeiDouShuDetailActivity.launchActivity(mContext, id)
                    finish()
                } else {
                    showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "排盘失败：" + resp.msg)
                }
            }, { e ->
                dismissLoading()
                showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "排盘失败：" + e.message)
            })
    }
}
