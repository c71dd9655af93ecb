/*
 * Shows a bottom sheet where the user picks a domestic province/city/county or an overseas
 * country/city, and sets a true-solar-time switch. initView creates the preferences store and
 * restores the switch. It then starts loading both address JSON assets on a background thread and
 * installs the click and tab listeners. Confirming reads the current items from the wheel on the
 * selected tab, saves the switch state and hands everything to the registered listener. The
 * location button geocodes the device position through the LocationUtil singleton and
 * fuzzy-matches the names against the domestic wheel.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import android.location.Address
import android.location.Location
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.module.media.picker.utils.permission.PermissionHelper as PermissionUtils
import appcore.feature.module.common.DeviceUtils
import com.app.common.base.BaseBottomSheetDialog
import com.common.base.util.AssetUtil as AssetUtils
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.LocationUtil
import app.main.module.util.PrefsStore
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.github.gzuliyujiang.wheelpicker.impl.AddressProvider
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser
import com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog as LoadingDialog
import com.cynovik.wxbz.R
import com.cynovik.wxbz.base.BaseActivity
import kotlin.concurrent.thread
import org.jetbrains.anko.runOnUiThread

/**
 * mode 0 opens on the domestic tab and 1 on the overseas tab. The optional entities preselect the
 * matching wheel: domestic needs all three to be non-null, while overseas uses only province and
 * city.
 */
