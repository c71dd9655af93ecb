package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CommonNetResp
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
class BaZiCommonCreateActivity : BirthFormActivity() {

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

    private var funcType: FuncEnum? = null
    /** The function cleared to run now (set by [handleFuncType]). */
    private var pendingFunc: FuncEnum? = null
    /** A function waiting for the VIP gate; it runs from [onAdSkipped]. */
    private var gatedFunc: FuncEnum? = null

    /** The 紫微 chart only covers 1941-2050; the date dialog checks that range. */
    override val dateRangeMode: Int
        get() = if (funcType == FuncEnum.FUNC_ZI_WEI_DOU_SHU) 2 else 1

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

        setUpTabs()

        val tvSelectDate = findViewById<TextView>(R.id.tvSelectDate)
        tvSelectDate.setOnClickListener(DateTimeClickListener(tvSelectDate, 400L, this))
        val tvSelectDateTitle = findViewById<TextView>(R.id.tvSelectDateTitle)
        tvSelectDateTitle.setOnClickListener(DatePickerClickListener(tvSelectDateTitle, 400L, this))
        val tvGetCurrentTime = findViewById<TextView>(R.id.tvGetCurrentTime)
        tvGetCurrentTime.setOnClickListener(CalendarTypeClickListener(tvGetCurrentTime, 400L, this))
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.setOnClickListener(ConfirmClickListener(tvConfirm, 400L, this))
        findViewById<View>(R.id.tvBirthAddress).setOnClickListener { openAddressDialog() }
    }

    fun getContext(): Context = this

    // ==================== date ====================

    /** Opens the date dialog in the current mode (solar, lunar or four pillars). */
    fun callShowDateTimeDialog() {
        showDateDialog(dateMode)
    }

    /** Opens the date dialog on the solar date picker. */
    fun callShowDatePicker() {
        showDateDialog(0)
    }

    /** Takes the current clock time as the birth time (a solar date). */
    fun callRefreshDateTime() {
        takeCurrentTime()
    }

    override fun onBirthTimeChanged() {
        refreshLocation()
        callShowProgress()
    }

    // ==================== place and true solar time ====================

    override fun onSolarTimeOff() {
        resetCoordinates()
        refreshLocation()
    }

    override fun locateDomestic(address: String) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { addressSelectBlock() }
            dismissLoading()
            updateAddressSelection(this@BaZiCommonCreateActivity)
        }
    }

    override fun setAbroadLongitude(longitude: Double) {
        latitude = 0.0
        this.longitude = longitude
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
        querySolarTime(longitude)
    }

    /** Shows the loading tip while a true-solar-time query is running. */
    fun callShowProgress() {
        if (solarTimeQuerying) showPersistentLoading("正在查询真太阳时")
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
        withZiShi { runFunc(func, it) }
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
