/*
 * Shows up to five saved cases side by side in a horizontal strip, fetches each case's chart from
 * api/paiPan/getPanPanDataV4, shows the selected case in three info tabs and builds comparison
 * tables across all cases. caseList and listCsBasicModel are parallel lists indexed by strip
 * position, and selectedPosition points into both. caseList also carries one trailing placeholder
 * while fewer than five real cases are shown. Tapping the placeholder opens case selection, and
 * the chosen case arrives through an EventBus event that inserts it and calls loadPanData. Each
 * fetched model goes through saveCaseModel, which stores it as JSON and rebuilds the tabs. A
 * delete mode, toggled from the top bar, removes a case from both lists together and moves the
 * selection.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.base.adapter.CaseAdapter
import com.common.base.adapter.CompareInfoAdapter
import app.bazi.core.adapter.TabPagerAdapter
import com.app.common.base.BaseFragment as CoreFragment
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.PrefsStore
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.CSBasicResp
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.GridSpaceItemDecoration
import com.cynovik.wxbz.entity.MultiChartTableChildModel1
import com.cynovik.wxbz.entity.MultiChartTableParentModel1
import com.cynovik.wxbz.entity.TabEntity
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.fragment.CSMiddleInfoFragment
import com.cynovik.wxbz.fragment.CSSeniorInfoFragment
import com.cynovik.wxbz.fragment.CSSimpleInfoFragment
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_multi_chart_detail_1.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
class MultiChartDetailTabActivity : AdActivity() {
    /**
     * Case whose chart the tabs show. It is null until the first case is chosen, and it can be the
     * placeholder after a deletion resets the selection to index 0.
     */
    private var selectedCase: ComposingStickCaseModel? = null
    /**
     * Fetched chart models, one per real case at the same index as in caseList. Deletion removes
     * from both lists at one index, so anything that adds to one list must keep the other aligned.
     */
    private var listCsBasicModel = ArrayList<CSBasicModel>()
    /**
     * Cases in strip order, followed by a placeholder whenever fewer than maxCaseCount real cases
     * are present; this list is what the adapter receives through setList.
     */
    private var caseList = ArrayList<ComposingStickCaseModel>()
    /**
     * Caps both the strip and the comparison tables: buildTableData always emits this many
     * columns, padding missing cases with blank cells.
     */
    private val maxCaseCount = 5
    /**
     * Strip index of the selected case; -1 means nothing has been selected yet.
     */
    private var selectedPosition = -1

    // Id of the trailing placeholder item that opens case selection
    private val noneCaseId = -1024L
    /**
     * Sent as isAnimalLiChun (1 or 0) with every chart request.
     */
    private var zodiacLiChun = true
    /**
     * Row groups for the comparison tables, rebuilt by buildTableData and emptied by
     * clearCompareState; each parent holds one child cell per column.
     */
    val basicParents = ArrayList<MultiChartTableParentModel1>()
    val pillarParents = ArrayList<MultiChartTableParentModel1>()
    val wuXingParents = ArrayList<MultiChartTableParentModel1>()
    val shenShaParents = ArrayList<MultiChartTableParentModel1>()

    override fun getLayoutResId() = R.layout.activity_multi_chart_detail_1

    /**
     * Created in initRightButton, so updateRightButton can only run after init has reached that
     * call.
     */
    private lateinit var mRightBtn: TextView
    /**
     * While true, a tap on a case's llColor area deletes that case and a plain item tap only shows
     * a hint.
     */
    var deleteMode = false
    lateinit var mAdapterCase: CaseAdapter

    /**
     * initRightButton creates mRightBtn before anything styles it, and initCaseList seeds the
     * strip with the placeholder so that the first tap can open case selection.
     */
    override fun init() {
        topBar.setTitle(getString(R.string.app_name) + "详情").setTextColor(Color.BLACK)
        val moreButton = topBar.addRightImageButton(R.drawable.icon_more_info, R.id.top_bar_right_image)
        moreButton.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own timestamp, so the more button and the delete button
            // debounce independently.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                // Ignores repeated taps within 400 ms
                val now = System.currentTimeMillis()
                if (now - lastClickTime < 400L) return
                lastClickTime = now
                UpMenuPop.showPop(topBar, mContext)
            }
        })
        initRightButton()
        initCaseList()
        initAdapterCompareInfo()
        // Read once here, so a later change to this preference reaches this screen only when init
        // runs again.
        zodiacLiChun = PrefsStore(mContext, "sp_name_constant").getBoolean2(
            "key_switch_zodiac_li_chun",
            true
        )
    }

    private fun initRightButton() {
        mRightBtn = topBar.addRightTextButton("批量删除", R.id.top_bar_right_text)
        updateRightButton()
        mRightBtn.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                // Ignores repeated taps within 400 ms
                val now = System.currentTimeMillis()
                if (now - lastClickTime < 400L) return
                lastClickTime = now
                // Only flips the mode; while it is on, cases are removed one at a time through the
                // llColor child click.
                deleteMode = !deleteMode
                updateRightButton()
            }
        })
    }

    /**
     * Shows red "完成" text in delete mode and green text with a delete icon otherwise; it must run
     * after every change to deleteMode so the label matches the mode.
     */
    fun updateRightButton() {
        if (deleteMode) {
            mRightBtn.text = "完成"
            BaziHelper.resetTextStyle(mRightBtn, ContextCompat.getColor(mContext, R.color.red1))
        } else {
            mRightBtn.text = "批量删除"
            BaziHelper.styleStartIcon(
                mContext,
                mRightBtn,
                R.drawable.icon_delete_2,
                ContextCompat.getColor(mContext, R.color.green1)
            )
        }
    }

    /**
     * Sets up the horizontal case strip. Deletion is wired to the llColor child view, and
     * selection uses the whole-item click.
     */
    private fun initCaseList() {
        mAdapterCase = CaseAdapter()
        rvCaseList.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )
        rvCaseList.adapter = mAdapterCase
        mAdapterCase.addChildClickViewIds(R.id.llColor)
        mAdapterCase.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            if (view.id == R.id.llColor) {
                val model: ComposingStickCaseModel = mAdapterCase.getItem(position)
                if (deleteMode) {
                    // The placeholder cannot be deleted.
                    if (model.id == noneCaseId) {
                        return@setOnItemChildClickListener
                    }
                    // Both lists drop the same index, which relies on listCsBasicModel staying
                    // aligned with caseList.
                    caseList.removeAt(position)
                    listCsBasicModel.removeAt(position)
                    // Removing from a full strip of five real cases leaves no placeholder, so one
                    // is added back; otherwise the last entry is already the placeholder.
                    if (caseList[caseList.size - 1].id != noneCaseId) {
                        caseList.add(createPlaceholderCase())
                    }
                    mAdapterCase.setList(caseList)
                    val wasSelected = selectedPosition == position
                    // Deleting an item left of the selection shifts the selection one place left.
                    // For example, with [A, B, C, placeholder] and C selected at 2, deleting A
                    // leaves [B, C, placeholder] with C at 1.
                    if (position < selectedPosition) {
                        selectedPosition--
                        mAdapterCase.updateCheckPosition(selectedPosition)
                    }
                    // Deleting the selected case, or a selection that now lands on the
                    // placeholder, resets the selection to index 0. If no models remain, saving
                    // null hides the tab content; deleting the only case, for example, leaves just
                    // the placeholder at 0.
                    if (wasSelected || caseList[selectedPosition].id == noneCaseId) {
                        selectedPosition = 0
                        selectedCase = mAdapterCase.getItem(0)
                        mAdapterCase.updateCheckPosition(0)
                        if (listCsBasicModel.isNotEmpty()) saveCaseModel(listCsBasicModel[0])
                        else saveCaseModel(null)
                    }
                }
            }
        }
        // Item taps select a case, but tapping the placeholder opens case selection instead.
        mAdapterCase.setOnItemClickListener { _, _, position ->
            if (deleteMode) {
                Toast.makeText(this, "可先点击完成退出删除模式", Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }
            if (mAdapterCase.getItem(position).id == noneCaseId) {
                SelectComposingStickCaseActivity.start(mContext)
            } else {
                selectedPosition = position
                selectedCase = mAdapterCase.getItem(position)
                // Work happens only when updateCheckPosition returns true.
                if (mAdapterCase.updateCheckPosition(position)) {
                    // A cached model is reused when one exists at this index and its baZi.month is
                    // positive. Otherwise the chart is fetched again with add = true, so the
                    // result replaces the entry at selectedPosition rather than being appended.
                    if (position < listCsBasicModel.size && listCsBasicModel[position].baZi.month > 0) {
                        saveCaseModel(listCsBasicModel[position])
                    } else {
                        loadPanData(true)
                    }
                }
            }
        }
        // The strip starts with only the placeholder, so the first tap opens case selection.
        caseList.add(createPlaceholderCase())
        mAdapterCase.setList(caseList)
    }

    /**
     * A placeholder differs from a real case only by its id noneCaseId, and every placeholder
     * check in this class compares that id.
     */
    fun createPlaceholderCase(): ComposingStickCaseModel {
        val model = ComposingStickCaseModel()
        model.id = noneCaseId
        return model
    }

    /**
     * Rebuilds the three info tabs for selectedCase when model is non-null and hides the tab area
     * when it is null; nothing happens while no case is selected.
     */
    fun updateInfoTabs(model: CSBasicModel?) {
        selectedCase ?: return
        if (model != null) {
            // Every CoreFragment in the activity's manager is removed synchronously before the new
            // ones are created, so tabs built for a previous case do not stay attached beside the
            // new pager's fragments.
            for (it in supportFragmentManager.fragments) {
                if (it is CoreFragment) {
                    supportFragmentManager.beginTransaction()
                        .remove(it)
                        .commitNowAllowingStateLoss()
                }
            }
            viewTabContent.visibility = View.VISIBLE
            val mTitleList = arrayListOf("基本信息", "基础排盘", "专业排盘")
            val fragments = ArrayList<CoreFragment>()
            val mTabEntities = ArrayList<CustomTabEntity>()
            val name: String = selectedCase?.caseName ?: ""
            val gender: String = BaziHelper.getGenderName(selectedCase?.sex ?: 0)
            fragments.add(CSSimpleInfoFragment.newInstance(name, gender))
            // Only an isSplitZiShi value of 1 counts as true, and the middle tab is the only one
            // given this flag.
            val isSplitZiShi = selectedCase != null && selectedCase!!.isSplitZiShi == 1
            fragments.add(CSMiddleInfoFragment.newInstance(name, gender, isSplitZiShi = isSplitZiShi))
            fragments.add(CSSeniorInfoFragment.newInstance(name, gender))
            for (i in mTitleList.indices) {
                mTabEntities.add(TabEntity(mTitleList[i]))
            }
            val adapter = TabPagerAdapter(supportFragmentManager, fragments, mTitleList)
            viewPager.adapter = adapter
            tabLayout.setTabData(mTabEntities)
            tabLayout.currentTab = 0
            // The tab listener and the pager listener update each other, so either control drives
            // the other.
            tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    tabLayout.currentTab = position
                    viewPager.currentItem = position
                }

                override fun onTabReselect(position: Int) {
                }
            })
            // This method runs on every case switch, and without this clear each call would add
            // one more page listener.
            viewPager.clearOnPageChangeListeners()
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
                override fun onPageSelected(arg0: Int) {
                    tabLayout.currentTab = arg0
                }

                override fun onPageScrollStateChanged(arg0: Int) {}
            })
        } else {
            // INVISIBLE keeps the area's layout space while hiding it.
            viewTabContent.visibility = View.INVISIBLE
        }
    }

    /**
     * Receives the case chosen in case selection (tag 10001) on the main thread. The case replaces
     * the trailing placeholder, and a new placeholder is appended only while the strip is below
     * maxCaseCount. For example, with [A, B, C, D, placeholder], choosing E gives five real cases
     * and no placeholder, so nothing more can be added until a case is deleted. loadPanData runs
     * with add = false, so its result is appended and lands at the new case's index as long as the
     * two lists were aligned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun doEvent(event: EventBusBean) {
        if (event.tag == 10001 && event.object1 is ComposingStickCaseModel) {
            selectedCase = event.object1 as ComposingStickCaseModel
            val index = caseList.size - 1
            caseList[index] = selectedCase!!
            if (caseList.size < maxCaseCount) {
                caseList.add(createPlaceholderCase())
            }
            mAdapterCase.setList(caseList)
            mAdapterCase.updateCheckPosition(index)
            selectedPosition = index
            loadPanData()
        }
    }

    /**
     * Sets up a four-column grid of four comparison buttons. A tap needs at least one fetched
     * model; it then clears the previous table data and passes the tapped index to the
     * one-argument initAdapterCompareInfo on the main dispatcher.
     */
    private fun initAdapterCompareInfo() {
        val adapter = CompareInfoAdapter()
        rvCompareInfo.layoutManager = GridLayoutManager(this, 4)
        rvCompareInfo.adapter = adapter
        val spaceItemDecoration = GridSpaceItemDecoration(4, 10, 15)
        rvCompareInfo.addItemDecoration(spaceItemDecoration)
        adapter.setOnItemClickListener { _, _, position ->
            if (listCsBasicModel.size <= 0) {
                Toast.makeText(this@MultiChartDetailTabActivity, "请先选择案例", Toast.LENGTH_SHORT)
                    .show()
                return@setOnItemClickListener
            }
            clearCompareState()
            lifecycleScope.launch(Dispatchers.Main) {
                this@MultiChartDetailTabActivity.initAdapterCompareInfo(position)
            }
        }
        val titleList = arrayListOf("基础合盘", "五行个数", "神煞", "四柱")
        adapter.setList(titleList)
    }

    /**
     * Stores the model as JSON under key_composing_stick_model in sp_name_cs_detail_data, or an
     * empty string for null, and then rebuilds the tabs. The write always happens before
     * updateInfoTabs creates the new fragments.
     */
    fun saveCaseModel(model: CSBasicModel?) {
        if (model != null) {
            val json = Gson().toJson(model)
            PrefsStore(mContext, "sp_name_cs_detail_data").putString2(
                "key_composing_stick_model",
                json
            )
        } else {
            PrefsStore(mContext, "sp_name_cs_detail_data").putString2(
                "key_composing_stick_model",
                ""
            )
        }
        updateInfoTabs(model)
    }

    /**
     * Posts the selected case to the chart endpoint and files the result in listCsBasicModel. With
     * add = true, the entry at selectedPosition is replaced when it exists; otherwise the result
     * is appended. The return after subscribing keeps the "select a case" toast off the request
     * path.
     */
    private fun loadPanData(add: Boolean = false) {
        selectedCase?.let { caseModel ->
            if (!TextUtils.isEmpty(caseModel.solarTime)) {
                // Dismisses any earlier indicator before showing the persistent one.
                dismissLoading()
                showPersistentLoading("正在加载")
                // solarTime is sent as both solarCalendar and solarTime, and userId comes from the
                // current session. RxLife.toMain delivers the response on the main thread and ties
                // the subscription to this activity's lifecycle.
                RxHttp.postForm("api/paiPan/getPanPanDataV4")
                    .add("userId", UserSession.getInstance().userId)
                    .add("saveType", 0)
                    .add("solarCalendar", caseModel.solarTime)
                    .add("solarTime", caseModel.solarTime)
                    .add("sex", caseModel.sex)
                    .add("caseName", caseModel.caseName)
                    .add("isDST", caseModel.isDst)
                    .add("isSplitZiShi", caseModel.isSplitZiShi)
                    .add("isAnimalLiChun", if (zodiacLiChun) 1 else 0)
                    .add("caseId", caseModel.id)
                    .asClass(CSBasicResp::class.java)
                    .to(RxLife.toMain(this))
                    .subscribe({ resp ->
                        dismissLoading()
                        // Only code 200 counts as success; any other code shows resp.msg in a
                        // warning dialog.
                        if (resp.code == 200) {
                            // For example, reselecting case 1 whose cached month was not positive
                            // calls this with add = true, so listCsBasicModel[1] is overwritten
                            // instead of a duplicate being appended at the end.
                            if (add && selectedPosition < listCsBasicModel.size) {
                                listCsBasicModel[selectedPosition] = resp.obj
                            } else {
                                listCsBasicModel.add(resp.obj)
                            }
                            saveCaseModel(resp.obj)
                        } else {
                            // On failure an empty model is appended unless the slot already
                            // exists, so listCsBasicModel keeps one entry per case and the indexes
                            // stay aligned with caseList.
                            if (!add || selectedPosition >= listCsBasicModel.size) {
                                listCsBasicModel.add(CSBasicModel())
                            }
                            showWarnDialog(topBar, resp.msg)
                        }
                    }, { _ ->
                        if (!add || selectedPosition >= listCsBasicModel.size) {
                            // Network or parse errors follow the same alignment rule as a non-200
                            // response but show a fixed message.
                            listCsBasicModel.add(CSBasicModel())
                        }
                        dismissLoading()
                        showWarnDialog(topBar, "未获取到排盘信息")
                    })
                return
            }
        }
        // Reached when no case is selected or the selected case's solarTime is empty.
        Toast.makeText(this, "请选择您的案例", Toast.LENGTH_SHORT).show()
    }

    /**
     * Rebuilds the four row groups as fixed-width tables of maxCaseCount columns. Column i takes
     * its title, animal and gender from caseList[i] and everything else from listCsBasicModel[i],
     * whose baZiListOnSiZhu entries 0 to 3 fill the year, month, day and hour rows. Columns past
     * the fetched models get blank cells; with two fetched cases, for example, each row holds two
     * filled cells and three blank ones.
     */
    fun buildTableData() {
        basicParents.clear()
        pillarParents.clear()
        wuXingParents.clear()
        shenShaParents.clear()
        val childTypes = ArrayList<MultiChartTableChildModel1>()
        val childSI = ArrayList<MultiChartTableChildModel1>()
        val childRY = ArrayList<MultiChartTableChildModel1>()
        val childFQG = ArrayList<MultiChartTableChildModel1>()
        val childWXQS = ArrayList<MultiChartTableChildModel1>()
        val childZRWX = ArrayList<MultiChartTableChildModel1>()
        val childZRUX = ArrayList<MultiChartTableChildModel1>()
        val childTitle = ArrayList<MultiChartTableChildModel1>()
        val childNG = ArrayList<MultiChartTableChildModel1>()
        val childNZ = ArrayList<MultiChartTableChildModel1>()
        val childYG = ArrayList<MultiChartTableChildModel1>()
        val childYZ = ArrayList<MultiChartTableChildModel1>()
        val childRG = ArrayList<MultiChartTableChildModel1>()
        val childRZ = ArrayList<MultiChartTableChildModel1>()
        val childSG = ArrayList<MultiChartTableChildModel1>()
        val childSZ = ArrayList<MultiChartTableChildModel1>()
        val childWXTitle = ArrayList<MultiChartTableChildModel1>()
        val childJing = ArrayList<MultiChartTableChildModel1>()
        val childMu = ArrayList<MultiChartTableChildModel1>()
        val childShui = ArrayList<MultiChartTableChildModel1>()
        val childHuo = ArrayList<MultiChartTableChildModel1>()
        val childTu = ArrayList<MultiChartTableChildModel1>()
        val childSSTitle = ArrayList<MultiChartTableChildModel1>()
        val childSSNZ = ArrayList<MultiChartTableChildModel1>()
        val childSSYZ = ArrayList<MultiChartTableChildModel1>()
        val childSSRZ = ArrayList<MultiChartTableChildModel1>()
        val childSSSZ = ArrayList<MultiChartTableChildModel1>()
        // Any exception while reading the models stops the build and shows a warning. The parent
        // lists then stay empty, because they are filled only after the loop.
        try {
            val len = listCsBasicModel.size
            for (i in 0 until maxCaseCount) {
                if (i < len) {
                    val modelNZ: BaZiListOnSiZhuModel =
                        listCsBasicModel[i].baZiListOnSiZhu[0]
                    val modelYZ: BaZiListOnSiZhuModel =
                        listCsBasicModel[i].baZiListOnSiZhu[1]
                    val modelRZ: BaZiListOnSiZhuModel =
                        listCsBasicModel[i].baZiListOnSiZhu[2]
                    val modelSZ: BaZiListOnSiZhuModel =
                        listCsBasicModel[i].baZiListOnSiZhu[3]

                    // The same title cell object serves as this column's header in all four
                    // groups.
                    val title =
                        MultiChartTableChildModel1(caseList[i].caseName + "(" + BaziHelper.getGenderName(
                            caseList[i].sex
                        ) + ")", isTitle = true)
                    childTypes.add(title)
                    childSI.add(
                        MultiChartTableChildModel1(
                            caseList[i].animal
                        )
                    )
                    // The 日元 and 夫妻宫 rows are the day pillar's stem and branch, the same values as
                    // the 日干 and 日支 rows.
                    childRY.add(
                        MultiChartTableChildModel1(
                            modelRZ.tianGan
                        )
                    )
                    childFQG.add(
                        MultiChartTableChildModel1(
                            modelRZ.diZhi
                        )
                    )
                    childWXQS.add(
                        MultiChartTableChildModel1(
                            listCsBasicModel[i].baZiOpinion.wuXingQueShi
                        )
                    )
                    childZRWX.add(
                        MultiChartTableChildModel1(
                            listCsBasicModel[i].baZiOpinion.wuXingZuiWang
                        )
                    )
                    childZRUX.add(
                        MultiChartTableChildModel1(
                            listCsBasicModel[i].baZiOpinion.wuXingZuiRuo
                        )
                    )
                    childTitle.add(title)
                    childNG.add(
                        MultiChartTableChildModel1(
                            modelNZ.tianGan
                        )
                    )
                    childNZ.add(
                        MultiChartTableChildModel1(
                            modelNZ.diZhi
                        )
                    )
                    childYG.add(
                        MultiChartTableChildModel1(
                            modelYZ.tianGan
                        )
                    )
                    childYZ.add(
                        MultiChartTableChildModel1(
                            modelYZ.diZhi
                        )
                    )
                    childRG.add(
                        MultiChartTableChildModel1(
                            modelRZ.tianGan
                        )
                    )
                    childRZ.add(
                        MultiChartTableChildModel1(
                            modelRZ.diZhi
                        )
                    )
                    childSG.add(
                        MultiChartTableChildModel1(
                            modelSZ.tianGan
                        )
                    )
                    childSZ.add(
                        MultiChartTableChildModel1(
                            modelSZ.diZhi
                        )
                    )
                    childWXTitle.add(title)
                    // Each energy value is shown with a percent sign, and the element's name goes
                    // in subText.
                    childJing.add(
                        MultiChartTableChildModel1(
                            "${listCsBasicModel[i].baZiOpinion.jingEnergy}%",
                            subText = listCsBasicModel[i].baZiOpinion.jingName
                        )
                    )
                    childMu.add(
                        MultiChartTableChildModel1(
                            "${listCsBasicModel[i].baZiOpinion.muEnergy}%",
                            subText = listCsBasicModel[i].baZiOpinion.muName
                        )
                    )
                    childShui.add(
                        MultiChartTableChildModel1(
                            "${listCsBasicModel[i].baZiOpinion.shuiEnergy}%",
                            subText = listCsBasicModel[i].baZiOpinion.shuiName
                        )
                    )
                    childHuo.add(
                        MultiChartTableChildModel1(
                            "${listCsBasicModel[i].baZiOpinion.huoEnergy}%",
                            subText = listCsBasicModel[i].baZiOpinion.huoName
                        )
                    )
                    childTu.add(
                        MultiChartTableChildModel1(
                            "${listCsBasicModel[i].baZiOpinion.tuEnergy}%",
                            subText = listCsBasicModel[i].baZiOpinion.tuName
                        )
                    )
                    childSSTitle.add(title)
                    // Space-separated shenSha entries are put on separate lines within the cell.
                    childSSNZ.add(
                        MultiChartTableChildModel1(
                            modelNZ.shenSha.replace(" ", "\n")
                        )
                    )
                    childSSYZ.add(
                        MultiChartTableChildModel1(
                            modelYZ.shenSha.replace(" ", "\n")
                        )
                    )
                    childSSRZ.add(
                        MultiChartTableChildModel1(
                            modelRZ.shenSha.replace(" ", "\n")
                        )
                    )
                    childSSSZ.add(
                        MultiChartTableChildModel1(
                            modelSZ.shenSha.replace(" ", "\n")
                        )
                    )
                } else {
                    // Blank columns still mark their header cells with isTitle = true, matching
                    // the filled columns.
                    childTypes.add(MultiChartTableChildModel1(isTitle = true))
                    childSI.add(MultiChartTableChildModel1())
                    childRY.add(MultiChartTableChildModel1())
                    childFQG.add(MultiChartTableChildModel1())
                    childWXQS.add(MultiChartTableChildModel1())
                    childZRWX.add(MultiChartTableChildModel1())
                    childZRUX.add(MultiChartTableChildModel1())
                    childTitle.add(MultiChartTableChildModel1(isTitle = true))
                    childNG.add(MultiChartTableChildModel1())
                    childNZ.add(MultiChartTableChildModel1())
                    childYG.add(MultiChartTableChildModel1())
                    childYZ.add(MultiChartTableChildModel1())
                    childRG.add(MultiChartTableChildModel1())
                    childRZ.add(MultiChartTableChildModel1())
                    childSG.add(MultiChartTableChildModel1())
                    childSZ.add(MultiChartTableChildModel1())
                    childWXTitle.add(MultiChartTableChildModel1(isTitle = true))
                    childJing.add(MultiChartTableChildModel1())
                    childMu.add(MultiChartTableChildModel1())
                    childShui.add(MultiChartTableChildModel1())
                    childHuo.add(MultiChartTableChildModel1())
                    childTu.add(MultiChartTableChildModel1())
                    childSSTitle.add(MultiChartTableChildModel1(isTitle = true))
                    childSSNZ.add(MultiChartTableChildModel1())
                    childSSYZ.add(MultiChartTableChildModel1())
                    childSSRZ.add(MultiChartTableChildModel1())
                    childSSSZ.add(MultiChartTableChildModel1())
                }
            }

            // Each group's first parent is its header row, and only the last row of each group
            // passes true as the third argument.
            basicParents.add(MultiChartTableParentModel1("类型", childTypes))
            basicParents.add(MultiChartTableParentModel1("生肖", childSI))
            basicParents.add(MultiChartTableParentModel1("日元", childRY))
            basicParents.add(MultiChartTableParentModel1("夫妻宫", childFQG))
            basicParents.add(MultiChartTableParentModel1("五行缺失", childWXQS))
            basicParents.add(MultiChartTableParentModel1("最旺五行", childZRWX))
            basicParents.add(MultiChartTableParentModel1("最弱五行", childZRUX, true))

            pillarParents.add(MultiChartTableParentModel1("四柱", childTitle))
            pillarParents.add(MultiChartTableParentModel1("年干", childNG))
            pillarParents.add(MultiChartTableParentModel1("年支", childNZ))
            pillarParents.add(MultiChartTableParentModel1("月干", childYG))
            pillarParents.add(MultiChartTableParentModel1("月支", childYZ))
            pillarParents.add(MultiChartTableParentModel1("日干", childRG))
            pillarParents.add(MultiChartTableParentModel1("日支", childRZ))
            pillarParents.add(MultiChartTableParentModel1("时干", childSG))
            pillarParents.add(MultiChartTableParentModel1("时支", childSZ, true))

            wuXingParents.add(MultiChartTableParentModel1("五行", childWXTitle))
            wuXingParents.add(MultiChartTableParentModel1("金", childJing))
            wuXingParents.add(MultiChartTableParentModel1("木", childMu))
            wuXingParents.add(MultiChartTableParentModel1("水", childShui))
            wuXingParents.add(MultiChartTableParentModel1("火", childHuo))
            wuXingParents.add(MultiChartTableParentModel1("土", childTu, true))

            shenShaParents.add(MultiChartTableParentModel1("神煞参数", childSSTitle))
            shenShaParents.add(MultiChartTableParentModel1("年柱", childSSNZ))
            shenShaParents.add(MultiChartTableParentModel1("月柱", childSSYZ))
            shenShaParents.add(MultiChartTableParentModel1("日柱", childSSRZ))
            shenShaParents.add(MultiChartTableParentModel1("时柱", childSSSZ, true))
        } catch (e: Exception) {
            dismissLoading()
            showWarnDialog(topBar, "未获取到排盘信息")
        }
    }

    /** 清空上一次的对比表格数据 */
    private fun clearCompareState() {
        basicParents.clear()
        pillarParents.clear()
        wuXingParents.clear()
        shenShaParents.clear()
    }

    companion object {
        /**
         * Opens this screen only for a logged-in user; otherwise it opens LoginIndexActivity
         * instead.
         */
        fun start(context: Context) {
            if (UserSession.getInstance().isLogin) {
                context.startActivity<MultiChartDetailTabActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
