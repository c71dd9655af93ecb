/*
 * Shows one Bazi case as a set of tabs, loading its chart from the server and rebuilding the tabs
 * after each successful response. init reads the case from the intent and calls loadPaiPan.
 * loadPaiPan builds a form request with buildPaiPanRequest, or with buildCelebrityPaiPanRequest
 * when a celebrity id is present. It then stores the reply in basicModel and caseParams, caches it
 * as JSON, and runs setupTabs, updateMoreFuncVisibility and initCalendar. Edits to address, date,
 * DST, the add/subtract day-hour panel or the case name change caseParams or the two date strings,
 * then call loadPaiPan again, sometimes after fetchSolarTime supplies a new solar time. Tab
 * fragments and the rest of the app talk to this screen through numbered EventBus tags.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.bazi.core.adapter.TabPagerAdapter
import com.base.lib.adapter.TimeAdapter
import app.ui.main.fragment.NoteTabFragment
import com.app.common.base.BaseFragment as CoreFragment
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler
import app.main.module.util.DateUtil
import app.main.module.util.FuncUsageStore
import app.main.module.util.PrefsStore as SPStorageImpl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.necer.enumeration.CheckModel
import com.necer.enumeration.DateChangeBehavior
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.dialog.AddressSelectDialog
import com.cynovik.wxbz.dialog.CSMoreFuncListXPopWindow
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.dialog.DateTimeSelectDialog
import com.cynovik.wxbz.dialog.ReportDownloadDialog
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.CSBasicResp
import com.cynovik.wxbz.entity.CommonModel
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.GwAddressInfoModel
import com.cynovik.wxbz.entity.SolarTimeResp
import com.cynovik.wxbz.entity.TabEntity
import com.cynovik.wxbz.entity.TodayTimeModel
import com.cynovik.wxbz.entity.TypeModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.fragment.CSCaseReportTabFragment
import com.cynovik.wxbz.fragment.CSMiddleInfoFragment
import com.cynovik.wxbz.fragment.CSSeniorInfoFragment
import com.cynovik.wxbz.fragment.CSSimpleInfoFragment
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.cynovik.wxbz.view.PaiPanCalendarPainter
import kotlinx.android.synthetic.main.activity_composing_stick_detail_tab.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.threeten.bp.LocalDate
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam
import rxhttp.wrapper.utils.GsonUtil

/**
 * Extends AdActivity and overrides two of its hooks. handleFuncClick records the requested
 * function in pendingFunc before passing it to the base class, and onAdSkipped later runs that
 * recorded function through handleFuncAction.
 */
@SuppressLint("SetTextI18n")
class ComposingStickDetailTabActivity : AdActivity() {

    /**
     * Both starters put the case under "key_model". init finishes the activity at once if that
     * extra is missing or is not a ComposingStickCaseModel.
     */
    companion object {
        /**
         * index travels as "key_select_position". setupTabs reads it only while currentTab is
         * still -1, and only if it is above 0; values 2 to 5 pick a tab kind, and -1 or 0 fall
         * back to the server's formatPaiPanTabIndex.
         */
        fun start(context: Context, caseParams: ComposingStickCaseModel, index: Int = -1) {
            context.startActivity<ComposingStickDetailTabActivity>("key_model" to caseParams, "key_select_position" to index)
        }

        /**
         * A non-empty celebrity id switches loadPaiPan to the celebrity request and limits the
         * tabs to the first two. It also keeps the more-functions button hidden and skips the
         * usage count in onDestroy.
         */
        fun startWithCelebrity(context: Context, baZiCelebrityId: String, caseParams: ComposingStickCaseModel) {
            context.startActivity<ComposingStickDetailTabActivity>("key_id" to baZiCelebrityId, "key_model" to caseParams)
        }
    }

    /**
     * -1 means no tab has been chosen yet. setupTabs works out a default only in that state, so
     * rebuilds after later reloads keep the tab the user was on.
     */
    private var currentTab = -1

    /** 所有 Tab 页 */
    private val fragments = arrayListOf<CoreFragment>()


    /** 当前显示Fragment */
    private var currentFragment: CoreFragment? = null

    /**
     * Rebuilt together with fragments and titles in setupTabs. The three lists share indices: tab
     * i shows titles[i] and hosts fragments[i].
     */
    private val tabEntities = ArrayList<CustomTabEntity>()

    /**
     * The menu handlers read titles[tabLayout.currentTab] to decide which actions the current tab
     * allows, so these exact strings also serve as tab identifiers.
     */
    private var titles = arrayListOf("基本信息", "基础排盘")

    /**
     * Created once by initCalendar. A non-null value means the calendar and the add/subtract panel
     * are already wired, so later loads skip that setup.
     */
    private var calendarPainter: PaiPanCalendarPainter? = null
    /**
     * Set by handleFuncClick, read by handleFuncAction when onAdSkipped fires, then cleared.
     */
    private var pendingFunc: FuncEnum? = null
    /**
     * The last locationMode reported by the address dialog. When it is false, picking a new date
     * in showPaiPanRangeDialog clears the location through resetLocationToDefault instead of
     * asking for a solar time.
     */
    private var locationMode = true
    /**
     * These three are seeded from caseParams before AddressSelectDialog opens and are passed to it
     * as the starting selection.
     */
    private var selectedProvince: ProvinceEntity? = null
    private var selectedCity: CityEntity? = null
    private var selectedCounty: CountyEntity? = null


    /** 是否夏令时 0否 1是 */
    private var isDst: Int = 0

    /**
     * After every successful load this is replaced by the server's baZiUserCase, or by an empty
     * model if that is null. Edits written into it before a request are therefore what the next
     * request sends.
     */
    lateinit var caseParams: ComposingStickCaseModel
    /**
     * Registered in init. RESULT_OK from the settings screen or the custom-rules screen triggers a
     * reload with saveType 0.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * 基础排盘数据
     */
    private var basicModel: CSBasicModel? = null

