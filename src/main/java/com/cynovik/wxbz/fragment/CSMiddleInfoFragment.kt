/*
 * Shows the detail panel for one chart. It reads a CSBasicModel as JSON from preferences on an IO
 * coroutine, then on the main thread fills in the header texts, two five-column grids that share
 * one row list, the gan-zhi relation block and an ancient-books section fetched over HTTP. Every
 * view is looked up through findCachedViewById, which keeps each lookup in viewCache until
 * onDestroyView clears it. EventBus messages and the visible-hint callback drive later changes:
 * VIP tips, day-stem selection mode, note edits, renames and a long screenshot. Most methods read
 * the lateinit mModel, so they fail if they run before the load coroutine has assigned it.
 */
package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bazi.core.adapter.BaZiListAdapter as BasicInfoAdapter
import app.bazi.core.adapter.BaZiListAdapter5 as BasicInfoDetailAdapter
import com.common.core.adapter.BookChapterAdapter
import com.common.core.adapter.BookContentAdapter
import com.common.core.adapter.BookNameAdapter
import com.app.common.base.BaseFragment
import com.app.common.base.BaseFragment as BaseSupportFragment
import core.framework.base.user.UserSession as UserManager
import app.bazi.common.util.ButtonStyler as BaZiCommonUtils
import app.main.module.util.BitmapUtils
import app.main.module.util.NounParaphraseDb as NounParaphraseUtils
import app.main.module.util.PrefsStore as SpUtils
import app.common.base.ResourceLookup.click.ClickUtil as FastClickUtils
import com.common.core.utils.lunar.LunarUtil
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import app.module.media.picker.utils.permission.PermissionHelper as PermissionUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.CSGeJuDetailActivity
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import com.cynovik.wxbz.activity.IntelligentSiZhuTabActivity
import com.cynovik.wxbz.dialog.EditNameBottomDialog
import com.cynovik.wxbz.dialog.NounParaphraseDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.BookChapterModel
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.QiongTongBaoJianResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.cynovik.wxbz.util.SpanUtils
import com.cynovik.wxbz.view.FuncTipsVipView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

/**
 * Ignores clicks that follow the previous accepted click within [interval] milliseconds.
 */
private inline fun <T : View> T.setOnSingleClickListener(interval: Long, crossinline block: (T) -> Unit) {
    // lastClickTime belongs to this listener object, so each view gets its own throttle. It starts
    // at 0, so the first click passes.
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // The test is strictly greater, and only accepted clicks move lastClickTime. With
            // interval 400 and taps at 0, 300 and 600 ms after an accepted click, the 300 ms tap
            // is dropped and the 600 ms tap runs, because 600 > 400.
            if (now - lastClickTime > interval) {
                lastClickTime = now
                // The block gets the receiver typed as T, not the plain View passed to onClick.
                block(this@setOnSingleClickListener)
            }
        }
    })
}

/**
 * Text is built by concatenation, which is why the i18n lint warning is suppressed for the whole
 * class.
 */
@SuppressLint("SetTextI18n")
class CSMiddleInfoFragment : BaseFragment() {