class AddressSelectDialog(
    val mContext: Context,
    /*     * 当前模式，0：国内地址，1：国外地址*/
    val mode: Int,
    /**
     * 传入的地址
     */
    private val mProvince: ProvinceEntity?,
    private val mCity: CityEntity?,
    private val mCounty: CountyEntity?
) : BaseBottomSheetDialog(mContext) {
    /**
     * Receives both the confirmed selection and the cancel click. While it is null, confirm and
     * close still dismiss the dialog but report nothing.
     */
    var mListener: IOnAddressSelectListener? = null
    /**
     * Assigned only by showLoadingC, so hideLoading dismisses nothing unless that method has run.
     */
    private var loadingDialog: LoadingDialog? = null


    /**
     * A fix at exactly 0.0/0.0 counts as no location. Only the first geocoded Address is used, and
     * the LocationUtil singleton is released once a location result has been handled.
     */
    fun getLocation() {
        // The cast needs mContext to be a BaseActivity, otherwise a ClassCastException is thrown.
        // noPermission is empty, so denying the permission leaves the dialog unchanged with no
        // message.
        PermissionUtils.requestPermissions(
            mContext as BaseActivity,
            "用于选择定位功能，展示您当前位置。",
            object :
                PermissionUtils.PermissionCallback {
                override fun havePermission() { //有权限
                    // The listener is registered on the shared singleton. The geocoded addresses
                    // are read back from the singleton, not from the Location passed in.
                    var locationUtil = LocationUtil.getInstance()
                    locationUtil.init(mContext)
                    locationUtil.addListener(object : LocationUtil.LocationCallback {
                        override fun onLocationChanged(location: Location?) {
                            // Only the exact point 0.0/0.0 is rejected. A fix of latitude 0.0 and
                            // longitude 103.8 passes on to geocoding.
                            if (location != null && (location.latitude != 0.0 || location.longitude != 0.0)) {
                                val addresses = LocationUtil.getInstance().addresses
                                if (addresses == null || addresses.isEmpty()) {
                                    hideLoading()
                                    LocationUtil.getInstance().release()
                                    Toast.makeText(
                                        context,
                                        "未获取到地址!!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                }
                                val address: Address? = addresses[0]
                                if (address == null) {
                                    hideLoading()
                                    LocationUtil.getInstance().release()
                                    Toast.makeText(context, "未获取到地址!!!", Toast.LENGTH_SHORT)
                                        .show()
                                    return
                                }
                                // setLocationData copies the needed fields into its own thread
                                // before release runs, so releasing right away does not affect the
                                // matching.
                                setLocationData(address)
                                LocationUtil.getInstance().release()
                            } else {
                                hideLoading()
                                LocationUtil.getInstance().release()
                                Toast.makeText(context, "未获取到地址!", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                }

                override fun noPermission() {
                }
            },
            Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION
        )

    }
    /**
     * Does the same as getLocation, but also stores each outcome in the tag of tvSelLocation. The
     * vivo branch of the location click handler reads that tag on later clicks instead of asking
     * for a new fix.
     */
    fun getVivoLocation() {
        PermissionUtils.requestPermissions(
            mContext as BaseActivity,
            "用于选择定位功能，展示您当前位置。",
            object :
                PermissionUtils.PermissionCallback {
                override fun havePermission() { //有权限
                    var locationUtil = LocationUtil.getInstance()
                    locationUtil.init(mContext)
                    locationUtil.addListener(object : LocationUtil.LocationCallback {
                        override fun onLocationChanged(location: Location?) {
                            // tvSelLocation的tag记录定位结果：成功为Address，失败为false
                            if (location != null && (location.latitude != 0.0 || location.longitude != 0.0)) {
                                val addresses = LocationUtil.getInstance().addresses
                                if (addresses == null || addresses.isEmpty()) {
                                    hideLoading()
                                    LocationUtil.getInstance().release()
                                    findViewById<TextView>(R.id.tvSelLocation).tag = false
                                    Toast.makeText(
                                        context,
                                        "未获取到地址!!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                }
                                val address: Address? = addresses[0]
                                if (address == null) {
                                    hideLoading()
                                    LocationUtil.getInstance().release()
                                    findViewById<TextView>(R.id.tvSelLocation).tag = false
                                    Toast.makeText(context, "未获取到地址!!!", Toast.LENGTH_SHORT)
                                        .show()
                                    return
                                }
                                setLocationData(address)
                                // The tag is set after the matching thread has started. A later
                                // click re-applies this cached Address through setLocationData.
                                findViewById<TextView>(R.id.tvSelLocation).tag = address
                                LocationUtil.getInstance().release()
                            } else {
                                hideLoading()
                                LocationUtil.getInstance().release()
                                findViewById<TextView>(R.id.tvSelLocation).tag = false
                                Toast.makeText(context, "未获取到地址!", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                }

                override fun noPermission() {
                }
            },
            Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION
        )

    }
    /**
     * Called on every location outcome so a shown loading tip never stays up. It does nothing
     * while loadingDialog is null.
     */
    fun hideLoading() {
        if (loadingDialog != null && loadingDialog !=null) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * 初始化地址数据
     */

    private fun initAddressView() {
        // Both wheels show their loading state until the UI-thread block at the end of the worker
        // hides them.
        findViewById<LinkageWheelLayout>(R.id.wheelLayout).showLoading()
        findViewById<LinkageWheelLayout>(R.id.wheelLayout1).showLoading()
        // Reading and parsing the assets runs off the main thread. Only the final block touches
        // views, and it goes back to the UI thread for that.
        thread {

            //国内
            val chinaAddress = AssetUtils.readAssetText("json_data/china_address.json")
            // 数据解析
            val cityList1: List<ProvinceEntity> = if (TextUtils.isEmpty(chinaAddress)) {
                ArrayList()
            } else {
                AddressJsonParser.Builder()
                    .provinceCodeField("code")
                    .provinceNameField("name")
                    .provinceChildField("cityList")
                    .cityCodeField("code")
                    .cityNameField("name")
                    .cityChildField("areaList")
                    .countyCodeField("code")
                    .countyNameField("name")
                    .build().parseData(chinaAddress)
            }

            //国外
            val overseasAddress = AssetUtils.readAssetText("json_data/overseas_address.json")
            // Countries are parsed as provinces and their cityDataList as cities, with the city
            // code taken from the data field. No county level is mapped, so the overseas wheel has
            // only two usable columns.
            val cityList2: List<ProvinceEntity> = if (TextUtils.isEmpty(overseasAddress)) {
                ArrayList()
            } else {
                AddressJsonParser.Builder()
                    .provinceNameField("countryName")
                    .provinceChildField("cityDataList")
                    .cityNameField("cityName")
                    .cityCodeField("data")
                    .build().parseData(overseasAddress)
            }

            mContext.runOnUiThread {
                val wheelLayout1 = findViewById<LinkageWheelLayout>(R.id.wheelLayout)
                wheelLayout1.setData(AddressProvider(cityList1, 0))
                val wheelLayout2 = findViewById<LinkageWheelLayout>(R.id.wheelLayout1)
                wheelLayout2.setData(AddressProvider(cityList2, 1))
                // Whatever the mode, the other wheel also gets a fixed default, so switching tabs
                // always shows a selection. For example, mode 1 with a province and city given
                // preselects those overseas and puts the domestic wheel on 北京市/北京市/东城区.
                if (mode == 0) {
                    // If any of the three entities is null, all three passed values are ignored
                    // and the Beijing default is used.
                    if (mProvince != null && mCity != null && mCounty != null) {
                        wheelLayout1.setDefaultValue(
                            mProvince.name,
                            mCity.name,
                            mCounty.name
                        )
                    } else {
                        wheelLayout1.setDefaultValue("北京市", "北京市", "东城区")
                    }

                    wheelLayout2.setDefaultValue("新加坡GMT+8", "新加坡", null)
                } else {
                    // The county argument is ignored here because the overseas wheel has no third
                    // level.
                    if (mProvince != null && mCity != null) {
                        wheelLayout2.setDefaultValue(
                            mProvince.name,
                            mCity.name,
                            null
                        )
                    } else {
                        wheelLayout2.setDefaultValue("新加坡GMT+8", "新加坡", null)
                    }
                    wheelLayout1.setDefaultValue("北京市", "北京市", "东城区")
                }
                wheelLayout1.hideLoading()
                wheelLayout2.hideLoading()
            }
        }


    }


    private fun initListener() {
        /*关闭选择对话框*/
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val timestamp = System.currentTimeMillis()
                // This is a 400 ms debounce kept per view. A click at t=1000 is accepted and
                // stored, a click at t=1300 is dropped (difference 300), and one at t=1401 is
                // accepted. Checkable views always pass.
                if (timestamp - getLastClickTime(ivClose) > 400 || ivClose is Checkable) {
                    setLastClickTime(ivClose, timestamp)

                    // The listener is told about the cancel before the dialog closes.
                    mListener?.onClickCancel()
                    dismiss()
                }
            }
        })
        /*确完成地址选择择*/
        val tvOk = findViewById<TextView>(R.id.tvOk)
        tvOk.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val timestamp = System.currentTimeMillis()
                if (timestamp - getLastClickTime(tvOk) > 400 || tvOk is Checkable) {
                    setLastClickTime(tvOk, timestamp)
                    setAddressSelectData()
                }
            }
        })
        //定位获取地址
        if (DeviceUtils.isVivo()) {
            // The location button is hidden on vivo devices and shown on all others.
            findViewById<TextView>(R.id.tvSelLocation).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvSelLocation).visibility = View.VISIBLE
        }
        val tvSelLocation = findViewById<TextView>(R.id.tvSelLocation)
        tvSelLocation.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val timestamp = System.currentTimeMillis()
                if (timestamp - getLastClickTime(tvSelLocation) > 400 || tvSelLocation is Checkable) {
                    setLastClickTime(tvSelLocation, timestamp)
                    // On vivo with permission already granted, no new fix is requested. The tag
                    // decides the result: an Address is applied, false shows the failure toast,
                    // and anything else (no result yet) shows the in-progress toast. Without
                    // permission, getVivoLocation asks for it and starts locating.
                    if (DeviceUtils.isVivo()) {
                        if (XXPermissions.isGranted(
                                mContext,
                                Permission.ACCESS_FINE_LOCATION,
                                Permission.ACCESS_COARSE_LOCATION
                            )
                        ) {
                            if (findViewById<TextView>(R.id.tvSelLocation).tag != null && findViewById<TextView>(
                                    R.id.tvSelLocation
                                ).tag is Address
                            ) {

                                val address =
                                    findViewById<TextView>(R.id.tvSelLocation).tag as Address
                                setLocationData(address)
                            } else if (findViewById<TextView>(R.id.tvSelLocation).tag != null && findViewById<TextView>(
                                    R.id.tvSelLocation
                                ).tag == false
                            ) {
                                Toast.makeText(
                                    mContext,
                                    "未获取到地址",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    mContext,
                                    "正在获取地址...",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            getVivoLocation()
                        }
                    } else {
                        // Off vivo, every accepted click asks for permission and a fresh fix.
                        getLocation()
                    }
                }
            }
        })
        /*对真太阳时进行解释*/
        val tvSolarTimeTitle = findViewById<TextView>(R.id.tvSolarTimeTitle)
        tvSolarTimeTitle.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val timestamp = System.currentTimeMillis()
                if (timestamp - getLastClickTime(tvSolarTimeTitle) > 400 || tvSolarTimeTitle is Checkable) {
                    setLastClickTime(tvSolarTimeTitle, timestamp)

                    // Opens an HTML explanation of true solar time, using the text supplied by
                    // BaziHelper.
                    HtmlParaphraseDialog(mContext, "真太阳时", BaziHelper.trueSolarTimeHtml).show()
                }
            }
        })
        // Tab index 0 is domestic and 1 is overseas. These match the mode values and the type
        // reported by setAddressSelectData.
        val tabType = findViewById<SegmentTabLayout>(R.id.tabType)
        tabType.setTabData(
            arrayOf(
                "国内",
                "国外"
            )
        )
        // Switching tabs only swaps which container is visible. Both wheels keep their own
        // selections.
        tabType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    findViewById<ConstraintLayout>(R.id.cl_gn).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_gw).visibility = View.GONE
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_gn).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_gw).visibility = View.VISIBLE
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        // The visibility is also set directly here, so the right container shows at startup
        // without depending on the select listener.
        tabType.currentTab = mode
        if (mode == 0) {
            findViewById<ConstraintLayout>(R.id.cl_gn).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_gw).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_gn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_gw).visibility =
                View.VISIBLE
        }
    }

    /**
     * The switch value is saved first, so it persists even when no listener is set. The tab that
     * is current when confirming decides which wheel is read.
     */
    fun setAddressSelectData() {
        sharedPreferencesUtils.putBoolean2(
            "key_switch_solar_time",
            findViewById<SwitchCompat>(R.id.switchSolarTime).isChecked
        )
        val tabType = findViewById<SegmentTabLayout>(R.id.tabType)
        if (tabType.currentTab == 0) {
            val wheelLayout = findViewById<LinkageWheelLayout>(R.id.wheelLayout)
            // getCurrentItem returns the item shown in each column, cast to the requested entity
            // type.
            val pEntity = wheelLayout.firstWheelView.getCurrentItem<ProvinceEntity>()
            val cEntity = wheelLayout.secondWheelView.getCurrentItem<CityEntity>()
            val dEntity = wheelLayout.thirdWheelView.getCurrentItem<CountyEntity>()
            mListener?.onAddressSelect(
                pEntity,
                cEntity,
                dEntity,
                tabType.currentTab,
                findViewById<SwitchCompat>(R.id.switchSolarTime).isChecked
            )

        } else {
            val wheelLayout = findViewById<LinkageWheelLayout>(R.id.wheelLayout1)
            val pEntity = wheelLayout.firstWheelView.getCurrentItem<ProvinceEntity>()
            val cEntity = wheelLayout.secondWheelView.getCurrentItem<CityEntity>()
            // The overseas wheel has no county column, so a new empty CountyEntity is passed and
            // the listener never gets a null county.
            mListener?.onAddressSelect(
                pEntity,
                cEntity,
                CountyEntity(),
                tabType.currentTab,
                findViewById<SwitchCompat>(R.id.switchSolarTime).isChecked
            )
        }
        // Called after the listener returns, so the listener can still read the dialog's views.
        dismiss()
    }


    /**
     * On a background thread, turns geocoder names into names present in the domestic wheel, then
     * applies them as defaults on the UI thread. It only affects the domestic wheel, even when the
     * overseas tab is showing.
     */
    fun setLocationData(address: Address) {
        thread {
            var province: String? =
                address.adminArea
            var city: String? =
                address.locality
            var county: String? =
                address.subLocality
            // Without a locality, nothing is matched and the method returns early. hideLoading is
            // not called on this path.
            if (TextUtils.isEmpty(city)) {
                context.runOnUiThread {
                    Toast.makeText(context, "未获取到城市位置", Toast.LENGTH_SHORT).show()
                }
                return@thread
            }
            // If the admin area is missing or shorter than two characters, all matching is
            // skipped. The raw geocoder strings then go straight to setDefaultValue.
            if (!TextUtils.isEmpty(province) && province!!.length >= 2) {
                if (findViewById<LinkageWheelLayout>(R.id.wheelLayout).firstWheelView != null) {
                    // Matching uses the first two characters. For example, 广东省 becomes 广东, and the
                    // first entry whose name contains it wins, so the order of entries in the list
                    // decides ties.
                    val prov = province.substring(
                        0,
                        2
                    )
                    for (o in findViewById<LinkageWheelLayout>(R.id.wheelLayout).firstWheelView.data) {
                        if (o is ProvinceEntity &&
                            !TextUtils.isEmpty(prov) && (o.name.contains(
                                prov
                            ))
                        ) {
                            province = o.name
                            break
                        }
                    }
                }
                if (findViewById<LinkageWheelLayout>(R.id.wheelLayout).secondWheelView != null) {
                    val prov = city!!.substring(
                        0,
                        2
                    )
                    // Only the city entries currently loaded in the second wheel are searched.
                    // These belong to the province selected in the wheel at this moment, not
                    // necessarily to the province just matched.
                    for (o in findViewById<LinkageWheelLayout>(R.id.wheelLayout).secondWheelView.data) {
                        if (o is CityEntity && !TextUtils.isEmpty(prov) && (o.name.contains(
                                prov
                            ))
                        ) {
                            city = o.name
                            break
                        }
                    }
                }
                if (findViewById<LinkageWheelLayout>(R.id.wheelLayout).thirdWheelView != null) {
                    // The county is matched on the full subLocality string. If it is empty or
                    // nothing contains it, the geocoder value is kept as it is.
                    for (o in findViewById<LinkageWheelLayout>(R.id.wheelLayout).thirdWheelView.data) {
                        if (o is CountyEntity && !TextUtils.isEmpty(
                                county
                            ) && (o.name.contains(
                                county!!
                            ))
                        ) {
                            county = o.name;
                            break
                        }
                    }
                }
            }
            // Any name that found no match is passed unchanged, and the wheel decides how to
            // handle it.
            context.runOnUiThread {
                hideLoading()
                findViewById<LinkageWheelLayout>(R.id.wheelLayout).setDefaultValue(
                    province,
                    city,
                    county
                )
            }

        }
    }

    /**
     * 显示Dialog
     *
     * @param msg Dialog上显示的内容
     */
    private fun showLoadingC(msg: String) {
        //将loadingDialog置空
        loadingDialog = null

        //建造Dialog
        val loadingDialogBuilder = LoadingDialog.Builder(context)

        // Builds a fresh tip dialog every time. The earlier reference is cleared first, so
        // hideLoading only ever dismisses the latest one.
        loadingDialogBuilder.setIconType(1)
        loadingDialogBuilder.setTipWord(msg)
        loadingDialog = loadingDialogBuilder.create()
        loadingDialog?.show()
    }

    /**
     * Supplies the layout whose view IDs every findViewById call in this class depends on.
     */
    override fun getContentViewId() = R.layout.dialog_bottom_address_select

    /**
     * Must be set before setAddressSelectData runs. initView assigns it before installing the
     * confirm listener.
     */
    private lateinit var sharedPreferencesUtils: PrefsStore

    /**
     * The order matters: the preferences store must exist before the switch is restored. The
     * address data loads asynchronously, but the listeners are attached without waiting for it.
     */
    override fun initView() {
        sharedPreferencesUtils = PrefsStore(context, "sp_name_constant")
        val switchSolarTime = findViewById<SwitchCompat>(R.id.switchSolarTime)
        // Defaults to on when no value has been stored yet.
        switchSolarTime.isChecked = sharedPreferencesUtils.getBoolean("key_switch_solar_time", true)
        initAddressView()

        initListener()
    }

    /**
     * 设置地址选择监听
     *
     * @param listener
     */
    fun setOnAddressSelectListener(listener: IOnAddressSelectListener) {
        // Replaces any earlier listener, so only one receives callbacks at a time.
        mListener = listener
    }

    /**
     * 地址选择接口回调，获取选择的地址
     */
    interface IOnAddressSelectListener {
        /**
         * type is the tab index, 0 for domestic and 1 for overseas, and showSolarTime is the state
         * of the switch. For overseas picks, county is an empty entity.
         */
        fun onAddressSelect(
            province: ProvinceEntity,
            city: CityEntity,
            county: CountyEntity,
            type: Int,
            showSolarTime: Boolean
        )

        /**
         * Has an empty default body, so implementers only need onAddressSelect.
         */
        fun onClickCancel() {}
    }
}