    private var pagerAdapter: TabPagerAdapter? = null

    /**
     * Empty for ordinary cases; a non-empty value puts the whole screen into celebrity mode.
     */
    private var celebrityId: String = ""

    /**
     * Hour list of the add/subtract panel, filled by updateTimeList from the day currently shown.
     */
    private var dateTimeAdapter: TimeAdapter? = null

    /**
     * The last date string onCalendarChanged acted on. Repeated callbacks for the same day are
     * dropped by comparing against it.
     */
    private var lastDisplayDate = ""

    /** 显示日期 yyyy年MM月dd日 HH:ss */
    var displayDate = ""

    /** 接口传值日期 yyyy-MM-dd HH:ss  */
    private var solarDateTime = ""

    /**
     * Snapshot of the case date taken when the add/subtract panel opens. confirmSaveOnExit
     * compares displayDate with it to decide whether to offer a save.
     */
    var originalSolarDate = ""

    /**
     * 案例分组
     */
    private var group = TypeModel.getDefaultGroup()

    /**
     * Stays true until the first onCalendarChanged. This keeps the calendar's first date change
     * from sending a chart request.
     */
    private var initialDateSet = true

    override fun getLayoutResId() = R.layout.activity_composing_stick_detail_tab

    override fun init() {
        topBar.setTitle(getString(org.litepal.R.string.app_name))
            .setTextColor(getColor(R.color._white))
        val backButton = topBar.addLeftImageButton(R.mipmap.icon_top_back, R.id.topbar_left_back)
        backButton.clickWithTrigger(400) { finish() }
        // Must be registered here, during init. Any other result code leaves the screen untouched.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                // 设置有更新，刷新界面
                showPersistentLoading("刷新设置中，请稍后")
                // saveType 0 without needReload sends caseParams' stored date. For a saved case,
                // buildPaiPanRequest then sends only the ids.
                loadPaiPan(saveType = 0)
            }
        }
        celebrityId = intent.getStringExtra("key_id") ?: ""
        // The is-check rejects both null and a wrong type. It also smart-casts the value for the
        // assignment.
        val model = intent.getSerializableExtra("key_model")
        if (model is ComposingStickCaseModel) {
            caseParams = model
            // group is later sent as groupId and posted with event 10009. A case without a group
            // falls back to the default group.
            group = caseParams.groupModel ?: TypeModel.getDefaultGroup()
            showPersistentLoading("正在加载...")
            // The first load uses the saveType carried by the incoming case, so the caller decides
            // whether this load saves.
            loadPaiPan(caseParams.saveType)
            ivBackTop.clickWithTrigger(400) { finish() }
        } else {
            Toast.makeText(this, "请重新选择排盘信息", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * The recorded function runs in a Runnable queued on the UI thread through topBar.post.
     */
    override fun onAdSkipped() {
        topBar.post { handleFuncAction() }
    }

    override fun onDestroy() {
        // Only ordinary cases count here: each close records one use of FUNC_PAI_PAN_COUNT and
        // posts event 10005. Celebrity views do neither.
        if (TextUtils.isEmpty(celebrityId)) {
            FuncUsageStore.recordUse(FuncEnum.FUNC_PAI_PAN_COUNT)
            EventBus.getDefault().post(EventBusBean(10005))
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Tag 100019 must carry a Boolean. true hides the tab bar and top bar and shows ivBackTop
        // and viewTopBg; false reverses all four.
        if (event.tag == 100019 && event.object1 is Boolean) {
            val isShow = event.object1 as Boolean
            tabLayout?.visibility = if (isShow) View.GONE else View.VISIBLE
            topBar?.visibility = if (isShow) View.GONE else View.VISIBLE
            ivBackTop?.visibility = if (isShow) View.VISIBLE else View.GONE
            viewTopBg.visibility = if (isShow) View.VISIBLE else View.GONE
        } else if (event.tag == 100032) {
            // Tag 100032 closes the screen whatever its payload.
            finish()
        }
    }


    /**
     * 刷新tab页
     */
    private fun setupTabs(basicModel: CSBasicModel) {
        // All three lists are reset before rebuilding, so a reload never appends duplicate tabs or
        // titles.
        tabEntities.clear()
        fragments.clear()
        titles = arrayListOf("基本信息", "基础排盘")

        // 清除之前的Fragment
        val existingFragments = supportFragmentManager.fragments
        // Removes the CoreFragment instances left by an earlier setupTabs before the new adapter
        // attaches. commitNowAllowingStateLoss applies each removal at once, and it still runs if
        // a response arrives after the state has been saved.
        for (fragment in existingFragments) {
            if (fragment is CoreFragment) {
                supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitNowAllowingStateLoss()
            }
        }

        val caseName = caseParams.caseName
        val sex = ButtonStyler.getGenderName(caseParams.sex)

        // The third argument is true only in celebrity mode.
        fragments.add(CSSimpleInfoFragment.newInstance(caseName, sex, !TextUtils.isEmpty(celebrityId)))
        // isSplitZiShi is stored as an int; only the value 1 becomes true.
        val splitZiShi = caseParams.isSplitZiShi == 1
        fragments.add(CSMiddleInfoFragment.newInstance(caseName, sex, celebrityId, splitZiShi))

        // Ordinary cases get four tabs, or five when the feature switch allows the report tab.
        // Celebrity cases keep only the first two.
        if (TextUtils.isEmpty(celebrityId)) {
            titles.add("专业排盘")
            fragments.add(CSSeniorInfoFragment.newInstance(caseName, sex))
            titles.add("断事笔记")
            fragments.add(NoteTabFragment())
            val caseParams1 = requireCaseParams()
            if (FuncSwitchUtils.isFuncSwitchOn() && caseParams1 != null) {
                titles.add("报告")
                fragments.add(CSCaseReportTabFragment.newInstance(caseParams1))
            }
        }


        // 创建 Tab 数据
        for (i in titles.indices) {
            tabEntities.add(TabEntity(titles[i]))
        }

        // 确定默认选中的tab
        if (currentTab == -1) {
            // The intent's position wins only when it is above 0. Example: 3 picks
            // CSSeniorInfoFragment at index 2. In celebrity mode that fragment is absent, so
            // indexOfFirst gives -1 and the takeIf falls back to 0.
            val selectPosition = intent.getIntExtra("key_select_position", -1)
            val basicPosition = if (selectPosition > 0) selectPosition else basicModel.formatSettingMap.formatPaiPanTabIndex
            currentTab = when (basicPosition) {
                2 -> fragments.indexOfFirst { it is CSMiddleInfoFragment }
                3 -> fragments.indexOfFirst { it is CSSeniorInfoFragment }
                4 -> fragments.indexOfFirst { it is CSCaseReportTabFragment }
                5 -> fragments.indexOfFirst { it is NoteTabFragment }
                else -> fragments.indexOfFirst { it is CSSimpleInfoFragment }
            }.takeIf { it != -1 } ?: 0
        }

        // 适配并添加Fragment到viewPager
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = pagerAdapter
        // A limit equal to the page count keeps every page's fragment created. Visibility
        // therefore has to be signalled separately through onUserVisibleChanged.
        viewPager.offscreenPageLimit = fragments.size

        // 创建tabEntity数据
        tabLayout.setTabData(tabEntities)
        // Skips the selection if the saved index does not fit the rebuilt tab list.
        if (currentTab < fragments.size) {
            tabLayout.currentTab = currentTab
            viewPager.currentItem = currentTab
        }
        // On a tab click the pager follows the tab. updateFuncButtons(false, wasShown) also leaves
        // taiji-point mode, posting event 100033 only if the close button was visible.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                currentTab = position
                tabLayout.currentTab = position
                viewPager.currentItem = position
                val isCurrentShow = ivCloseTaiJi.visibility == View.VISIBLE
                updateFuncButtons(false, isCurrentShow)
            }

            override fun onTabReselect(position: Int) {}
        })

        // On a swipe the tab bar follows the pager. Each fragment hears through
        // onUserVisibleChanged when it becomes, or stops being, the visible page.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                // Guards against a callback arriving while the fragment list is empty.
                if (fragments.size == 0) {
                    return
                }
                currentTab = position
                tabLayout.currentTab = position

                // A repeated selection of the same page sends no duplicate visibility calls.
                if (currentFragment == fragments[position]) {
                    return
                }

                currentFragment?.onUserVisibleChanged(false)
                currentFragment = fragments[position]
                currentFragment?.onUserVisibleChanged(true)
            }
        })
        // The starting page is chosen before this listener is added, so that page is marked
        // visible here by hand.
        if (fragments.size > tabLayout.currentTab) {
            val fragment = fragments[tabLayout.currentTab]
            currentFragment = fragment
            fragment.onUserVisibleChanged(true)
        }
    }

    /**
     * 名人排盘请求
     */
    private fun buildCelebrityPaiPanRequest(): RxHttpFormParam {
        // The celebrity request sends only the user id and the celebrity id; no date or location
        // fields from caseParams are included.
        return RxHttp.postForm("api/paiPan/getBaZiCelebrityPaiPan")
            .add("userId", UserSession.getInstance().userId)
            .add("baZiCelebrityId", celebrityId)
    }

    /**
     * Hands out caseParams as a nullable value; callers pair it with ?: return.
     */
    private fun requireCaseParams(): ComposingStickCaseModel? = caseParams

    /** 修改名字 */
    fun updateCaseName(caseId: Long, caseName: String) {
        // A case id of 0 or below means the case is not saved on the server, so no rename request
        // is sent.
        if (caseId <= 0) {
            Toast.makeText(this, "非保存案例，不支持修改名字", Toast.LENGTH_SHORT).show()
            return
        }
        showPersistentLoading("正在修改")
        val request = RxHttp.postForm("api/baZi/updateUserCaseName")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("caseId", caseId)
            .add("caseName", caseName)
        // 发送请求
        request.asClass(CommonResultResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp: CommonResultResp ->
                dismissLoading()
                // On code 200, event 100036 carries the new name. The cached basicModel is then
                // patched and rewritten under the same preference key loadPaiPan uses, so the
                // stored JSON shows the new name.
                if (resp.code == 200) {
                    // If no chart has been loaded, neither the event nor the cache update happens.
                    if (basicModel == null) return@subscribe
                    EventBus.getDefault().post(EventBusBean(100036, caseName))
                    basicModel?.baZiUserCase?.caseName = caseName

                    val data = Gson().toJson(basicModel) // 模型转json
                    SPStorageImpl(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", data)
                    dismissLoading()
                } else {
                    // Non-200 replies and network errors both show a dialog anchored on rv_list
                    // with the reason.
                    showInfoDialog(rv_list, "修改失败：" + resp.msg)
                }
            }) { throwable: Throwable ->
                dismissLoading()
                showInfoDialog(rv_list, "修改失败：" + throwable.message)
            }


    }

    /**
     * isShow true enters taiji-point mode: ivCloseTaiJi appears and tvMoreFunc hides. Event 100033
     * is posted when entering, or when leaving while the close button was showing. Example: a tab
     * switch with the button already hidden posts nothing.
     */
    fun updateFuncButtons(isShow: Boolean, isCurrentShow: Boolean = false) {
        val isSwitchOn = FuncSwitchUtils.isFuncSwitchOn()
        // With the feature switch off, only tvMoreFunc is hidden and no event is posted.
        if (!isSwitchOn) {
            tvMoreFunc.visibility = View.GONE
            return
        }
        ivCloseTaiJi.visibility = if (isShow) View.VISIBLE else View.GONE
        tvMoreFunc.visibility = if (isShow) View.GONE else View.VISIBLE
        if (isCurrentShow || isShow) {
            EventBus.getDefault().post(EventBusBean(100033, isShow))
        }
    }

    fun saveCurrentCase() {
        showPersistentLoading("保存中，请稍后")
        // needReload true makes the request use displayDate and solarDateTime as edited in the
        // panel, rather than caseParams' stored date.
        loadPaiPan(saveType = 2, needReload = true)
        viewAddSubDate.visibility = View.GONE
    }

    /**
     * 时间list初始化
     */
    private fun initDateTimeList() {
        dateTimeAdapter = TimeAdapter()
        // Horizontal list of the day's hour slots inside the add/subtract panel.
        rvAddSubDateTime.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvAddSubDateTime.adapter = dateTimeAdapter
        // A click replaces only the hour of solarDateTime. Example: "2000-05-06 14:30" with
        // startTime "7" gives "07", then "2000-05-06 07:30". displayDate is rebuilt from it and
        // the chart reloads with needReload true and saveType 0.
        dateTimeAdapter?.setOnItemClickListener { _, _, position ->
            dateTimeAdapter?.updateCheckPosition(position)
            (dateTimeAdapter?.getItem(position) as? TodayTimeModel)?.startTime?.let { time ->
                // 根据时辰构造一个时间数字 用于传回接口排盘
                val startTime = if (time.length == 1) "0${time}" else time
                // solarDateTime是上次接口调用传入接口的时间
                val oldTime = solarDateTime.split(" ")
                //获取上次调用接口传入的时间
                if (oldTime.size == 2) {
                    // If solarDateTime lacks a single space or a single colon, it is left
                    // unchanged and the reload still runs with the old time.
                    val splitTime = oldTime[1].split(":")
                    if (splitTime.size == 2) {
                        // 替换此次信息中的时间
                        val currentTime = "$startTime:${splitTime[1]}"
                        solarDateTime = "${oldTime[0]} $currentTime" // 当前时间
                    }
                }
                // 将当前时间转化为用于页面显示的字符
                displayDate = DateUtil.convertDateFormat(solarDateTime, "yyyy-MM-dd HH:ss", "yyyy年MM月dd日 HH:ss")
                showPersistentLoading("正在更新")
                loadPaiPan(0, true)
            }
        }
        // Fills the list at once if displayDate is already set; otherwise onCalendarChanged fills
        // it later.
        updateTimeList()
    }

    private fun updateTimeList() {
        // Nothing happens until the panel has a date and the adapter exists.
        if (displayDate.isEmpty() || dateTimeAdapter == null) {
            return
        }
        val calendar = DateUtil.parseToCalendarWithFormat(displayDate, "yyyy年MM月dd日 HH:ss")
        // The lunar-java Lunar for the shown day provides the day's hour slots; only indices 0 to
        // 11 become list items.
        val lunar = Lunar(Solar(calendar))
        val list = ArrayList<TodayTimeModel>()
        var lastTime = basicModel?.baZiUserCase?.nongLiHour ?: ""
        var checkPosition = -1
        lunar.times.forEachIndexed { index, value ->
            if (index < 12) {
                val timeModel = TodayTimeModel()
                timeModel.setGanZhi(value.ganZhi)
                // Leading zeros are stripped, and an hour of "00" becomes "23". Example: minHm
                // "01:00" gives "1", "23:00" gives "23", "00:00" gives "23".
                timeModel.setStartTime(value.minHm.substringBefore(":").trimStart('0').ifEmpty { "23" })
                // The end hour is one past maxHm's hour. Example: "02:59" gives 3, and "00:59"
                // gives "0", then 1.
                timeModel.setEndTime((value.maxHm.substringBefore(":").trimStart('0').ifEmpty { "0" }.toInt() + 1).toString())
                list.add(timeModel)
                // 与农历时辰的地支对比，确定默认选中位置
                if (lastTime.isNotEmpty() && value.zhi == lastTime.substring(0, 1)) {
                    checkPosition = index
                }
            }
        }
        dateTimeAdapter?.setList(list)
        // If nothing matches, or nongLiHour is empty, no slot is highlighted and the list is not
        // scrolled.
        if (checkPosition != -1) {
            dateTimeAdapter?.updateCheckPosition(checkPosition)
            rvAddSubDateTime.scrollToPosition(checkPosition)
        }
    }

    private fun initCalendar() {
        // Runs only on the first successful load. The later part wires the calendar, the date
        // range from 1924-01-02 to 2090-12-31, the hour list and the panel's exit and save
        // buttons.
        if (calendarPainter == null) {
            Log.d("testXX", "日历初始化")
            calendarPainter = PaiPanCalendarPainter(mContext, viewCalendar)
            viewCalendar.setCalendarPainter(calendarPainter!!)
            viewCalendar.setCheckMode(CheckModel.SINGLE_DEFAULT_UNCHECKED)
            viewCalendar.setOnCalendarChangedListener { year, month, localDate, behavior ->
                onCalendarChanged(year, month, localDate, behavior)
            }
            viewCalendar?.setDateInterval("1924-01-02", "2090-12-31")
            // The panel starts hidden and opens only through toggleAddSubDatePanel.
            viewAddSubDate.visibility = View.GONE
            initDateTimeList()
            tvExitAddSubDate.clickWithTrigger(400) { confirmSaveOnExit() }
            tvSaveAddSubDate.clickWithTrigger(400) { saveCurrentCase() }
        }
    }

    /**
     * @param saveType  保存类型
     * @param needReload 为true时使用调整后的日期时间请求
     */
    fun loadPaiPan(saveType: Int, needReload: Boolean = false) {
        // needReload chooses the panel's edited displayDate and solarDateTime; otherwise
        // caseParams' stored solarCalendar and solarTime are used. In celebrity mode both are
        // ignored.
        val calendarPair = if (needReload) {
            Pair(first = displayDate, second = solarDateTime) //利用调整后的新时间请求接口
        } else  {
            Pair(first = caseParams.solarCalendar, second = caseParams.solarTime) //利用传值的原时间请求接口
        }
        val (solarCalendar, solarTime) = calendarPair
        // A null request means buildPaiPanRequest rejected the input. It has already closed the
        // loading dialog and shown a toast, so this just returns.
        val request = when {
            !TextUtils.isEmpty(celebrityId) -> buildCelebrityPaiPanRequest()
            else -> buildPaiPanRequest(solarCalendar, solarTime, saveType, needReload)
        } ?: return

        request.asClass(CSBasicResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp: CSBasicResp ->
                dismissLoading()
                if (resp.code == 200) {
                    // basicModel and caseParams are replaced before setupTabs runs. The new tabs
                    // and any later request therefore work from the server's copy of the case.
                    basicModel = resp.obj
                    caseParams = basicModel?.baZiUserCase ?: ComposingStickCaseModel()
                    // Event 10009 is posted only when this load had a non-zero saveType.
                    postCaseSelectedEvent(saveType != 0)
                    val data = Gson().toJson(resp.obj) // 模型转json
                    // The whole reply is cached as JSON under "key_composing_stick_model", the
                    // same key updateCaseName rewrites.
                    SPStorageImpl(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", data)
                    setupTabs(resp.obj)
                    updateMoreFuncVisibility()
                    initCalendar()
                    tabLayout.visibility = View.VISIBLE
                } else {
                    // A non-200 reply shows its message and leaves the current tabs and data as
                    // they were.
                    showWarnDialog(topBar, resp.msg)
                }
            }, { throwable: Throwable ->
                dismissLoading()
                showWarnDialog(topBar, "未获取到排盘信息")
            })
    }

    /**
     * 拼接接口请求
     * @param needReload 是否使用调整后的日期时间请求
     */
    private fun buildPaiPanRequest(solarCalendar: String, solarTime: String, saveType: Int, needReload: Boolean): RxHttpFormParam? {
        val caseId = caseParams.id
        // The Li Chun switch defaults to true, which is sent as isAnimalLiChun 1; false sends 0.
        val isLiChun = SPStorageImpl(mContext, "sp_name_constant").getBoolean("key_switch_zodiac_li_chun", true)
        val animalLiChunDay = if (isLiChun) 1 else 0
        val request = RxHttp.postForm("api/paiPan/getPanPanDataV4")
            .add("userId", UserSession.getInstance().userId)
            .add("caseId", caseId)
            .add("isAnimalLiChun", animalLiChunDay) //生肖计算是否以立春日为界
            .add("saveType", saveType)

        // The date check applies only without needReload, and only for an unsaved case or a saving
        // request. Example: case id 0 with an empty solarTime shows a toast and returns null.
        if (!needReload && (caseId <= 0 || saveType != 0) && (TextUtils.isEmpty(solarCalendar) || TextUtils.isEmpty(solarTime))) {
            dismissLoading()
            Toast.makeText(this, "请重新选择您的信息", Toast.LENGTH_SHORT).show()
            return null
        }
        // The full field set goes out for reloads, unsaved cases or saving requests. Example:
        // saved case id 42 with saveType 0 and no reload sends only userId, caseId, isAnimalLiChun
        // and saveType.
        if (needReload || caseId <= 0 || saveType != 0) {
            request.add("solarCalendar", solarCalendar)
                .add("solarTime", solarTime)
                .add("latitude", caseParams.latitude)
                .add("longitude", caseParams.longitude)
                .add("addressMode", caseParams.addressMode)
                .add("province", caseParams.province)
                .add("city", caseParams.city)
                .add("county", caseParams.county)
                .add("zone", caseParams.zone)
                .add("sex", caseParams.sex)
                .add("caseName", caseParams.caseName)
                .add("isDST", caseParams.isDst)
                .add("isSplitZiShi", caseParams.isSplitZiShi)
                .add("groupId", group.id)
        }

        return request
    }

    /**
     * 退出加减日时，如日期发生了变化，提示用户保存
     * 若未变化，直接退出
     */
    fun confirmSaveOnExit() {
        // An unchanged date just closes the panel. Otherwise the dialog's cancel closes it without
        // a request, and save calls saveCurrentCase.
        if (displayDate == originalSolarDate) {
            viewAddSubDate.visibility = View.GONE
            return
        }
        CommonTipsDialog.showDialog(
            mContext,
            "温馨提醒",
            "是否保存调整后的盘面",
            "取消", 0, 0,
            "保存", R.color._theme_color, object : CommonTipsDialog.TipListener {
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    viewAddSubDate.visibility = View.GONE
                }

                override fun doRightEvent(dialog: CommonTipsDialog) {
                    saveCurrentCase()
                }
            },
            R.drawable.ic_paipan_exit
        )
    }

    private fun resetLocationToDefault(){
        // solarTime is reset to solarCalendarFormat, and every location field and addressMode are
        // cleared. The reload then sends these values with saveType 2.
        caseParams.solarTime = caseParams.solarCalendarFormat
        caseParams.longitude = ""
        caseParams.latitude = ""
        caseParams.province = ""
        caseParams.city = ""
        caseParams.county = ""
        caseParams.zone = ""
        caseParams.addressMode = 0
        showPersistentLoading("正在更新，请稍后")
        loadPaiPan(saveType = 2, needReload = false)
    }

    /**
     * 发送案例更新事件
     */
    private fun postCaseSelectedEvent(isLocalCaseUser: Boolean) {
        // isLocalCaseUser is true whenever the load used a non-zero saveType; the event carries
        // the current group.
        if (isLocalCaseUser)
           EventBus.getDefault().post(EventBusBean(10009, group))
    }


    fun showAddressSelectDialog() {
        // Unsaved cases and an open add/subtract panel both block address changes.
        if (caseParams.id <= 0) {
            Toast.makeText(this, "非保存案例，不支持修改时间", Toast.LENGTH_SHORT).show()
            return
        } else if (viewAddSubDate.isVisible) {
            Toast.makeText(this, "请先退出加减日时模式", Toast.LENGTH_SHORT).show()
            return
        }
        isDst = caseParams.isDst
        selectedProvince = ProvinceEntity().apply { name = caseParams.province }
        selectedCity = CityEntity().apply { name = caseParams.city }
        selectedCounty = CountyEntity().apply { name = caseParams.county }
        AddressSelectDialog(
            mContext,
            caseParams.addressMode,
            selectedProvince,
            selectedCity,
            selectedCounty
        ).apply {
            setOnAddressSelectListener(object : AddressSelectDialog.IOnAddressSelectListener {
                override fun onAddressSelect(
                    province: ProvinceEntity,
                    city: CityEntity,
                    county: CountyEntity,
                    addressMode: Int,
                    locationMode: Boolean
                ) {
                    // locationMode false discards the pick and clears the stored location instead.
                    this@ComposingStickDetailTabActivity.locationMode = locationMode
                    if (!locationMode) {
                        resetLocationToDefault()
                        return
                    }
                    // An incomplete pick keeps the stored address.
                    if (TextUtils.isEmpty(province.name) || TextUtils.isEmpty(city.name)) {
                        dismissLoading()
                        Toast.makeText(this@ComposingStickDetailTabActivity, if (addressMode == 0) "未选择省市区" else "未选择国家地区", Toast.LENGTH_SHORT).show()
                        return
                    }
                    selectedProvince = province
                    selectedCity = city
                    selectedCounty = county

                    // The chosen names are written into caseParams before any solar-time request,
                    // so the later save sends them.
                    caseParams.province = selectedProvince?.name ?: ""
                    caseParams.city = selectedCity?.name ?: ""
                    caseParams.county = selectedCounty?.name ?: ""
                    caseParams.addressMode = addressMode

                    if (addressMode == 0) {
                        showPersistentLoading("正在更新地址，请稍后")
                        // handleAddressSelect runs on the IO dispatcher and is given this
                        // activity.
                        lifecycleScope.launch(Dispatchers.IO) {
                            // 解析地址经纬度；成功后 setAddressLocation 重新获取真太阳时
                            handleAddressSelect(province, city, county, this@ComposingStickDetailTabActivity)
                        }
                    } else {
                        // 国外地区的经度与时区以json保存在code中
                        var addressInfo: GwAddressInfoModel? = null
                        // Overseas places carry longitude and zone as JSON in city.code. A null or
                        // empty code leaves both empty, and they are still sent to fetchSolarTime.
                        city.code?.let {
                            if (it.isNotEmpty()) {
                                addressInfo = GsonUtil.fromJson(city.code, object : TypeToken<GwAddressInfoModel>() {}.type)
                            }
                        }

                        var zoneValue = ""
                        var longitude = ""

                        addressInfo?.let {
                            longitude = it.longitude
                            zoneValue = it.zone
                        }

                        // Latitude is cleared for overseas places; only longitude and zone come
                        // from the parsed JSON.
                        caseParams.latitude = ""
                        caseParams.longitude = longitude
                        caseParams.zone = zoneValue

                        fetchSolarTime(longitude, zoneValue)
                    }
                }
            })
        }.show()
    }


    /**
     * 地址解析出的经纬度已写入 caseParams（见 handleAddressSelect），地址更新后重新获取真太阳时
     */
    fun setAddressLocation(latitude: Double, longitude: Double) {
        // Only longitude is forwarded, as a string; zone comes from caseParams.
        fetchSolarTime(longitude.toString(), caseParams.zone)
    }

    /**
     * 是否展开了加减日
     */
    fun isAddSubDateVisible() = viewAddSubDate.visibility == View.VISIBLE

    fun showPaiPanRangeDialog() {
        // Same guards as showAddressSelectDialog: the case must be saved and the panel closed.
        if (caseParams.id <= 0) {
            Toast.makeText(this, "非保存案例，不支持修改时间", Toast.LENGTH_SHORT).show()
            return
        } else if (viewAddSubDate.isVisible) {
            Toast.makeText(this, "请先退出加减日时模式", Toast.LENGTH_SHORT).show()
            return
        }
        isDst = caseParams.isDst
        // Mode 1 opens the dialog on the case's formatted date with the current DST flag.
        DateTimeSelectDialog(mContext, 1, caseParams.solarCalendarFormat, isDst == 1).apply {
            setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
                override fun onDateSelect(position: Int, selectDate: String, dateDesc: String, isDstSelected: Boolean) {
                    isDst = if (isDstSelected) 1 else 0
                    caseParams.isDst = isDst
                    // The picked "yyyy-MM-dd HH:mm" value is stored as "yyyy年MM月dd日 HH:mm". isDst
                    // is synced into both the field and caseParams before the follow-up request.
                    caseParams.solarCalendar = DateUtil.convertDateFormat(selectDate, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm")
                    if (!locationMode) {
                        resetLocationToDefault()
                    } else {
                        showPersistentLoading("正在更新，请稍后")
                        // With location mode on, a new solar time is fetched with the stored
                        // longitude and zone, and fetchSolarTime then saves the case.
                        fetchSolarTime(caseParams.longitude, caseParams.zone)
                    }
                }
            })
            show()
        }
    }

    fun showMoreFuncMenuFromView(anchorView: View) {
        val catAnalysisWindow = XPopup.Builder(mContext)
            .atView(anchorView) // 依附于所点击的View，内部会自动判断在上方或者下方显示
            .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop) //依附于所点击的View的动画
            .hasShadowBg(true)
            .asCustom(
                CSMoreFuncListXPopWindow(
                    mContext,
                    object : CSMoreFuncListXPopWindow.ItemClickListener {
                        override fun onItemClick(
                            popupWindow: CSMoreFuncListXPopWindow?,
                            adapter: BaseQuickAdapter<CommonModel, *>,
                            v: View,
                            entity: CommonModel,
                            position: Int
                        ) {
                            // The action is chosen by the item's id, not by its position in the
                            // list.
                            val id = adapter.getItem(position).id
                            when (id) {
                                //下载排盘
                                1 -> {
                                    downloadPaiPan()
                                }

                                //换太极点
                                2 -> {
                                    // Taiji-point mode is allowed only on the 基础排盘 and 专业排盘 tabs.
                                    val tabTitle = titles[tabLayout.currentTab]
                                    if (tabTitle == "基础排盘" || tabTitle == "专业排盘") {
                                        updateFuncButtons(true)
                                    } else {
                                        Toast.makeText(this@ComposingStickDetailTabActivity, "仅基础排盘和专业排盘支持换太极点", Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                }

                                //修改内容
                                3 -> {
                                    // Editing needs a server case id from the loaded chart.
                                    // AddComposingStickActivity gets the current group and case.
                                    val caseId = basicModel?.baZiUserCase?.id ?: -1L //案例id
                                    if (caseId <= 0) {
                                        Toast.makeText(this@ComposingStickDetailTabActivity, "未保存案例，不支持修改内容", Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                    val model = requireCaseParams() ?: return
                                    AddComposingStickActivity.start(mContext,
                                        group, false, model)
                                }

                                //加减日时
                                4 -> {
                                    val caseId = basicModel?.baZiUserCase?.id ?: -1L //案例id
                                    if (caseId <= 0) {
                                        Toast.makeText(this@ComposingStickDetailTabActivity, "未保存案例，不支持修改内容", Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                    // Besides a saved case, the add/subtract panel is refused on
                                    // the notes and report tabs.
                                    val currentTitle = titles[tabLayout.currentTab]
                                    if (currentTitle == "断事笔记" || currentTitle == "报告") {
                                        Toast.makeText(this@ComposingStickDetailTabActivity, "该页面不支持加减日时", Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                    toggleAddSubDatePanel()
                                }

                                //合盘
                                5 -> {
                                    val model = requireCaseParams() ?: return
                                    SynastryChartCreateActivity.openSynastryChart(mContext, model)
                                }

                                //排盘设置
                                6 -> {
                                    // The settings and 轮采 items go through handleFuncClick. They
                                    // reach handleFuncAction only when onAdSkipped fires.
                                    handleFuncClick(FuncEnum.FUNC_PAI_PAN_SETTING)
                                }

                                //自定义规则
                                7 -> {
                                    // Launched through resultLauncher, so RESULT_OK from the rules
                                    // screen reloads the chart.
                                    resultLauncher.launch(SetCustomRulesListActivity.newIntent(mContext))
                                }

                                //轮采
                                8 -> {
                                    handleFuncClick(FuncEnum.FUNC_LUN_CAI)
                                }

                                // 保存图片
                                9 -> {
                                    // Image saving is delegated by event 100034, with payload 1 on
                                    // 基础排盘 and 2 on 专业排盘; any other tab shows a toast.
                                    val tabTitle = titles[tabLayout.currentTab]
                                    if (tabTitle == "基础排盘") {
                                        EventBus.getDefault().post(EventBusBean(100034, 1))
                                        return
                                    }
                                    if (tabTitle == "专业排盘") {
                                        EventBus.getDefault().post(EventBusBean(100034, 2))
                                        return
                                    }
                                    Toast.makeText(this@ComposingStickDetailTabActivity, "该页面不支持保存图片", Toast.LENGTH_SHORT).show()
                                }

                            }
                        }
                    }
                )
            )
        catAnalysisWindow.show()
    }

    private fun downloadPaiPan() {
        // Without quota, a VIP tip is shown and no download dialog opens.
        val checkFuncQuota = FuncSwitchUtils.checkFuncQuota(FuncEnum.FUNC_DOWNLOAD_PAI_PAN)
        if (!checkFuncQuota) {
            ButtonStyler.showVipTip(
                mContext, ArrayList(), "选择岁运下载，或者自定义排盘信息和断事笔记。下载排盘格式为图片！", false, 1003, true
            )
            return
        }
        val caseParams = requireCaseParams() ?: return
        val builder = XPopup.Builder(mContext)
        builder.enableDrag(false)
        val activity = mActivity as BaseActivity
        // basicModel is dereferenced with !!. The menu that leads here is shown only after
        // basicModel has been loaded (see updateMoreFuncVisibility).
        val naYinYear = basicModel!!.baZi.naYinYear
        val daYunYearMap = basicModel!!.daYunYearMap
        val dialog = ReportDownloadDialog(
            activity,
            naYinYear,
            daYunYearMap,
            caseParams
        ) { modelList, _, yearGan, yearZi ->
            ComposingDownloadActivity.start(mContext, modelList, caseParams, yearGan, yearZi)
        }
        builder.asCustom(dialog)
        dialog.show()
    }


    /**
     * 切换加减日时面板
     */
    private fun toggleAddSubDatePanel() {
        // Each open takes a fresh snapshot from the loaded case; closing restores nothing.
        viewAddSubDate.isVisible = !viewAddSubDate.isVisible
        if (viewAddSubDate.isVisible) {
            originalSolarDate = basicModel?.baZiUserCase?.solarCalendar ?: ""
            displayDate = originalSolarDate
            solarDateTime = basicModel?.baZiUserCase?.solarTime ?: ""
            // Example: "2000年05月06日 14:30" becomes "2000-05-06" for the calendar jump.
            val dateSel = DateUtil.convertDateFormat(displayDate, "yyyy年MM月dd日 HH:ss", "yyyy-MM-dd")
            // The jump runs on the main thread 300 ms after the panel opens.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(300)
                withContext(Dispatchers.Main) {
                    viewCalendar.jumpDate(dateSel)
                }
            }
        }
    }


    private fun updateMoreFuncVisibility() {
        val isSwitchOn = FuncSwitchUtils.isFuncSwitchOn()
        if (!isSwitchOn) {
            tvMoreFunc.visibility = View.GONE
            return
        }
        // 非名人且已加载时显示更多功能
        tvMoreFunc.visibility = if (celebrityId.isEmpty() && basicModel != null) View.VISIBLE else View.GONE
        // Both click handlers are set again on every successful load.
        tvMoreFunc.clickWithTrigger(400) { showMoreFuncMenuFromView(it) }
        ivCloseTaiJi.clickWithTrigger(400) { updateFuncButtons(false, true) }
    }


    /**
     * Sends the case's formatted date, the activity's isDst and the given longitude and zone.
     */
    fun fetchSolarTime(longitude:String, zone: String) {
        RxHttp.postForm("api/baZi/getSolarTime")
            .add("appid", "YOUR_APP_ID")
            .add("longitudeStr", longitude)
            .add("dateStr", caseParams.solarCalendarFormat)
            .add("isDST", isDst)
            .add("zone", zone)
        // 发送请求
            .asClass(SolarTimeResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp: SolarTimeResp ->
                dismissLoading()
                // A non-empty result becomes caseParams.solarTime and triggers a saving load
                // (saveType 2) from caseParams' fields. An empty result or an error only shows a
                // toast and leaves the chart unchanged.
                if (resp.data.isNotEmpty()) {
                    caseParams.solarTime = resp.data
                    loadPaiPan(2, needReload = false)
                } else {
                    Toast.makeText(this@ComposingStickDetailTabActivity, "未获取到真太阳时", Toast.LENGTH_SHORT).show()
                }
            }) { throwable: Throwable? ->
                dismissLoading()
                Toast.makeText(this@ComposingStickDetailTabActivity, "未获取到真太阳时", Toast.LENGTH_SHORT).show()
            }
    }

    private fun onCalendarChanged(year: Int, month: Int, localDate: LocalDate?, behaviour: DateChangeBehavior) {
        // A null date is ignored.
        if (localDate == null) return
        val displaySelect = localDate.toString()
        val selectDisplay = DateUtil.convertDateFormat(displaySelect, "yyyy-MM-dd", "yyyy年MM月dd日")
        // Keeps the time part of solarDateTime. Example: "2000-05-06 14:30" with 2000-05-09 picked
        // gives "2000-05-09 14:30" and "2000年05月09日 14:30".
        val time = solarDateTime.substringAfterLast(" ")
        displayDate = "$selectDisplay $time"
        solarDateTime = "$displaySelect $time"

        // Drops the callback if it repeats the last handled date, or if lastDisplayDate holds the
        // same day without a time.
        if (TextUtils.equals(displayDate, lastDisplayDate) || TextUtils.equals(lastDisplayDate, selectDisplay)) {
            return
        }
        lastDisplayDate = displayDate
        tvCurrentDate.text = DateUtil.convertDateFormat(displaySelect, "yyyy-MM-dd", "yyyy年MM月")

        // 更新时辰排盘
        updateTimeList()

        // 首次设置日期时不重新请求
        if (!initialDateSet) {
            showPersistentLoading("正在更新")
            loadPaiPan(0, true)
        }
        initialDateSet = false
    }

    override fun handleFuncClick(fe: FuncEnum) {
        // pendingFunc has to be set before the base class handles fe, because onAdSkipped reads
        // it.
        pendingFunc = fe
        super.handleFuncClick(fe)
    }

    private fun handleFuncAction() {
        // Functions other than these two leave nothing to run here.
        when (pendingFunc) {
            // Opens settings through resultLauncher, so saving there reloads the chart.
            FuncEnum.FUNC_PAI_PAN_SETTING -> resultLauncher.launch(SetCSBasicActivity.newIntent(mContext))
            FuncEnum.FUNC_LUN_CAI -> {
                val caseParams = requireCaseParams() ?: return
                LunCaiDetailActivity.start(
                    mContext,
                    caseParams.caseName,
                    caseParams.solarCalendarFormat,
                    caseParams.dateFormat,
                    caseParams.address,
                    caseParams.latitude,
                    caseParams.longitude,
                    caseParams.sex,
                    caseParams.isDst,
                    caseParams.isSplitZiShi == 1
                )
            }
            else -> {}
        }
        // Clearing pendingFunc makes a later onAdSkipped with nothing pending do nothing.
        pendingFunc = null
    }
}

/** 防止重复点击，两次点击间隔小于 [time] 毫秒时忽略 */
private inline fun <T : View> T.clickWithTrigger(time: Long, crossinline block: (T) -> Unit) {
    // Each call installs a new listener with its own lastClickTime starting at 0, so the first
    // click always passes. Example: with time 400, clicks at t and t+300 run block once, and a
    // click at t+400 runs it again.
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime >= time) {
                lastClickTime = now
                block(this@clickWithTrigger)
            }
        }
    })
}
