package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import android.widget.Toast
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
import com.cynovik.wxbz.entity.GwAddressInfoModel
import com.cynovik.wxbz.entity.SolarTimeResp
import rxhttp.wrapper.param.RxHttp

internal const val DISPLAY_PATTERN = "yyyy年MM月dd日 HH:mm"
internal const val DATE_PATTERN = "yyyy-MM-dd HH:mm"

/**
 * The birth-data form that [AddComposingStickActivity] and [BaZiCommonCreateActivity] share: sex
 * and calendar-type tabs, the date dialog, the current time, the birthplace dialog and the true
 * solar time of the place. Each screen keeps its own coordinates and says what follows a change.
 */
@SuppressLint("SetTextI18n")
abstract class BirthFormActivity : AdActivity() {

    protected var sex = 0
    /** 0 公历, 1 农历, 2 四柱. */
    protected var dateMode = 0
    protected var isDst = false
    /** The entered clock time, "yyyy-MM-dd HH:mm". */
    protected var selectedDate = ""
    /** The time the chart uses: true solar time of the birthplace, else the clock time. */
    protected var solarTime = ""
    var zone = ""
    /** 0 domestic (province/city/county), 1 abroad (country/region). */
    protected var addressMode = 0
    protected var province: ProvinceEntity? = null
    protected var city: CityEntity? = null
    protected var county: CountyEntity? = null
    /** Whether the birthplace corrects the time (the address dialog's switch). */
    protected var useSolarTime = false
    /** True while a true-solar-time query runs. */
    protected var solarTimeQuerying = false

    /** The date dialog's range check: 1 as a rule, 2 for the 紫微 range (1941-2050). */
    protected open val dateRangeMode = 1

    /** A new date, the current time or a place abroad: the chart time is recomputed. */
    protected abstract fun onBirthTimeChanged()

    /** The address dialog's time correction was switched off. */
    protected abstract fun onSolarTimeOff()

    /** Locates a domestic place (named in tvBirthAddress, loading tip shown). */
    protected abstract fun locateDomestic(address: String)

    /** A place abroad: no latitude, the longitude its city code holds. */
    protected abstract fun setAbroadLongitude(longitude: Double)

    /** Sex and calendar-type tabs; a new calendar type reopens the date dialog in that mode. */
    protected fun setUpTabs() {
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
                showDateDialog(position)
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    /** Takes the current clock time as a solar birth time. */
    protected fun takeCurrentTime() {
        dateMode = 0
        isDst = false
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = 0
        findViewById<TextView>(R.id.tvDSTStatus).visibility = View.GONE
        val display = DateUtil.formatWithPattern(DISPLAY_PATTERN)
        findViewById<TextView>(R.id.tvSelectDateTitle).text = "出生日期："
        findViewById<TextView>(R.id.tvSelectDate).text = display
        selectedDate = DateUtil.convertDateFormat(display, DISPLAY_PATTERN, DATE_PATTERN)
        onBirthTimeChanged()
    }

    /** Opens the date dialog in [mode] (solar, lunar or four pillars). */
    protected fun showDateDialog(mode: Int) {
        val dialog = DateTimeSelectDialog(mContext, mode, selectedDate, isDst, true, dateRangeMode)
        dialog.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
            override fun onDateSelect(commitType: Int, checkData: String, desc: String, isDst: Boolean) {
                this@BirthFormActivity.isDst = isDst
                dateMode = commitType
                findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = commitType
                findViewById<TextView>(R.id.tvDSTStatus).visibility = if (isDst) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tvSelectDateTitle).text = if (commitType == 2) "四柱：" else "出生日期："
                findViewById<TextView>(R.id.tvSelectDate).text = desc
                selectedDate = checkData
                onBirthTimeChanged()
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

    /** The birthplace dialog: a domestic place is located, a place abroad read from its city code. */
    protected fun openAddressDialog() {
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
                    onSolarTimeOff()
                    return
                }
                if (province.name.isNullOrEmpty() || city.name.isNullOrEmpty()) {
                    Toast.makeText(mContext, if (type == 0) "未选择省市区" else "未选择国家地区", Toast.LENGTH_SHORT).show()
                    return
                }
                this@BirthFormActivity.province = province
                this@BirthFormActivity.city = city
                this@BirthFormActivity.county = county
                addressMode = type
                if (type == 0) {
                    val address = province.name + city.name + (county.name ?: "")
                    findViewById<TextView>(R.id.tvBirthAddress).text = address
                    showPersistentLoading("经纬信息获取中")
                    locateDomestic(address)
                } else {
                    findViewById<TextView>(R.id.tvBirthAddress).text = province.name + city.name
                    // Abroad the city's code holds its longitude and time zone (no latitude).
                    val info: GwAddressInfoModel? = city.code?.takeIf { it.isNotEmpty() }?.let {
                        runCatching { Gson().fromJson<GwAddressInfoModel>(it, GwAddressInfoTypeToken().type) }.getOrNull()
                    }
                    val longitude = info?.longitude?.toDoubleOrNull() ?: 0.0
                    setAbroadLongitude(longitude)
                    zone = info?.zone ?: ""
                    findViewById<TextView>(R.id.tvLngLat).text = "地址经纬:" + LngLatUtil.getInstance().format(longitude)
                    onBirthTimeChanged()
                }
            }
        })
        dialog.show()
    }

    /**
     * Sets the chart time: the true solar time at [longitude] for a solar or lunar date with a
     * corrected place (queried; returns true, the answer closes the loading tip), the clock time
     * otherwise.
     */
    protected fun querySolarTime(longitude: Double): Boolean {
        solarTime = selectedDate
        showSolarTime()
        if (selectedDate.isEmpty() || dateMode == 2 || !useSolarTime) return false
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
        return true
    }

    protected fun showSolarTime() {
        findViewById<TextView>(R.id.tvSolarTime).text = if (solarTime.isEmpty()) "" else "真太阳时:$solarTime"
    }

    /**
     * Runs [chart] with the entered time, asking first which 子时 a time in 23:00-24:00 belongs to;
     * [chart] is told whether the 子时 is split.
     */
    protected fun withZiShi(chart: (Boolean) -> Unit) {
        if (solarTime.isEmpty()) {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择时间")
            return
        }
        if (DateUtil.isInLastHourOfDay(solarTime) && dateMode != 2) {
            RatHourSelDialog(mContext, solarTime, object : RatHourSelDialog.OnFuncListener {
                override fun onCheckWanZiShi(checked: Boolean) {
                    chart(checked)
                }
            }).show()
        } else {
            chart(true)
        }
    }
}