    private lateinit var mAdapterInfo1: BasicInfoAdapter
    private lateinit var mAdapterInfo2: BasicInfoDetailAdapter
    private lateinit var mAdapterBookName: BookNameAdapter
    private lateinit var mAdapterBookChapter: BookChapterAdapter
    private lateinit var mAdapterBookContent: BookContentAdapter
    /**
     * This is assigned only inside the main-thread block of the load coroutine in
     * initKotlinWidget. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mModel: CSBasicModel
    /**
     * The book whose content is on screen. It changes only after a successful load, and failed
     * loads use it to restore the book-name selection and the VIP tip.
     */
    private var currentBookPosition = 0
    /**
     * Set by the EventBusBean tagged 100033. While it is true, tapping a main-star cell re-bases
     * every pillar on that column's stem.
     */
    private var isSelectMode = false
    /**
     * Set when setUserVisibleHint arrives before the view hierarchy exists. onViewCreated consumes
     * it and onDestroyView resets it.
     */
    private var pendingVipRefresh = false
    /**
     * Maps a resource id to its found view. Misses are not stored, so an id that is absent is
     * searched again on every call.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {
        // The argument keys are read back later: key_name by the header, key_id and
        // key_is_split_zi_shi by openGeJuDetail. The empty default id makes openGeJuDetail start
        // from the solar time.
        fun newInstance(name: String, sex: String, baZiCelebrityId: String = "", isSplitZiShi: Boolean): BaseSupportFragment {
            val args = Bundle().apply {
                putString("key_name", name)
                putString("key_sex", sex)
                putString("key_id", baZiCelebrityId)
                putBoolean("key_is_split_zi_shi", isSplitZiShi)
            }
            return CSMiddleInfoFragment().apply { arguments = args }
        }
    }

    override fun getLayoutId(): Int = 2131493085

    /**
     * The adapters must exist before the coroutine's main block calls refreshAdapters, so they are
     * built first. The click listeners are attached straight away, without waiting for the model.
     */
    override fun initKotlinWidget() {
        registerEventBus()
        initBookViews()
        initBasicInfoAdapter()
        initInfoAdapter()

        // The preferences read and the Gson parse run off the main thread. lifecycleScope cancels
        // the job if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            val modelJson = SpUtils(mContext, "sp_name_cs_detail_data").getString("key_composing_stick_model", "")
            val decodeModel = Gson().fromJson(modelJson, CSBasicModel::class.java)

            // All view updates happen back on the main thread, after mModel is set, in this order:
            // header, grids, relations, books, feature rows.
            withContext(Dispatchers.Main) {
                mModel = decodeModel
                updateHeaderViews()
                refreshAdapters()
                updateGanZhiRelations()
                updateBooksSection()
                updateFuncVisibility()
            }
        }
        initClickListeners()
    }

    private fun initBookViews() {
        // Book names
        mAdapterBookName = BookNameAdapter()
        (findCachedViewById(R.id.rvBookNameList) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        (findCachedViewById(R.id.rvBookNameList) as RecyclerView?)?.adapter = mAdapterBookName
        // Which list of book names appears depends on FuncSwitchUtils.isFuncSwitchOn at the time
        // the views are set up.
        mAdapterBookName.setList(
            if (FuncSwitchUtils.isFuncSwitchOn()) BaZiCommonUtils.classicBooks else BaZiCommonUtils.defaultClassicBooks
        )
        mAdapterBookName.setOnItemClickListener { _, _, position -> onBookNameItemClick(position) }

        // Book content and its display mode tabs
        mAdapterBookContent = BookContentAdapter()
        (findCachedViewById(R.id.rvBookContent) as RecyclerView?)?.layoutManager = LinearLayoutManager(mContext)
        (findCachedViewById(R.id.rvBookContent) as RecyclerView?)?.adapter = mAdapterBookContent

        // The tabs are original text, translation and side-by-side. Their indexes 0, 1 and 2 go
        // straight to setShowType, so this order must match the adapter's show types.
        val tabs = arrayOf("原文", "译文", "对照")
        (findCachedViewById(R.id.tabBook) as SegmentTabLayout?)?.setTabData(tabs)
        (findCachedViewById(R.id.tabBook) as SegmentTabLayout?)?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mAdapterBookContent.setShowType(position)
            }

            // Tapping the tab that is already selected changes nothing.
            override fun onTabReselect(position: Int) {}
        })

        // Chapters
        mAdapterBookChapter = BookChapterAdapter()
        (findCachedViewById(R.id.rvBookChapter) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        (findCachedViewById(R.id.rvBookChapter) as RecyclerView?)?.adapter = mAdapterBookChapter
        // A chapter click only swaps the content list from data already loaded. It makes no
        // network call.
        mAdapterBookChapter.setOnItemClickListener { _, _, position -> onBookChapterItemClick(position) }
    }

    private fun initBasicInfoAdapter() {
        // This is a non-null cast, so it throws if the fragment has no view or the layout lacks
        // this id.
        val scrollerLayout = findCachedViewById(R.id.consecutineScrollerLayout) as ConsecutiveScrollerLayout
        // The callback receives isSticky. It broadcasts the flag as an EventBusBean tagged 100019,
        // writes it into the recycler's layout params, reassigns those params and then calls back
        // into the scroller layout.
        mAdapterInfo1 = BasicInfoAdapter(
            scrollerLayout.qjIheł(findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)
        ) { isSticky: Boolean ->
            EventBus.getDefault().post(EventBusBean(100019, isSticky))
            val layoutParams = (findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.layoutParams
            // This cast holds only while rvComposingStick1 is a direct child of the
            // ConsecutiveScrollerLayout.
            val params = layoutParams as ConsecutiveScrollerLayout.LayoutParams
            params.jQGEMXą = isSticky
            (findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.layoutParams = params
            (findCachedViewById(R.id.consecutineScrollerLayout) as ConsecutiveScrollerLayout).Bie5hČ()
        }
        (findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.layoutManager = GridLayoutManager(mContext, 5)
        (findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.adapter = mAdapterInfo1
        // Only main-star cells report child clicks. onInfoChildClick acts on them only in select
        // mode.
        mAdapterInfo1.addChildClickViewIds(R.id.tvZhuXin)
        mAdapterInfo1.setOnItemChildClickListener { _, view, position -> onInfoChildClick(view, position) }
    }

    private fun initInfoAdapter() {
        mAdapterInfo2 = BasicInfoDetailAdapter()
        (findCachedViewById(R.id.rvComposingStick2) as RecyclerView?)?.layoutManager = GridLayoutManager(mContext, 5)
        (findCachedViewById(R.id.rvComposingStick2) as RecyclerView?)?.adapter = mAdapterInfo2
        // Star-fortune and self-seat cells open a term explanation dialog through
        // onInfoChildClick2.
        mAdapterInfo2.addChildClickViewIds(R.id.tvXinYun, R.id.tvZiZuo)
        mAdapterInfo2.setOnItemChildClickListener { _, view, position -> onInfoChildClick2(view, position) }
    }

    /**
     * OR-ing the flags into the current paintFlags adds underline and anti-aliasing and keeps any
     * flags already set. Two text links lead to each of the two target screens, and all four are
     * throttled to 400 ms.
     */
    private fun initClickListeners() {
        (findCachedViewById(R.id.tvSearch28Star) as TextView?)?.paintFlags =
            (findCachedViewById(R.id.tvSearch28Star) as TextView).paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        (findCachedViewById(R.id.tvSearch28Star) as TextView?)?.setOnSingleClickListener(400L) { openGeJuDetail() }

        (findCachedViewById(R.id.tvSearch64) as TextView?)?.paintFlags =
            (findCachedViewById(R.id.tvSearch64) as TextView).paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        (findCachedViewById(R.id.tvSearch64) as TextView?)?.setOnSingleClickListener(400L) { openSmartFourPillars() }

        (findCachedViewById(R.id.tvIntelligentSiZhu) as TextView?)?.setOnSingleClickListener(400L) { openSmartFourPillars() }
        (findCachedViewById(R.id.tvGeJu) as TextView?)?.setOnSingleClickListener(400L) { openGeJuDetail() }

        (findCachedViewById(R.id.iconVisible1) as QMUIAlphaImageButton?)?.setOnClickListener {
            (findCachedViewById(R.id.iconVisible1) as QMUIAlphaImageButton?)?.isSelected =
                !(findCachedViewById(R.id.iconVisible1) as QMUIAlphaImageButton).isSelected
            // isSelected doubles as the show-or-mask flag: selected means plain text. The initial
            // true set below does not fire this listener, so the texts come from updateHeaderViews
            // until the first toggle.
            refreshCaseInfo()
        }
        (findCachedViewById(R.id.iconVisible1) as QMUIAlphaImageButton?)?.isSelected = true // 明文显示

        (findCachedViewById(R.id.tvZodiac) as TextView?)?.setOnSingleClickListener(400L) { doEditCaseName() }
        (findCachedViewById(R.id.ivEditCaseName) as QMUIAlphaImageButton).setOnSingleClickListener(400L) { doEditCaseName() }
    }

    /**
     * The feature gate is checked before the busy check. A user without access sees the two
     * example images even while dates are being edited.
     */
    private fun openGeJuDetail() {
        val resIds = arrayListOf(2131624417, 2131624418)
        if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_GE_JU)) {
            BaZiCommonUtils.showExampleTip(mContext, resIds)
            return
        }

        if (isDataBusy()) return
        val id = arguments?.getString("key_id") ?: ""
        // With no celebrity id, the screen is opened from the loaded chart's solar time. The split
        // flag defaults to true when the argument is missing.
        if (TextUtils.isEmpty(id)) {
            CSGeJuDetailActivity.startWithSolarTime(
                mContext,
                mModel.solarTime,
                arguments?.getBoolean("key_is_split_zi_shi", true) ?: true
            )
        } else {
            CSGeJuDetailActivity.startWithId(mContext, id)
        }
    }

    /**
     * Ids of 0 or below mark a case that has not been saved, and such a case cannot be renamed.
     */
    fun doEditCaseName() {
        val caseId = mModel.baZiUserCase.id
        if (caseId <= 0L) {
            Toast.makeText(requireActivity(), "非保存案例，不支持修改名字", Toast.LENGTH_SHORT).show()
            return
        }
        // The current label text is the prefill. While the case is masked, that text is "***".
        val currentName = (findCachedViewById(R.id.tvCaseName) as TextView?)?.text?.toString() ?: ""
        // The rename is passed to the host activity. This fragment's own label changes only when
        // an EventBusBean tagged 100036 arrives.
        EditNameBottomDialog(mActivity, "修改案例名称", currentName) { newName: String ->
            if (mActivity is ComposingStickDetailTabActivity) {
                (mActivity as ComposingStickDetailTabActivity).updateCaseName(caseId, newName)
            } else {
                Toast.makeText(requireActivity(), "修改失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }.show()
    }

    /**
     * Only a ComposingStickDetailTabActivity host can report busy. Any other host always gets
     * false, and no toast is shown.
     */
    private fun isDataBusy(): Boolean {
        val currentActivity = mActivity
        var isBusy = false
        if (currentActivity is ComposingStickDetailTabActivity) {
            isBusy = currentActivity.isAddSubDateVisible()
            if (isBusy) {
                Toast.makeText(requireActivity(), "正在加减日时，请保存后再试！", Toast.LENGTH_SHORT).show()
            }
        }
        return isBusy
    }

    /**
     * This follows the same order as openGeJuDetail: the feature gate with three example images,
     * then the busy check, then the launch.
     */
    fun openSmartFourPillars() {
        val resIds = arrayListOf(2131624429, 2131624430, 2131624431)
        if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_SMART_FOUR_PILLARS)) {
            BaZiCommonUtils.showExampleTip(mContext, resIds)
            return
        }
        if (isDataBusy()) return
        IntelligentSiZhuTabActivity.launch(mContext)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // Logged-out events are ignored. After a login, the tip for the book on screen is
        // recomputed.
        if (UserManager.getInstance().isLogin()) {
            updateBooksVipTips(currentBookPosition)
        }
    }

    fun updateFuncVisibility() {
        // The name is the negation of the switch. When isFuncSwitchOn is true, the four-pillar
        // pattern row is shown, and when it is false, the row is hidden. The 28-star and
        // 64-trigram rows are checked separately, with VIP level included.
        val isConsiderTimeSwitchOn = !FuncSwitchUtils.isFuncSwitchOn()

        (findCachedViewById(R.id.viewSiZhuGeJu) as LinearLayout?)?.visibility =
            if (isConsiderTimeSwitchOn) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.view28Star) as LinearLayout?)?.visibility =
            if (FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_XING_XIU, checkVipLevel = true)) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.view64Trigram) as LinearLayout?)?.visibility =
            if (FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_LIU_SHI_SI_GUA, checkVipLevel = true)) View.VISIBLE else View.GONE
    }

    /**
     * Shows the case name and dates, or masks them when the visibility toggle is off.
     */
    private fun refreshCaseInfo() {
        val isVisible = (findCachedViewById(R.id.iconVisible1) as QMUIAlphaImageButton).isSelected
        // The case name falls back to the key_name argument when it is empty. The masked branch
        // writes fixed placeholder patterns.
        if (isVisible) {
            (findCachedViewById(R.id.tvCaseName) as TextView).text =
                mModel.baZiUserCase.caseName.ifEmpty { arguments?.getString("key_name") }.toString()
            (findCachedViewById(R.id.tvCalenderDate) as TextView?)?.text = "公历：${mModel.baZiUserCase.solarCalendar}"
            (findCachedViewById(R.id.tvLunarCalenderDate) as TextView?)?.text = "农历：${mModel.baZi.lunarDateFormat}"
        } else {
            (findCachedViewById(R.id.tvCaseName) as TextView).text = "***"
            (findCachedViewById(R.id.tvCalenderDate) as TextView?)?.text = "公历：****年**月**日 **:**"
            (findCachedViewById(R.id.tvLunarCalenderDate) as TextView?)?.text = "农历：****年*月** *时"
        }
    }

    /**
     * Span and line counts are set before setList, so rows bind with the sizes already known. Both
     * adapters receive the same ArrayList instance, so a change made to an item through one is
     * seen by the other.
     */
    fun refreshAdapters() {
        mAdapterInfo1.setSpanCount(mModel.maxCangGanValue())
        mAdapterInfo1.setSettings(mModel.formatSettingMap)
        mAdapterInfo2.setFuXingLineCount(mModel.maxCangGanValue())
        mAdapterInfo2.setShenShaLineCount(mModel.maxShenShaValue())
        mAdapterInfo2.setSwitchSettings(mModel.formatSettingMap)
        // The title row is at index 0, so the pillar rows start at index 1.
        val list = ArrayList<BaZiListOnSiZhuModel>().apply {
            add(createTitleModel())
            addAll(mModel.baZiListOnSiZhu)
        }
        mAdapterInfo1.setList(list)
        mAdapterInfo2.setList(list)
    }

    /**
     * @return 表头的数据
     */
    private fun createTitleModel(): BaZiListOnSiZhuModel {
        // isTitleValue marks the heading row, which updateTianGanSelection leaves untouched. The
        // strings are the column headings.
        return BaZiListOnSiZhuModel().apply {
            isTitleValue = true
            title = "日期"
            tianGan = "天干"
            zhuXin = "主星"
            diZhi = "地支"
            zangGan = "藏干"
            fuXin = "副星"
            xinYun = "星运"
            ziZuo = "自坐"
            kongWang = "空亡"
            naYin = "纳音"
            shenSha = "神煞"
        }
    }

    fun updateGanZhiRelations() {
        // Each flag is on only for the value 1. Any other value hides that row.
        val showTianGan = mModel.formatSettingMap.basicYuanJuTg == 1
        val showDiZhi = mModel.formatSettingMap.basicYuanJuDz == 1
        val showZhengZhu = mModel.formatSettingMap.basicYuanJuZz == 1
        // The whole relation block is hidden only when all three flags are off.
        val hideRelationsView = !showTianGan && !showDiZhi && !showZhengZhu
        findCachedViewById(R.id.viewGanZhiRelation)?.visibility = if (hideRelationsView) View.GONE else View.VISIBLE

        (findCachedViewById(R.id.viewHeavenlyStem) as LinearLayout?)?.visibility = if (showTianGan) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewEarthlyBranches) as LinearLayout?)?.visibility = if (showDiZhi) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewZhengZhu) as LinearLayout?)?.visibility = if (showZhengZhu) View.VISIBLE else View.GONE

        // An empty relation string is shown as "无" (none).
        val relations = mModel.ganZhiRelationsMap
        (findCachedViewById(R.id.tvHeavenlyStem) as TextView?)?.text = relations.tianGanRelation.ifEmpty { "无" }
        (findCachedViewById(R.id.tvEarthlyBranches) as TextView?)?.text = relations.diZhiRelation.ifEmpty { "无" }
        (findCachedViewById(R.id.tvZhengZhu) as TextView?)?.text = relations.ganZhiRelation.ifEmpty { "无" }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared so that a recreated view never gets views from the destroyed
        // hierarchy. The pending flag is dropped with the old view.
        pendingVipRefresh = false
        clearFindViewByIdCache()
    }

    /**
     * With MAIN_ORDERED, the event is queued on the main thread even when it is posted from the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEvent(event: EventBusBean) {
        when (event.tag) {
            99996 -> updateBooksVipTips(currentBookPosition)
            100012 -> {
                // Any payload other than a HashMap is ignored.
                if (event.object1 == null || event.object1 !is HashMap<*, *>) {
                    return
                }
                @Suppress("UNCHECKED_CAST")
                val map = event.object1 as HashMap<Int, String?>
                if (map.keys.isEmpty()) {
                    return
                }
                // Only key 1 is handled. It stores the pattern note, with null kept as an empty
                // string. loadBooks sends that note in place of geJu when it is not empty, so the
                // change affects the next load only.
                for (key in map.keys) {
                    when (key) {
                        1 -> mModel.baZiOpinion.noteGeJu = map[key] ?: ""
                    }
                }
            }
            100033 -> {
                // On entry, the day stem is only highlighted. On exit, updateTianGanSelection runs
                // with isSelectMode false: it clears the highlight and recomputes every star
                // against the stem at the default position.
                isSelectMode = event.object1 as Boolean
                val position = getSelectedTianGanPosition()
                if (isSelectMode) {
                    val selectedDayModel = mAdapterInfo1.getItem(position) as BaZiListOnSiZhuModel
                    mAdapterInfo1.setSelectedTianGan(selectedDayModel.tianGan)
                } else {
                    updateTianGanSelection(position)
                }
            }
            // Only position 1 asks for storage permission. If permission is granted, the long
            // picture is built, and if it is denied, nothing happens.
            100034 -> if (event.position == 1) {
                PermissionUtils.requestPermissions(
                    mActivity,
                    "需要存储权限，用于保存或者分享排盘图片",
                    object : PermissionUtils.PermissionCallback {
                        override fun havePermission() {
                            showLongPicturePreviewDialog()
                        }
                        override fun noPermission() {}
                    },
                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                )
            }
            100036 -> {
                // The new name is written both to the model and to the label.
                mModel.baZiUserCase.caseName = event.object1 as String
                (findCachedViewById(R.id.tvCaseName) as TextView).text = mModel.baZiUserCase.caseName
            }
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 如果在onViewCreated之前（即初始化阶段）调用了setUserVisibleHint并尝试刷新，
        // 需要在这里补上。
        if (pendingVipRefresh) {
            updateBooksVipTips(currentBookPosition)
            pendingVipRefresh = false
        }
    }

    private fun updateBooksVipTips(bookPosition: Int) {
        val func = FuncEnum.FUNC_ANCIENT_BOOK
        val tipsView = findCachedViewById(R.id.viewVipUnlockBooks) as FuncTipsVipView
        // The tip appears only when the ancient-books feature is not allowed and the book is not
        // the first. Position 0 always hides it. Position 2 shows it only when checkFuncAllowed is
        // false.
        tipsView.visibility =
            if (!FuncSwitchUtils.checkFuncAllowed(func) && bookPosition != 0) View.VISIBLE else View.GONE

        (findCachedViewById(R.id.viewVipUnlockBooks) as FuncTipsVipView).setFuncTipContent(func.value)
    }

    fun updateBooksSection() {
        // The section is shown and the first book is loaded only when basicGuJi is 1. No request
        // is sent otherwise.
        if (mModel.formatSettingMap.basicGuJi == 1) {
            (findCachedViewById(R.id.viewBooks) as ConstraintLayout?)?.visibility = View.VISIBLE
            loadBooks(0)

            // The climate-adjustment lines are filled only when a primary god is present.
            // Otherwise those labels keep whatever text they already had.
            if (!TextUtils.isEmpty(mModel.baZiOpinion.tiaoHouPrimaryGod)) {
                val mSpanUtils = SpanUtils()
                // Stems are split on "、". For example, tiaoHouTouGan "A、B" with an empty
                // tiaoHouCangGan gives "透 A B". The colors are set after each stem is appended,
                // not after the prefix or the spaces.
                if (!TextUtils.isEmpty(mModel.baZiOpinion.tiaoHouTouGan)) {
                    mSpanUtils.append("透")
                    for (item in mModel.baZiOpinion.tiaoHouTouGan.split("、")) {
                        mSpanUtils.append(" ")
                        mSpanUtils.append(item)
                        mSpanUtils.setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
                        mSpanUtils.setBackgroundColor(ContextCompat.getColor(mContext, 2131100027))
                    }
                }
                if (!TextUtils.isEmpty(mModel.baZiOpinion.tiaoHouCangGan)) {
                    mSpanUtils.append(" 藏")
                    for (item in mModel.baZiOpinion.tiaoHouCangGan.split("、")) {
                        mSpanUtils.append(" ")
                        mSpanUtils.append(item)
                        mSpanUtils.setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
                        mSpanUtils.setBackgroundColor(ContextCompat.getColor(mContext, 2131100027))
                    }
                }
                (findCachedViewById(R.id.tvTouCangValue) as TextView).text = mSpanUtils.create()
                (findCachedViewById(R.id.tvTiaoHouShen) as TextView?)?.text =
                    mModel.baZiOpinion.tiaoHouPrimaryGod.replace("、", " ")
            }
        } else {
            (findCachedViewById(R.id.viewBooks) as ConstraintLayout?)?.visibility = View.GONE
        }
    }

    /**
     * This can run before the view exists. findCachedViewById then returns null, so the refresh is
     * deferred through pendingVipRefresh.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && UserManager.getInstance().isLogin()) {
            if (findCachedViewById(R.id.viewVipUnlockBooks) as FuncTipsVipView? == null) {
                pendingVipRefresh = true
            } else {
                updateBooksVipTips(currentBookPosition)
            }
        }
    }

    fun updateHeaderViews() {
        (findCachedViewById(R.id.tvCaseName) as TextView?)?.let {
            it.text = mModel.baZiUserCase.caseName.ifEmpty { arguments?.getString("key_name") }.toString()
        }
        (findCachedViewById(R.id.tvCalenderDate) as TextView?)?.let { it.text = "公历：${mModel.baZiUserCase.solarCalendar}" }
        (findCachedViewById(R.id.tvZodiac) as TextView?)?.let { it.text = "生肖：${mModel.baZiUserCase.animal}" }
        (findCachedViewById(R.id.tvLunarCalenderDate) as TextView?)?.let { it.text = "农历：${mModel.baZiUserCase.lunarDateFormat}" }

        // 生肖图标
        val zodiacImgId = BaZiCommonUtils.getZodiacIconRes(mModel.baZiUserCase.animal)
        // -1 means the zodiac has no icon, so the image view is hidden instead of showing an old
        // image.
        if (zodiacImgId == -1) {
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.visibility = View.GONE
        } else {
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.setImageResource(zodiacImgId)
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.visibility = View.VISIBLE
        }

        // 星座
        (findCachedViewById(R.id.tvConstellation) as TextView?)?.let { it.text = "星座：${mModel.xinZuo}" }

        (findCachedViewById(R.id.tvTaiYuan) as TextView?)?.let { it.text = "胎元：${mModel.baZi.taiYuan}" }
        (findCachedViewById(R.id.tvTaiXi) as TextView?)?.let { it.text = "胎息：${mModel.baZi.taiXi}" }
        (findCachedViewById(R.id.tvMingGong) as TextView?)?.let { it.text = "命宫：${mModel.baZi.mingGong}" }
        (findCachedViewById(R.id.tvShenGong) as TextView?)?.let { it.text = "身宫：${mModel.baZi.shenGong}" }
    }

    /**
     * Recomputes main star, sub stars and star fortune of every pillar against the tian gan at [selectPosition].
     */
    private fun updateTianGanSelection(selectPosition: Int) {
        // Every non-title row is rebuilt against this stem. The isSelectMode check only decides
        // whether the stem is highlighted.
        val tianGanTaiJi = (mAdapterInfo1.getItem(selectPosition) as BaZiListOnSiZhuModel).tianGan
        mAdapterInfo1.setSelectedTianGan(if (isSelectMode) tianGanTaiJi else "")
        mAdapterInfo1.data.forEachIndexed { index, item ->
            val bean = item as BaZiListOnSiZhuModel
            if (!bean.isTitleValue) {
                // The chosen column shows 元男 when sex is 0 and 元女 otherwise. Every other column
                // gets the ten-god of its stem relative to the chosen one.
                val zhuXin = if (selectPosition == index) {
                    if (mModel.baZiUserCase.sex == 0) "元男" else "元女"
                } else {
                    LunarUtil.getShiShen(bean.tianGan, tianGanTaiJi)
                }
                bean.zhuXin = zhuXin
                val zangGanList = bean.zangGanList
                val fuXingBuilder = SpanUtils()
                // The sub stars use the first character of each hidden stem, one per line, with no
                // trailing newline. Three hidden stems give three lines joined by two newlines.
                zangGanList.forEachIndexed { zangGanIndex, zangGan ->
                    fuXingBuilder.append(LunarUtil.getShiShen(zangGan.substring(0, 1), tianGanTaiJi))
                    if (zangGanIndex < zangGanList.size - 1) {
                        fuXingBuilder.append("\n")
                    }
                }
                bean.fuXin = fuXingBuilder.create().toString()
                bean.xinYun = LunarUtil.getXinYun(tianGanTaiJi, bean.diZhi)
            }
        }
        // The grids are re-set with the mutated list. mAdapterInfo2 receives the same list so its
        // columns stay in step.
        mAdapterInfo1.setList(mAdapterInfo1.data)
        mAdapterInfo2.setList(mAdapterInfo1.data)
    }

    /**
     * The request sends the user, the stems and branches, the pattern (preferring the user's
     * note), and the book that is currently checked in mAdapterBookName.
     */
    private fun loadBooks(bookPosition: Int) {
        val param = RxHttp.fwXqhğfwXqhŽğ("api/baZi/getAncientBooksDataByParam")
        param.JhNDFĦ("userId", UserManager.getInstance().getUserId())
        param.JhNDFĦ("tianGanArr", mModel.baZi.siZhuTianGan)
        param.JhNDFĦ("diZhiArr", mModel.baZi.siZhuDiZhi)
        param.JhNDFĦ("geJu", mModel.baZiOpinion.noteGeJu.ifEmpty { mModel.baZiOpinion.geJu })
        param.JhNDFĦ("bookName", mAdapterBookName.checkData())
        // bookPosition goes into both callbacks. currentBookPosition therefore changes only after
        // a successful response.
        param.jQGEMXąjQGEMXதą(QiongTongBaoJianResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe({ resp -> onBookLoaded(bookPosition, resp) }, { error -> onBookLoadError(error) })
    }

    private fun showLongPicturePreviewDialog() {
        // The work starts on IO, but capture switches to Main because views may only be drawn on
        // the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val allBitmaps = ArrayList<Bitmap>()
            withContext(Dispatchers.Main) {
                // Capture every visible section of the scrolling content
                val scrollerLayout = findCachedViewById(R.id.consecutineScrollerLayout) as ConsecutiveScrollerLayout?
                if (scrollerLayout != null) {
                    for (index in 0 until scrollerLayout.childCount) {
                        val child = scrollerLayout.getChildAt(index)
                        // Hidden children and children with zero size are skipped. drawToBitmap
                        // throws for a view that has not been laid out.
                        if (child.visibility == View.VISIBLE && child.width > 0 && child.height > 0) {
                            allBitmaps.add(child.drawToBitmap())
                        }
                    }
                }
            }

            if (allBitmaps.isNotEmpty()) {
                // Merging runs on IO. A null result shows nothing, while an empty capture list
                // shows the failure toast.
                val longBitmap = BitmapUtils.mergeBitmapsVertically(mContext, allBitmaps, 2131493384)
                if (longBitmap != null) {
                    withContext(Dispatchers.Main) {
                        // The preview with its save button (CSLongPicturePreviewDialog).
                        ShowLongPicturePreviewOpenDialog(this@CSMiddleInfoFragment, longBitmap).open()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireActivity(), "生成图片失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * @return 默认干支的下标
     */
    private fun getSelectedTianGanPosition(): Int {
        // This returns the first row whose type is 1. If there is none, it returns 3, which counts
        // the title row at index 0.
        mAdapterInfo1.data.forEachIndexed { index, item ->
            if ((item as BaZiListOnSiZhuModel).type == 1) {
                return index
            }
        }
        return 3
    }

    private fun onBookLoaded(bookPosition: Int, bean: QiongTongBaoJianResp) {
        // On code 200, the book is committed, the first chapter is selected and its content is
        // shown. Any other code restores the previous book's check and tip and shows "暂无内容" (no
        // content) with the server message.
        if (bean.code == 200) {
            currentBookPosition = bookPosition
            updateBooksVipTips(bookPosition)
            (findCachedViewById(R.id.viewBooks) as ConstraintLayout).visibility = View.VISIBLE
            mAdapterBookChapter.setList(bean.obj)
            mAdapterBookChapter.updateCheckPosition(0)
            mAdapterBookContent.setList((bean.obj[0] as BookChapterModel).typeData)
        } else {
            mAdapterBookName.updateCheckPosition(currentBookPosition)
            updateBooksVipTips(currentBookPosition)
            Toast.makeText(requireActivity(), "暂无内容 ${bean.msg}", Toast.LENGTH_SHORT).show()
        }
        // The loading dialog is dismissed on both branches, including the first load, which opened
        // no dialog.
        dismissLoadingDialog()
    }

    /**
     * Network or parse failures take the same rollback path as a non-200 response.
     */
    private fun onBookLoadError(error: Throwable) {
        mAdapterBookName.updateCheckPosition(currentBookPosition)
        updateBooksVipTips(currentBookPosition)
        Toast.makeText(requireActivity(), "暂无内容 ${error.message}", Toast.LENGTH_SHORT).show()
        dismissLoadingDialog()
    }

    private fun onBookNameItemClick(position: Int) {
        if (isDataBusy()) {
            return
        }
        (findCachedViewById(R.id.viewTouCang) as ConstraintLayout).visibility =
            if (position == 0) View.VISIBLE else View.GONE
        // updateCheckPosition reports whether the selection moved. Tapping the book already
        // checked sends no request.
        val isChanged = mAdapterBookName.updateCheckPosition(position)
        if (isChanged) {
            showCancelableDialog("正在加载")
            loadBooks(position)
        }
    }

    private fun onBookChapterItemClick(position: Int) {
        val isChanged = mAdapterBookChapter.updateCheckPosition(position)
        if (isChanged) {
            // The content comes from the chapter list already loaded.
            mAdapterBookContent.setList((mAdapterBookChapter.getItem(position) as BookChapterModel).typeData)
        }
    }

    private fun onInfoChildClick(view: View, position: Int) {
        if (view.id == R.id.tvZhuXin && isSelectMode) {
            updateTianGanSelection(position)
        }
    }

    private fun onInfoChildClick2(view: View, position: Int) {
        // The click is ignored when it comes too soon after the last one or when the function
        // switch is off.
        if (FastClickUtils.isFastClick() || !FuncSwitchUtils.isFuncSwitchOn()) {
            return
        }
        val item = mAdapterInfo2.getItem(position) as BaZiListOnSiZhuModel
        val text: String
        // This is the fallback text, "暂无更多" (nothing more), used when the term has no entry or the
        // entry has no explanation.
        var content = "暂无更多"
        when (view.id) {
            R.id.tvXinYun -> {
                text = item.xinYun
                val model = NounParaphraseUtils.queryNoun(text)
                if (model?.paraphrase != null) {
                    content = model.paraphrase
                }
            }

            R.id.tvZiZuo -> {
                text = item.ziZuo
                val model = NounParaphraseUtils.queryNoun(text)
                if (model?.paraphrase != null) {
                    content = model.paraphrase
                }
            }
            else -> {
                text = "星运"
            }
        }
        NounParaphraseDialog(mContext, text, content).show()
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * On a miss, the view is looked up in getView() and stored. The method returns null without
     * caching when there is no view or the id is absent.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }
}
