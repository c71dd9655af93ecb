package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.NounParaphraseDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.DaYunDataResp
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.NounParaphraseDb
import app.common.base.ResourceLookup.click.ClickUtil
import com.lib.common.adapter.LiuRiAdapter as ApiClient
import app.bazi.core.adapter.BaZiListAdapter2
import app.bazi.core.adapter.BaZiListAdapter4
import app.bazi.core.adapter.BaZiListAdapter5 as BasicAdapter2
import com.lib.common.adapter.DaYunAdapter
import com.lib.common.adapter.DaYunAdapter2
import app.bazi.core.adapter.LiuNianAdapter
import com.lib.common.adapter.LiuShiAdapter as PreferenceStore
import app.common.ui.adapter.ShenShaAdapter
import appcore.feature.module.common.AdBaseActivity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynovik.wxbz.entity.DaYunYearMapModel
import common.core.app.adapter.BirthplaceAdapter
import app.main.module.util.DateUtil
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.cynovik.wxbz.entity.SuiYunParamsModel
import com.cynovik.wxbz.util.SpanUtils
import app.bazi.core.adapter.BaZiListAdapter4 as BasicAdapter1
import com.lib.common.adapter.LiuRiAdapter
import common.module.app.adapter.XiYongShenAdapter
import com.common.core.utils.lunar.LunarUtil as BaZiUtils
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.cynovik.wxbz.entity.DaYunGanZhiRelationModel
import kotlinx.android.synthetic.main.fragment_cs_senior_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lib.common.adapter.LiuYueAdapter
import app.main.module.util.PrefsStore as SpHelper
import android.widget.ImageView
import android.graphics.Bitmap
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import com.cynovik.wxbz.dialog.EditNameBottomDialog
import com.cynovik.wxbz.entity.LiuNianModel
import androidx.recyclerview.widget.GridLayoutManager
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import core.framework.base.user.UserSession
import app.main.module.util.BitmapUtils
import app.bazi.common.util.ButtonStyler
import common.rx.lifecycle.AutoDispose as LifecycleBinder
import com.cynovik.wxbz.entity.BirthplaceModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import rxhttp.wrapper.param.RxHttp as HttpClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.core.content.ContextCompat
import app.common.core.util.bazi.DeLingUtil
import common.rx.lifecycle.AutoDispose as LifeScope
import android.os.Bundle
import app.bazi.core.adapter.LiuNianAdapter as LiuNianDetailAdapter
import app.bazi.core.adapter.BaZiListAdapter2 as SuiYunShenShaAdapter
import core.framework.base.user.UserSession as UserManager
import app.bazi.common.util.ButtonStyler as SexUtils
import com.rxjava.rxlife.RxLife as LifeConverters
import rxhttp.wrapper.param.RxHttp as HttpRequests
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2
import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import com.cynovik.wxbz.entity.SeniorShenShaChildModel
import com.cynovik.wxbz.entity.SeniorShenShaModel
import com.lib.common.adapter.LiuShiAdapter
import w0A0kou10aw0A0kouc99u10a.H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100.Bie5hu10cBie5hu186u10c_2
import w0A0kou10aw0A0kouc99u10a.H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100.QxOSh2u107QxOSh2u814u107_2
import Bie5hu10cBie5hu186u10c.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a.IgqkHu10bIgqkHud4eu10b_2
import com.core.common.util.date.AgeUtil
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.app.common.base.BaseFragment as AbstractFragment
import app.main.module.util.PrefsStore
import lib.common.core.util.SiLingTable
import org.greenrobot.eventbus.EventBus

/**
 * All screen state is kept in fields. The adapters are created in initKotlinWidget, but mModel is
 * lateinit and is set only after the asynchronous load, so every method that reads mModel must run
 * after that load.
 */
@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : AdBaseActivity() {

    //复合模型
    lateinit var mModel: CSBasicModel
    private var mPreferenceStore: PreferenceStore? = null
    /**
     * Reads sex when it is called, so changeLiuHour sends the value that initKotlinWidget set from
     * the arguments.
     */
    private val mSex: String get() = sex

    //包含大运集合
    private var daYunList: List<DaYunDataModel>? = null

    /**
     * The upper pillar grid. Its data is the source for getGanZhiListJsonStr, updateBasicAdapter,
     * findFirstTypeOneIndex and refreshShenShaList, so each of those sees whatever
     * applySelectedPillarList or submitComposingSticks last put there.
     */
    lateinit var mAdapterBasic1: BaZiListAdapter4
    private lateinit var mAdapterBasic2: BasicAdapter2
    /**
     * Set only by event 100033. When it is true, a year-list click on rbLiuNian recomputes the
     * grid relative to the clicked column.
     */
    private var basicSelected: Boolean = false

    /**
     * Five-row grid that initSuiYunShenShaList creates and refreshShenShaList fills from the
     * current grid columns.
     */
    lateinit var mAdapterSuiYunShenSha: BaZiListAdapter2
    //大运适配器
    lateinit var mAdapterDaYun: DaYunAdapter
    private var mAdapterDaYun2: DaYunAdapter2? = null
    lateinit var mAdapterLiuYue: LiuYueAdapter
    /**
     * ApiClient is an import alias of LiuRiAdapter, so adapterLiuRi and this field return the same
     * instance.
     */
    private lateinit var mAdapterLiuRi: ApiClient

    lateinit var mAdapterShenSha: ShenShaAdapter
    private var mAdapterLiunian: LiuNianAdapter? = null

    //选中流年位置
    private var checkedPosition: Int = -1 //被选中的
    /**
     * The grid column to highlight. applySelectedPillarList sets it, and submitComposingSticks
     * uses it again when switchTms is turned off. -1 means no highlight.
     */
    private var selectedPosition: Int = -1

    private var pendingTitle: String = ""

    private var hasLiunianRefresh: Boolean = false

    /**
     * Snapshot of the grid taken when switchTms is turned on and restored when it is turned off.
     * While it is still null, the restore uses mModel.baZiListOnSiZhu.
     */
    private var baZiList: List<BaZiListOnSiZhuModel>? = null

    /**
     * Maps a view id to the view found for it. onDestroyView clears it so that views of a
     * destroyed hierarchy are never returned.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    //流年适配器 数字
    lateinit var mAdapterLiuNian1: DaYunAdapter2
    /**
     * Holds one LiuNianModel per da yun period, each with its own listYear. Code indexes it with
     * mAdapterDaYun.baseCheckPosition, so its order has to match the da yun list.
     */
    lateinit var mAdapterLiuNian2: LiuNianAdapter
    //六十甲子流时
    lateinit var mAdapterLiuShi: PreferenceStore

    /**
     * Filled from the key_sex argument, or "男" when it is missing. Every request passes it through
     * getGenderCode.
     */
    var sex: String = ""

    /**
     * -1 means no year has been selected yet.
     * -1 means no child row is chosen; the range check in clearCheckedState rejects it.
     */
    var mLiuNianChildPosition: Int = -1
    /**
     * Both naYinYear and mNaYinYear are read by the request builders, and they always hold the
     * same value.
     */
    val naYinYear: String get() = mNaYinYear
    var mNaYinYear: String = ""

    /**
     * Set when a VIP becomes visible before the view exists. onViewCreated uses it to run
     * refreshPillars once, and onDestroyView resets it.
     */
    var needsRefresh = false

    // Pieces 4 and 12 name these fields otherwise: each reads the field above that holds it.
    val basicModel: CSBasicModel get() = mModel
    val adapterLiuRi: LiuRiAdapter get() = mAdapterLiuRi
    val adapterBasic1: BasicAdapter1 get() = mAdapterBasic1
    val adapterBasic2: BasicAdapter2 get() = mAdapterBasic2
    val adapterDaYun: DaYunAdapter get() = mAdapterDaYun
    val adapterLiuNian2: LiuNianAdapter get() = mAdapterLiuNian2
    val csBasicModel: CSBasicModel get() = mModel
    val daYunAdapter: DaYunAdapter get() = mAdapterDaYun
    val liuNianAdapter1: DaYunAdapter2 get() = mAdapterLiuNian1
    val liuNianAdapter2: LiuNianAdapter get() = mAdapterLiuNian2
    val baseBasicAdapter1: BaZiListAdapter4 get() = mAdapterBasic1
    val baseBasicAdapter2: BasicAdapter2 get() = mAdapterBasic2
    val shenShaAdapter: ShenShaAdapter get() = mAdapterShenSha

    /**
     * With forceChecked false, updateLiuNianPosition reloads only when updateCheckPosition returns
     * true for the clicked period.
     */
    private fun onDaYunItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        updateLiuNianPosition(position, false)
    }

    /**
     * Handles the getLiuDayV3 reply. On code 200 it updates the relations and the grid, shows the
     * day list only when majorLiuRi is 1, empties the hour list and refreshes the date label. Any
     * other code shows the server message. The loading dialog is closed in both cases.
     */
    private fun onDaYunDataResult(resp: DaYunDataResp) {
        dismissLoadingDialog()
        if (resp.code == 200) {
            val obj = resp.obj
            setSuiYunRelation(obj.ganZhiRelationsMap)
            applySelectedPillarList(obj.leftDataList, obj.rightDataList)
            if (mModel.formatSettingMap.majorLiuRi == 1) {
                setLiuRiData(obj.suiYunDataList, true)
            } else {
                setLiuRiData(null, false)
            }
            updateLiuShiList(null, false)
            showContent()
        } else {
            Toast.makeText(requireActivity(), resp.msg, Toast.LENGTH_SHORT).apply { show() }
        }
    }

    private fun onBasicItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapterBasic2.getItem(position)
        // Runs only when the click is not too fast, the feature switch is on, and the column is
        // not the title column that createTitleModel adds.
        if (!ClickUtil.isFastClick() && FuncSwitchUtils.isFuncSwitchOn() && !item.isTitleValue) {
            var content = "暂无更多"
            val title: String
            // 按点击的控件取名词及释义
            when (view.id) {
                // The two numeric ids choose which field of the column is looked up as the noun.
                // Any other id uses the title "星运". When no paraphrase is found, the dialog shows
                // the default "暂无更多".
                2131298260 -> {
                    title = item.xinYun
                    NounParaphraseDb.queryNoun(title)?.paraphrase?.let { content = it }
                }
                2131298302 -> {
                    title = item.ziZuo
                    NounParaphraseDb.queryNoun(title)?.paraphrase?.let { content = it }
                }
                else -> title = "星运"
            }
            NounParaphraseDialog(mContext, title, content).show()
        }
    }

    /**
     * If switchTms was on, setting it off fires onTmsCheckedChange, which rebuilds the grid first.
     * The age label is then recomputed and the hours of the clicked day are requested, but only
     * when the checked day really changed.
     */
    private fun onLiuRiItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        if (mAdapterLiuRi.updateCheckPosition(position)) {
            clearCheckedState()
            requestLiuHour(position)
        }
    }

    /**
     * isChecked is ignored because submitComposingSticks reads the switch state itself. Toggles
     * that come too fast after another click are dropped without rebuilding.
     */
    private fun onTmsCheckedChange(button: CompoundButton, isChecked: Boolean) {
        if (ClickUtil.isFastClick()) {
            return
        }
        submitComposingSticks()
    }

    /**
     * Both gates return early. With the switch off nothing happens. When FUNC_SUI_YUN_LIU_RI is
     * not allowed, the VIP tip is shown instead of loading days.
     */
    private fun onLiuYueItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!FuncSwitchUtils.isFuncSwitchOn()) {
            return
        }
        if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_SUI_YUN_LIU_RI)) {
            BaziHelper.showVipTip(mContext, arrayListOf(2131624416), "流日、流时", true)
            return
        }
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        if (mAdapterLiuYue.updateCheckPosition(position)) {
            clearCheckedState()
            requestLiuDay(position)
        }
    }

    /**
     * Used by changeLiuHour. It updates only the relations, the grid and the date label and leaves
     * every list as it is, so the checked hour stays checked.
     */
    private fun handleLiuNianResponse(resp: DaYunDataResp) {
        dismissLoadingDialog()
        if (resp.code == 200) {
            setSuiYunRelation(resp.obj.ganZhiRelationsMap)
            applySelectedPillarList(resp.obj.leftDataList, resp.obj.rightDataList)
            showContent()
        } else {
            Toast.makeText(requireActivity(), resp.msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onLiuNianItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        //点击了其中某一个
        if (view.id == R.id.rbLiuNian) {
            if (basicSelected) {
                updateBasicAdapter(position)
            }
        }
    }

    /**
     * 开关流年/星运
     */
    private fun onMajorSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // When checked, rvLiuNian shows the per-period year table (mAdapterLiuNian2). Otherwise it
        // shows the flat year list (mAdapterLiuNian1). Both modes share one RecyclerView, so
        // toggling swaps the adapter. syncLiuNianSelection then puts checkedPosition back into
        // both adapters.
        if (isChecked) {
            //星运流年
            requireView().findViewById<LinearLayout>(R.id.viewLiuNianXingYunTitle).visibility = View.GONE
            // The table is filled from mModel.liuNianDataList only the first time it is shown, and
            // later toggles reuse the data already held.
            if (mAdapterLiuNian2.data.isEmpty()) {
                mAdapterLiuNian2.setFormatSetting(mModel.formatSettingMap)
                mAdapterLiuNian2.setList(mModel.liuNianDataList)
            }
            val rvLiuNian: RecyclerView = requireView().findViewById(R.id.rvLiuNian)
            rvLiuNian.adapter = mAdapterLiuNian2
        } else {
            //流年
            val xingYunLiuNian = mModel.formatSettingMap.majorLiuNianXingYun == 1
            requireView().findViewById<LinearLayout>(R.id.viewLiuNianXingYunTitle).visibility = if (xingYunLiuNian) View.VISIBLE else View.GONE
            val rvLiuNian: RecyclerView = requireView().findViewById(R.id.rvLiuNian)

            rvLiuNian.adapter = mAdapterLiuNian1
            mAdapterLiuNian1.setFormatSetting(mModel.formatSettingMap)
            // Calls setList with the adapter's own data so the rows rebind with the format setting
            // that was just applied.
            mAdapterLiuNian1.setList(mAdapterLiuNian1.data)
        }
        syncLiuNianSelection()
    }

    /**
     * Handles the getLiuMonthV3 reply. When months are enabled, the full list is kept in daYunList
     * and the displayed list loses its last entry. Day and hour lists are cleared in every success
     * case.
     */
    private fun handleLiuYueResponse(resp: DaYunDataResp) {
        dismissLoadingDialog()

        if (resp.code == 200) {
            setSuiYunRelation(resp.obj.ganZhiRelationsMap)
            applySelectedPillarList(resp.obj.leftDataList, resp.obj.rightDataList)

            if (mModel.formatSettingMap.majorLiuYue == 1) {
                // toMutableList makes a copy, so the removeAt below leaves daYunList complete. For
                // example, 13 returned entries give 12 shown months and 13 entries in daYunList,
                // so month index 11 can still use index 12 as its end.
                daYunList = resp.obj.suiYunDataList.toMutableList()
                if (resp.obj.suiYunDataList.isNotEmpty()) {
                    resp.obj.suiYunDataList.removeAt(resp.obj.suiYunDataList.size -1)
                }

                setLiuYueData(resp.obj.suiYunDataList, true)
            } else {
                setLiuYueData(null, false)
            }

            setLiuRiData(null, false)

            updateLiuShiList(null, false)

            showContent()
        } else {
            Toast.makeText(requireActivity(), resp.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles the getLiuHourV3 reply. The hour list is filled only when majorLiuShi is 1 and is
     * emptied otherwise.
     */
    private fun handleLiuShiResponse(resp: DaYunDataResp) {
        dismissLoadingDialog()

        if (resp.code == 200) {
            setSuiYunRelation(resp.obj.ganZhiRelationsMap)
            applySelectedPillarList(resp.obj.leftDataList, resp.obj.rightDataList)

            if (mModel.formatSettingMap.majorLiuShi == 1) {
                updateLiuShiList(resp.obj.suiYunDataList, true)
            } else {
                updateLiuShiList(null, false)
            }

            showContent()
        } else {
            Toast.makeText(requireActivity(), resp.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Registered on the flat year list. isFromUser is true, so handleLiuNianSelected opens its own
     * loading dialog.
     */
    private fun onSuiYunItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        selectLiuNian(position, true)
    }

    /**
     * Hour click. changeLiuHour runs only when updateCheckPosition returns true, so clicking the
     * hour that is already checked sends nothing.
     */
    private fun onTmsItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false
        val changed: Boolean = mAdapterLiuShi.updateCheckPosition(position)
        if (changed) {
            changeLiuHour()
        }
    }

    /**
     * Sets the visibility of the original-chart and running-luck relation rows from six format
     * flags, then fills the three original-chart texts from mModel.
     */
    fun loadData() {
        val formatMap = mModel.formatSettingMap
        val showTG = formatMap.majorYuanJuTg == 1
        val showDZ = formatMap.majorYuanJuDz == 1
        val showZZ = formatMap.majorYuanJuZz == 1
        val showSYTG = formatMap.majorSuiYunTg == 1
        val showSYDZ = formatMap.majorSuiYunDz == 1
        val showSYZZ = formatMap.majorSuiYunZz == 1
        val isHideYuanJu = (!showTG && !showDZ && !showZZ)
        val isHideSuiYun = (!showSYTG && !showSYDZ && !showSYZZ)
        // The divider shows only when both groups have at least one visible row. The whole block
        // hides only when both groups are empty. For example, if all three yuan ju flags are 0 and
        // one sui yun flag is 1, the divider hides but the block stays visible.
        findCachedViewById(R.id.viewLineGanZhiRelation)!!.visibility = if (isHideSuiYun || isHideYuanJu) View.GONE else View.VISIBLE
        findCachedViewById(R.id.viewGanZhiRelation)?.visibility = if (isHideYuanJu && isHideSuiYun) View.GONE else View.VISIBLE
        // 原局干支是否显示
        (findCachedViewById(R.id.viewHeavenlyStem) as LinearLayout?)?.visibility = if (showTG) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewEarthlyBranches) as LinearLayout?)?.visibility = if (showDZ) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewZhengZhu) as LinearLayout?)?.visibility = if (showZZ) View.VISIBLE else View.GONE

        // 随运干支是否显示
        (findCachedViewById(R.id.viewSuiYunTianGan) as LinearLayout?)?.visibility = if (showSYTG) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewSuiYunDiZhi) as LinearLayout?)?.visibility = if (showSYDZ) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewSuiYunZhengZhu) as LinearLayout?)?.visibility = if (showSYZZ) View.VISIBLE else View.GONE

        // Each relation text falls back to "无" when empty, so a row that is visible never appears
        // blank.
        mModel.ganZhiRelationsMap.apply {
            (findCachedViewById(R.id.tvHeavenlyStem) as TextView?)?.text = tianGanRelation.ifEmpty { "无" }
            (findCachedViewById(R.id.tvEarthlyBranches) as TextView?)?.text = diZhiRelation.ifEmpty { "无" }
            (findCachedViewById(R.id.tvZhengZhu) as TextView?)?.text = ganZhiRelation.ifEmpty { "无" }
        }
    }

    // 出生地点
    fun initBirthplaceList() {
        val adapter = BirthplaceAdapter()
        (findCachedViewById(R.id.rvBirthplace) as RecyclerView?)?.layoutManager = LinearLayoutManager(mContext)

        (findCachedViewById(R.id.rvBirthplace) as RecyclerView?)?.adapter = adapter
        // The list comes from parseBirthplaces, which drops lines that have no full-width colon.
        adapter.setList(parseBirthplaces())
    }

    /** 根据功能开关调整部分模块的显隐（关闭时隐藏相关内容）。 */
    fun updateSectionVisibility() {
        val showLegacyInfo = FuncSwitchUtils.isFuncSwitchOn()
        (findCachedViewById(R.id.viewQiYunContent) as LinearLayout?)?.isVisible = showLegacyInfo
        (findCachedViewById(R.id.viewDaYunShenSha) as ConstraintLayout?)?.isVisible = showLegacyInfo
        (findCachedViewById(R.id.viewSuiYunShenSha) as ConstraintLayout?)?.isVisible = showLegacyInfo
        (findCachedViewById(R.id.viewSiZhuShenSha) as ConstraintLayout?)?.isVisible = showLegacyInfo
        (findCachedViewById(R.id.viewSiZhuGeJu) as LinearLayout?)?.isVisible = showLegacyInfo
        (findCachedViewById(R.id.viewDaYunOpenVip) as LinearLayout?)?.isVisible = showLegacyInfo
        if (showLegacyInfo) {
            updateSiLingView()
        }
    }

    /**
     * Every call scrolls to the start and clears the checked day before the new data is set, so a
     * stale index cannot point into the new list. The toast appears only when isMore is true and
     * the data is null or empty.
     */
    fun setLiuRiData(data: List<DaYunDataModel>?, isMore: Boolean) {
        (findCachedViewById(R.id.viewLiuRi) as ConstraintLayout?)?.isVisible = !data.isNullOrEmpty()
        (findCachedViewById(R.id.rvLiuRi) as RecyclerView?)?.scrollToPosition(0)
        adapterLiuRi.setFormatSetting(basicModel.formatSettingMap)
        adapterLiuRi.updateCheckPosition(-1)
        adapterLiuRi.setList(data)
        if (data.isNullOrEmpty() && isMore) {
            Toast.makeText(requireActivity(), "暂无当前流日数据", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Recomputes every non-title column relative to the tian gan at checkPos. The column at
     * checkPos gets 元男 when sex is 0 and 元女 otherwise. Every other column gets the shi shen
     * between its tian gan and the chosen one.
     */
    fun updateBasicAdapter(checkPos: Int) {
        val checkData = adapterBasic1.getItem(checkPos).tianGan
        //选中时标记所选天干，否则清除
        adapterBasic1.setSelectedTianGan(if (basicSelected) checkData else "")
        // index counts title columns too, so checkPos must be an index into the same data list,
        // including titles.
        for ((index, i) in adapterBasic1.data.withIndex()) {
            if (i.isTitleValue) continue
            val relationStr: String
            if (checkPos == index) {
                //日主，跟随性别判断元男元女
                relationStr = if (basicModel.baZiUserCase.sex == 0) "元男" else "元女"
            } else {
                //该柱天干与所选天干的关系
                relationStr = BaZiUtils.getShiShen(i.tianGan, checkData)
            }
            i.zhuXin = relationStr

            //副星：地支藏干与所选天干的关系
            val zangGanList = i.zangGanList
            var span = SpanUtils()
            // One shi shen is computed per hidden stem, using its first character, with lines
            // joined by "\n". For example, three stems give three lines separated by two newlines.
            zangGanList.forEachIndexed { index, s ->
                span.append(BaZiUtils.getShiShen(s.substring(0, 1), checkData))
                if (index < zangGanList.size - 1) {
                    span.append("\n")
                }
            }
            i.fuXin = span.create().toString()

            //星运：所选天干与该柱地支
            i.xinYun = BaZiUtils.getXinYun(checkData, i.diZhi)
        }
        // Both grids get the same list object, so the lower grid shows the recomputed zhuXin,
        // fuXin and xinYun values too.
        adapterBasic1.setList(adapterBasic1.data)
        adapterBasic2.setList(adapterBasic1.data)
    }

    /**
     * Type 4 level (da yun). It adds or replaces the entry built from the checked period's
     * yunPaiPanData.
     */
    fun setSuiYunData(data: MutableList<SuiYunParamsModel>) {
        //以当前选中大运的数据组装参数
        val model = adapterDaYun.checkData() as DaYunYearMapModel
        val addModelNew = SuiYunParamsModel().also {
            it.type = model.yunPaiPanData.type
            it.tianGan = model.yunPaiPanData.tianGan
            it.diZhi = model.yunPaiPanData.diZhi
            it.title = model.yunPaiPanData.title
        }
        upsertSuiYunParams(data, addModelNew)
    }

    fun initLoveGodList() {
        val adapter = XiYongShenAdapter()
        (findCachedViewById(R.id.rvLoveGod) as RecyclerView?)?.layoutManager = LinearLayoutManager(mContext)
        (findCachedViewById(R.id.rvLoveGod) as RecyclerView?)?.adapter = adapter
        adapter.setList(basicModel.xiYonShenList)
    }

    /** 返回第一个 type 为 1 的数据下标，没有则返回 4 */
    fun findFirstTypeOneIndex(): Int {
        // Counts every column, titles included. For example, with data [title, type 0, type 1] it
        // returns 2. It returns 4 when no column has type 1.
        var index = 0
        for (i in adapterBasic1.data) {
            if (i.type == 1) {
                return index
            }
            index++
        }
        return 4
    }

    /**
     * mBeans only decides whether the year block is visible. With no year checked, it clears all
     * year marks, using the first table entry, which must exist. Otherwise it loads the months of
     * checkedPosition, passing hideTip on.
     */
    fun updateLiuNian(
        mBeans: List<DaYunDataModel>?,
        hideTip: Boolean,
        isMore: Boolean
    ) {
        //流年
        (findCachedViewById(R.id.viewLiuNian) as ConstraintLayout?)?.isVisible = !mBeans.isNullOrEmpty()
        if (checkedPosition < 0) {
            selectChildYear(adapterLiuNian2.data[0], checkedPosition)
        } else {
            handleLiuNianSelected(checkedPosition, hideTip)
        }
    }

    /**
     * Type 5 level (the year). In table mode the year comes from the table row of the checked
     * period at mLiuNianChildPosition, which must be in range. Otherwise it is the flat list's
     * checked item. A second entry is added only when the checked period has isXiaoYun equal to 1.
     */
    fun fillSuiYunParams(list: MutableList<SuiYunParamsModel>) {
        if (switchDaYun.isChecked) {
            // This nested lookup needs baseCheckPosition to be a valid table row and
            // mLiuNianChildPosition to be within that row's listYear.
            val itemData = mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition].listYear[mLiuNianChildPosition]

            val suiYunParamsBg = SuiYunParamsModel().apply {
                type = itemData.baZiShenShaVo.type
                tianGan = itemData.baZiShenShaVo.tianGan
                diZhi = itemData.baZiShenShaVo.diZhi
                title = itemData.baZiShenShaVo.title
            }
            upsertSuiYunParams(list, suiYunParamsBg)

            // The two entries differ in type, so upsertSuiYunParams adds both instead of letting
            // one replace the other.
            if (mAdapterDaYun.checkData().isXiaoYun == 1) {
                val suiYunParamsSm = SuiYunParamsModel().apply {
                    type = itemData.xiaoYunPaiPanData.type
                    tianGan = itemData.xiaoYunPaiPanData.tianGan
                    diZhi = itemData.xiaoYunPaiPanData.diZhi
                    title = itemData.xiaoYunPaiPanData.title
                }
                upsertSuiYunParams(list, suiYunParamsSm)
            }
        } else {
            val itemData = mAdapterLiuNian1.checkData()

            val suiYunParamsBg = SuiYunParamsModel().apply {
                type = itemData.baZiShenShaVo.type
                tianGan = itemData.baZiShenShaVo.tianGan
                diZhi = itemData.baZiShenShaVo.diZhi
                title = itemData.baZiShenShaVo.title
            }
            upsertSuiYunParams(list, suiYunParamsBg)

            if (mAdapterDaYun.checkData().isXiaoYun == 1) {
                val suiYunParamsSm = SuiYunParamsModel().apply {
                    type = itemData.xiaoYunBaZiShenShaVo.type
                    tianGan = itemData.xiaoYunBaZiShenShaVo.tianGan
                    diZhi = itemData.xiaoYunBaZiShenShaVo.diZhi
                    title = itemData.xiaoYunBaZiShenShaVo.title
                }
                upsertSuiYunParams(list, suiYunParamsSm)
            }
        }
    }

    /**
     * Shows "无" for any empty relation. A label that is not present is skipped by the safe call.
     */
    fun setSuiYunRelation(model: DaYunGanZhiRelationModel) {
        tvSuiYunTianGan?.text = model.tianGanRelation.ifEmpty { "无" }
        tvSuiYunDiZhi?.text = model.diZhiRelation.ifEmpty { "无" }
        tvSuiYunZhengZhu?.text = model.ganZhiRelation.ifEmpty { "无" }
    }

    /**
     * Order matters. initLiuNianAdapter2 and then initLiuNianAdapter1 both attach to rvLiuNian, so
     * the flat list is attached last, matching the switch-off state. initListeners runs after all
     * adapters exist because its first click reaches refreshCaseInfo.
     */
    override fun initKotlinWidget() {
        sex = arguments?.getString("key_sex") ?: "男"

        initBasicInfoAdapter()
        initBasicRecycler()
        initDaYunList()
        initLiuNianAdapter2()
        initLiuNianAdapter1()
        setupLiuYueList()
        setupLiuRiList()
        initListeners()
        initLiuShiRecycler()

        // Read the cached chart model off the main thread, then apply it on the main thread
        lifecycleScope.launch(Dispatchers.IO) {
            // The chart model is stored as JSON under key_composing_stick_model in the
            // sp_name_cs_detail_data preferences.
            val json = SpHelper(mContext, "sp_name_cs_detail_data")
                .getString("key_composing_stick_model", "")

            val csBasicModel = Gson().fromJson(json, CSBasicModel::class.java)
            withContext(Dispatchers.Main) {
                // mModel is assigned asynchronously (initKotlinWidgetSetup assigns it, then fills
                // the views), so setLiuYueData must not run before this load completes or the
                // lateinit read fails.
                initKotlinWidgetSetup(this@CSSeniorInfoFragment, csBasicModel)
            }
        }
    }

    /**
     * Uses the same reset pattern as setLiuRiData: scroll to the start, clear the checked month,
     * then set the data. The toast is shown only when isShowToast is true and the data is null or
     * empty.
     */
    fun setLiuYueData(mutableList: MutableList<DaYunDataModel>?, isShowToast: Boolean) {
        viewLiuYue?.visibility = if (mutableList.isNullOrEmpty()) View.GONE else View.VISIBLE
        rvLiuYue?.scrollToPosition(0)
        mAdapterLiuYue.setFormatSetting(mModel.formatSettingMap)
        mAdapterLiuYue.updateCheckPosition(-1)
        mAdapterLiuYue.setList(mutableList)

        if (mutableList.isNullOrEmpty() && isShowToast) {
            Toast.makeText(requireActivity(), "暂无当前流月数据", Toast.LENGTH_SHORT).show()
        }
    }

    // ========== 排盘选择相关 ==========

    fun selectLiuNian(position: Int, isFromUser: Boolean) {
        // If switchTms was on, turning it off fires onTmsCheckedChange before the year changes.
        switchTms.isChecked = false
        if (mAdapterLiuNian1.updateCheckPosition(position)) {
            mLiuNianChildPosition = position
            refreshLiuNianViews()
            clearCheckedState()
            handleLiuNianSelected(position, !isFromUser)
        }
    }

    /**
     * Returns at least 1, so the span count is never zero. maxOf throws on an empty list, but
     * applySelectedPillarList always passes at least one column because it adds a title column
     * when there are fewer than 8.
     */
    fun getMaxZangGanCount(listZangGan: MutableList<BaZiListOnSiZhuModel>): Int {
        val maxZangGanCount = listZangGan.maxOf { it.zangGanCount }
        return if (maxZangGanCount <= 0) {
            1
        } else {
            maxZangGanCount
        }
    }

    /**
     * The case name falls back to the key_name argument when the stored name is empty. The date
     * and zodiac fields come from baZiUserCase.
     */
    fun updateCaseInfo() {
        (findCachedViewById(R.id.tvCaseName) as TextView?)?.let {
            val caseName = mModel.baZiUserCase.caseName
            var c: String? = caseName
            if(caseName.isEmpty()) {
                c = arguments?.getString("key_name")
            }
            it.text = c.toString()
        }
        (findCachedViewById(R.id.tvCalenderDate) as TextView?)?.let {
            it.text = "公历：${mModel.baZiUserCase.solarCalendar}"
        }
        (findCachedViewById(R.id.tvZodiac) as TextView?)?.let {
            it.text = "生肖：${mModel.baZiUserCase.animal}"
        }
        (findCachedViewById(R.id.tvLunarCalenderDate) as TextView?)?.let{
            it.text = "农历：${mModel.baZiUserCase.lunarDateFormat}"
        }
        val zodiacRes = BaziHelper.getZodiacIconRes(mModel.baZiUserCase.animal)
        // getZodiacIconRes returns -1 for an animal without an icon, and in that case the image is
        // hidden instead of keeping an older picture.
        if (zodiacRes == -1) {
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.let {
                it.visibility = View.GONE
            }
        } else {
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.let {
                it.setImageResource(zodiacRes)
            }
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    // Clears every year's selection, then marks the chosen child year of the given model
    fun selectChildYear(model: LiuNianModel, childPosition : Int) {
        mAdapterLiuNian2.data.forEach { liuNian ->
            liuNian.listYear.forEach { liuNianYear ->
                liuNianYear.select = false
            }
        }
        // A negative childPosition only clears the marks. updateLiuNian relies on this when no
        // year is checked.
        if(childPosition >= 0) {
            model.listYear[childPosition].select = true
        }
        mAdapterLiuNian2.setList(mAdapterLiuNian2.data)
    }

    /**
     * Cases with an id of zero or less cannot be renamed. The new name is passed to the host's
     * updateCaseName, and only ComposingStickDetailTabActivity is accepted as a host.
     */
    fun doEditCaseName() {
        val caseId = mModel.baZiUserCase.id
        if(caseId <= 0) {
            Toast.makeText(requireActivity(), "非保存案例，不支持修改名字", Toast.LENGTH_SHORT).show()
            return
        }
        EditNameBottomDialog(
            mActivity,
            "修改案例名称",
            (findCachedViewById(R.id.tvCaseName) as TextView?)?.text?.toString()?:"") {
            if(mActivity is ComposingStickDetailTabActivity) {
                (mActivity as ComposingStickDetailTabActivity).updateCaseName(caseId, it)
            } else {
                Toast.makeText(requireActivity(), "修改失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }.show()
    }

    fun setupLiuYueList() {
        mAdapterLiuYue = LiuYueAdapter()
        (findCachedViewById(R.id.rvLiuYue) as RecyclerView?)?.let {
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
        (findCachedViewById(R.id.rvLiuYue) as RecyclerView?)?.let {
            it.adapter = mAdapterLiuYue
        }
        mAdapterLiuYue.setOnItemClickListener { adapter, view, position -> onLiuYueItemClick(adapter, view, position) }
    }

    fun setupLiuRiList() {
        mAdapterLiuRi = ApiClient()
        (findCachedViewById(R.id.rvLiuRi) as RecyclerView?)?.let {
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
        (findCachedViewById(R.id.rvLiuRi) as RecyclerView?)?.let {
            it.adapter = mAdapterLiuRi
        }
        mAdapterLiuRi.setOnItemClickListener { adapter, view, position -> onLiuRiItemClick(adapter, view, position) }
    }

    /**
     * The kong wang text prefers xunKongDay with the "空亡（日）" suffix, then mModel.kongWang, and
     * otherwise is empty.
     */
    fun refreshYunAndKongWang() {
        val setting = mModel.formatSettingMap
        (findCachedViewById(R.id.viewQiYun) as LinearLayout).visibility =
            if (setting.majorQiYun == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewJiaoYun) as LinearLayout).visibility =
            if (setting.majorJiaoYun == 1) View.VISIBLE else View.GONE
        val kongWangStr =
            if (mModel.baZi.xunKongDay.isNotEmpty()) mModel.baZi.xunKongDay + "空亡（日）" else if (!TextUtils.isEmpty(
                    mModel.kongWang
                )
            ) mModel.kongWang else ""
        // The content row hides only when there is no kong wang text and both majorJiaoYun and
        // majorQiYun are off. For example, with both flags 0 and a non-empty kongWang, the row
        // stays visible.
        val showYunKongWang =
            !(TextUtils.isEmpty(kongWangStr) && setting.majorJiaoYun != 1 && setting.majorQiYun != 1)
        (findCachedViewById(R.id.viewQiYunContent) as LinearLayout).visibility =
            if (showYunKongWang) View.VISIBLE else View.GONE
        val tvQiYun = findCachedViewById(R.id.tvQiYun) as TextView?
        tvQiYun?.text = "起运：" + mModel.daYunDesc
        val tvJiaoYun = findCachedViewById(R.id.tvJiaoYun) as TextView?
        tvJiaoYun?.let {
            it.visibility =
                if (!TextUtils.isEmpty(mModel.jiaoYun)) View.VISIBLE else View.GONE
            if (it.visibility == View.VISIBLE) {
                it.text = "交运：" + mModel.jiaoYun
            }
        }
        val tvKongWang = findCachedViewById(R.id.tvKongWang) as TextView?
        tvKongWang?.let {
            it.visibility = if (kongWangStr.isNotEmpty()) View.VISIBLE else View.GONE
            if (it.visibility == View.VISIBLE) {
                it.text = kongWangStr
            }
        }
    }

    fun refreshCaseInfo() {
        // initListeners clicks the toggle before the chart model has loaded; initKotlinWidgetSetup
        // refreshes again once it has.
        if (!this::mModel.isInitialized) return
        // A selected iconVisible shows the real name and dates. When it is not selected, the same
        // labels show masked placeholders. The lunar date here comes from baZi.lunarDateFormat.
        val isSelected = (findCachedViewById(R.id.iconVisible) as QMUIAlphaImageButton).isSelected
        if (isSelected) {
            val tvCaseName = findCachedViewById(R.id.tvCaseName) as TextView?
            tvCaseName?.let {
                var caseName: String? = mModel.baZiUserCase.caseName
                if (caseName.isNullOrEmpty()) {
                    caseName = arguments?.getString("key_name")
                }
                it.text = caseName.toString()
            }
            val tvDate = findCachedViewById(R.id.tvCalenderDate) as TextView?
            tvDate?.text = "公历：" + mModel.baZiUserCase.solarCalendar
            val calenderDate = findCachedViewById(R.id.tvLunarCalenderDate) as TextView?
            calenderDate?.text = "农历：" + mModel.baZi.lunarDateFormat
        } else {
            val tvCaseName = findCachedViewById(R.id.tvCaseName) as TextView?
            tvCaseName?.text = "***"
            val tvDate = findCachedViewById(R.id.tvCalenderDate) as TextView?
            tvDate?.text = "公历：****年**月**日 **:**"
            val calenderDate = findCachedViewById(R.id.tvLunarCalenderDate) as TextView?
            calenderDate?.text = "农历：****年*月** *时"
        }
    }

    /**
     * Resets checkedPosition to -1 so the newly loaded period starts with no year checked. It then
     * rebuilds the shen sha rows and loads the period's years.
     */
    fun updateLiuNianPosition(position: Int, forceChecked: Boolean) {
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        val updateLiuShi = mAdapterDaYun.updateCheckPosition(position)
        if (updateLiuShi || forceChecked) {
            checkedPosition = -1
            refreshShenShaList()
            scrollToYear(position, forceChecked = forceChecked)
        }
    }

    /**
     * Click on a year cell in the table. Cells whose yearValue is empty are ignored. It marks the
     * year, checks the period and the flat list, then reloads the period's years with forceChecked
     * false so the list does not jump to the current year.
     */
    fun selectLiuNianYear(daYunPosition: Int, yearPosition: Int, model: LiuNianModel) {
        val action = model.listYear[yearPosition]
        if (action.yearValue.isEmpty()) {
            return
        }
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        checkedPosition = yearPosition
        selectChildYear(model, yearPosition)
        mAdapterDaYun.updateCheckPosition(daYunPosition)
        mAdapterLiuNian1.updateCheckPosition(checkedPosition)
        scrollToYear(daYunPosition, false)
    }

    /**
     * Four-column grid for the pillar shen sha. The line count is taken from
     * mModel.maxShenShaValue so rows line up.
     */
    fun initShenShaRecycler() {
        val myAdapter = BaZiListAdapter2(isSiZhu = true)
        (findCachedViewById(R.id.rvSiZhuShenSha) as RecyclerView?)?.layoutManager = GridLayoutManager(mContext, 4)
        (findCachedViewById(R.id.rvSiZhuShenSha) as RecyclerView?)?.adapter = myAdapter
        myAdapter.setLineCount(mModel.maxShenShaValue())
        myAdapter.setFormatSetting(mModel.formatSettingMap)
        myAdapter.setList(mModel.baZiListOnSiZhu)
    }

    // Replaces the entry of the same type, or appends the item if there is none
    fun upsertSuiYunParams(holder: MutableList<SuiYunParamsModel>, item: SuiYunParamsModel) {
        // type is the key. For example, a list holding types 1, 2 and 4 gets a new type 4 entry
        // written over its old one, while a type 7 entry is appended.
        val index = holder.indexOfFirst {
            it.type == item.type
        }
        if (index<0){
            holder.add(item)
        }else{
            holder[index] = item
        }
    }

    /**
     * The VIP prompt shows only when the feature switch is on and FUNC_SUI_YUN_LIU_RI is not
     * allowed.
     */
    fun refreshPillars() {
        (findCachedViewById(R.id.viewDaYunOpenVip) as LinearLayout?)?.let {
            it.visibility =
                if (FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_SUI_YUN_LIU_RI)||!FuncSwitchUtils.isFuncSwitchOn()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Uses the same reset pattern as setLiuRiData. The hour check is cleared before new data
     * arrives, so showContent sees no checked hour until the user picks one.
     */
    fun updateLiuShiList(daYunList: List<DaYunDataModel>?, onlyCurrentYear: Boolean) {
        (findCachedViewById(R.id.viewLiuShi) as ConstraintLayout?)?.let {
            it.visibility = if (daYunList.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        (findCachedViewById(R.id.rvLiuShi) as RecyclerView?)?.scrollToPosition(0)
        mAdapterLiuShi.setFormatSetting(mModel.formatSettingMap)
        mAdapterLiuShi.updateCheckPosition(-1)
        mAdapterLiuShi.setList(daYunList)
        if (daYunList.isNullOrEmpty()&&onlyCurrentYear){
            Toast.makeText(requireActivity(), "暂无当前流时数据", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates a new adapter on every call, and resetSelection calls it again, so any earlier list
     * and checked period are dropped until refreshLiuRi fills it.
     */
    fun initDaYunList() {
        mAdapterDaYun = DaYunAdapter()
        view?.findViewById<RecyclerView>(R.id.rvDaYun)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rvDaYun)?.adapter = mAdapterDaYun
        mAdapterDaYun.setOnItemClickListener { mAdapter, view, position ->
            onDaYunItemClick(mAdapter, view, position)
        }
    }

    /**
     * 处理 EventBus 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Each tag runs one update. Tags not listed here are ignored.
        when (event.tag) {

            99996 -> {
                refreshPillars()
            }

            100018 -> {
                updateSiLingView()
            }

            100033 -> {
                basicSelected = event.getObject1() as Boolean
                val selPos = findFirstTypeOneIndex()
                if (selPos < 0) return
                // Turning on only marks the tian gan of the first type-1 column. Turning off runs
                // updateBasicAdapter, which clears the mark because basicSelected is now false and
                // recomputes the stars relative to that column.
                if (basicSelected) {
                    mAdapterBasic1.setSelectedTianGan(mAdapterBasic1.getItem(selPos).tianGan)
                } else {
                    updateBasicAdapter(selPos)
                }

            }

            100034 -> {
                // Only position 2 exports an image. The view bitmaps are collected on IO and
                // merged on the main coroutine, and the preview runs on IO. An empty collection
                // shows the no-save toast instead.
                if (event.getPosition() == 2) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        val list = arrayListOf<Bitmap>()
                        withContext(Dispatchers.IO) {
                            collectViewBitmaps(this@CSSeniorInfoFragment, list)
                        }
                        if (list.isNotEmpty()) {
                            // 根据列表生成图片
                            val bm1 = BitmapUtils.mergeBitmapsVertically(
                                mContext,
                                list,
                                2131493384
                            )
                            if (bm1 != null) {
                                withContext(Dispatchers.IO) {
                                    showLongPicturePreview(this@CSSeniorInfoFragment, bm1)
                                }
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                doEventNoSaveToast(this@CSSeniorInfoFragment)
                            }
                        }


                    }
                }
            }

            100036 -> {
                // The new name is written into the model and the label straight away, without a
                // request.
                mModel.baZiUserCase.apply {
                    caseName = event.getObject1() as String
                }
                requireView().findViewById<TextView>(R.id.tvCaseName).text = mModel.baZiUserCase.caseName
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // Only VIP users trigger the refresh. For other users the VIP prompt keeps its current
        // state.
        if (UserSession.instance.isVip()) {
            refreshPillars()
        }
    }

    /**
     * Requests the hours of the clicked day. The type 7 list reads mAdapterLiuRi.checkData(),
     * which onLiuRiItemClick has already updated. An error only closes the dialog.
     */
    fun requestLiuHour(position: Int) {
        showCancelableDialog("正在加载")

        // The clicked day's year, month and day are sent as they are.
        val hourModel: DaYunDataModel =  mAdapterLiuRi.getItem(position) as DaYunDataModel
        HttpClient.postForm("api/paiPan/getLiuHourV3")
            .add("userId", UserSession.instance.userId)
            .add("year", hourModel.year)
            .add("month", hourModel.month)
            .add("day", hourModel.day)
            .add("ganZhiList", getGanZhiListJsonStr(7))
            .add("naYinYear", naYinYear)
            .add("sex", ButtonStyler.getGenderCode(sex))
            .asClass(DaYunDataResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe({ resp -> handleLiuShiResponse(resp) }, { dismissLoadingDialog() })

    }

    /**
     * Splits birthdayJiSheng into lines and each line at the full-width colon. For example, "A：B"
     * becomes ("A：", "B"). Lines without a colon are dropped, and any text after a second colon is
     * lost.
     */
    fun parseBirthplaces(): MutableList<BirthplaceModel> {
        val arr = mModel.baZi.birthdayJiSheng.split("\n")
        val list = arrayListOf<BirthplaceModel>()
        arr.forEach{
            val subList = it.split("：")
            if (subList.size >= 2) {
                list.add(BirthplaceModel(subList[0] + "：", subList[1]))
            }
        }
        return list
    }

    /**
     * Requests the years of the period at position with the type 4 list. isLoadLiuYue becomes
     * handleLoadResult's z, and isLoadLiuRi becomes its current-year jump flag.
     */
    fun loadLiuNianData(position: Int, isLoadLiuYue: Boolean, isLoadLiuRi: Boolean) {
        showCancelableDialog("\u6b63\u5728\u52a0\u8f7d")
        val current = mAdapterDaYun.getItem(position) as DaYunYearMapModel

        val request = HttpClient.postForm("api/paiPan/getLiuNianV3")

        request.add("userId", UserSession.instance.userId)
        request.add("year", current.daYunYear)
        request.add("naYinYear", naYinYear)
        request.add("sex", BaziHelper.getGenderCode(sex))
        request.add("ganZhiList", getGanZhiListJsonStr(4))

        // For a minor-luck period, also send the following period's year and the chart's year
        if (current.isXiaoYun == 1 && position + 1 < mAdapterDaYun.data.size) {
            request.add(
                "nextDaYunYear",
                (mAdapterDaYun.getItem(position + 1) as DaYunYearMapModel).daYunYear
            )
            request.add("caseYear", mModel.baZi.year)
        }

        // Success and failure both go through handleLoadResult. A transport error only closes the
        // dialog.
        request.asClass(DaYunDataResp::class.java)
            .to(LifeScope.autoDisposeOnDestroy(this))
            .subscribe({ resp ->
                handleLoadResult(
                    this, isLoadLiuYue, current, isLoadLiuRi, position, resp
                )
            }, { dismissLoadingDialog() })
    }

    // Fills the five de-ling labels from the '；'-separated string; hides the row on an empty entry or an error
    fun updateDeLing() {
        var deLingStr = DeLingUtil.getDeLing(mModel.baZi.diZhiMonth)
        val deLingList = deLingStr.split("；")

        // The row shows only when majorWuXing is 1. Nothing below runs when it is hidden.
        val isShow = mModel.formatSettingMap.majorWuXing == 1 && deLingList.isNotEmpty()
        viewDeLing?.visibility = if (isShow) View.VISIBLE else View.GONE

        if (!isShow) return

        val deLingViews: Array<TextView?> = arrayOf(
            tvDeLing1, tvDeLing2, tvDeLing3, tvDeLing4, tvDeLing5
        )

        // Walks the five labels in order. An index past the list end is skipped, so for "a；b；c"
        // labels 4 and 5 keep their earlier text.
        var deLingStrArray = deLingViews.iterator().withIndex().iterator()
        while (deLingStrArray.hasNext()) {
            val deLingIndex = deLingStrArray.next()
            if (deLingIndex.index >= deLingList.size) continue
            var deLing = deLingList[deLingIndex.index]
            // One empty entry hides the whole row and stops the loop, leaving later labels
            // untouched.
            if (deLing.isEmpty()) {
                viewDeLing?.visibility = View.GONE
                return
            }

            try {
                deLingIndex.value?.text = deLing

                // The background color is looked up from the entry's first character. If anything
                // in the try block throws, the row is hidden, but the loop still goes on to the
                // remaining labels.
                deLingIndex.value?.setBackgroundColor(
                    ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(deLing.substring(0, 1)))
                )
            } catch (e: Exception) {
                viewDeLing?.visibility = View.GONE
                e.printStackTrace()
            }
        }
    }

    // Builds the gan-zhi list for the given chart level and returns it as JSON
    fun getGanZhiListJsonStr(type: Int): String {
        // The base entries come from the grid's non-title columns, one per column, carrying each
        // column's type. Each level then adds or replaces only its own entry, so upper levels are
        // represented by the columns already in the grid.
        val list = mAdapterBasic1.data.filter { !it.isTitleValue }.map {
            SuiYunParamsModel().also { param ->
                param.type = it.type
                param.title = it.title
                param.tianGan = it.tianGan
                param.diZhi = it.diZhi
            }
        }.toMutableList()

        // Types 4 to 8 stand for da yun, year, month, day and hour. Any other value sends only the
        // grid entries.
        when (type) {
            4 -> {
                setSuiYunData(list)
            }

            5 -> {
                fillSuiYunParams(list)
            }

            6 -> {
                addDaYunParams(list, type) {
                    mAdapterLiuYue.checkData()
                }
            }

            7 -> {
                addDaYunParams(list, type) {
                    mAdapterLiuRi.checkData()
                }
            }

            8 -> {
                addDaYunParams(list, type) {
                    mAdapterLiuShi.checkData()
                }
            }
        }
        // The list is serialized as a JSON array of SuiYunParamsModel for the ganZhiList form
        // field.
        val jsonStr = Gson().toJson(list)
        return jsonStr
    }

    fun initShenShaAdapter() {
        mAdapterShenSha = ShenShaAdapter()
        (findCachedViewById(R.id.rvShenSha) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(mContext)
        (findCachedViewById(R.id.rvShenSha) as RecyclerView?)?.adapter = mAdapterShenSha
        // Filled once from mModel.daYunYearMap, so it needs the model to be loaded.
        buildDaYunShenSha()
    }

    fun initLiuNianAdapter1() {
        // Attached last during initKotlinWidget, so rvLiuNian starts with the flat list, as with
        // the switch off.
        mAdapterLiuNian1 = DaYunAdapter2()
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.adapter = mAdapterLiuNian1
        mAdapterLiuNian1.setOnItemClickListener { adapter, view, position -> onSuiYunItemClick(adapter, view, position) }
    }

    fun initLiuNianAdapter2() {
        // A child click passes the period index, the year index and that period's model on to
        // selectLiuNianYear.
        mAdapterLiuNian2 = LiuNianDetailAdapter()
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.adapter = mAdapterLiuNian2
        mAdapterLiuNian2.setItemChildClickListener(object : LiuNianDetailAdapter.OnItemChildClickListener {
            override fun onItemChildClick(i: Int, i1: Int, model: LiuNianModel) {
                selectLiuNianYear(i, i1, model)
            }
        })
    }

    fun initSuiYunShenShaList() {
        // Five columns, one for each row that refreshShenShaList builds.
        mAdapterSuiYunShenSha = SuiYunShenShaAdapter(false)
        (findCachedViewById(R.id.rvSuiYunShenSha) as RecyclerView?)?.layoutManager =
            GridLayoutManager(mContext, 5)
        (findCachedViewById(R.id.rvSuiYunShenSha) as RecyclerView?)?.adapter =
            mAdapterSuiYunShenSha
        refreshShenShaList()
    }

    // Shows a hint and returns true while the host activity is still adjusting the date/hour
    fun checkAdjustingTime(): Boolean {
        val activity = mActivity
        var adjusting = false
        // Any other host never blocks the action.
        if (activity is ComposingStickDetailTabActivity) {
            adjusting = (activity as ComposingStickDetailTabActivity).isAddSubDateVisible()
            if (adjusting) {
                Toast.makeText(
                    requireActivity(),
                    "\u6b63\u5728\u52a0\u51cf\u65e5\u65f6\uff0c\u8bf7\u4fdd\u5b58\u540e\u518d\u8bd5\uff01",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }
            }
        }
        return adjusting
    }

    /**
     * Each view gets its own click listener, built with the view, 400L and this fragment.
     * iconVisible gets its listener first and is then clicked once, so the masking toggle runs
     * during setup. refreshCaseInfo guards that call. The two switches use onMajorSwitchChanged
     * and onTmsCheckedChange.
     */
    fun initListeners() {
        (findCachedViewById(R.id.tvHideDaYunShenSha) as TextView?)?.let { it.setOnClickListener(CSSeniorInfoFragment7(it, 400L, this)) }
        (findCachedViewById(R.id.tvShowDaYunShenSha) as TextView?)?.let { it.setOnClickListener(ShenShaClickListener(it, 400L, this)) }
        (findCachedViewById(R.id.switchDaYun) as SwitchCompat?)?.setOnCheckedChangeListener { button, isChecked ->
            onMajorSwitchChanged(button, isChecked)
        }
        (findCachedViewById(R.id.tvIntelligentSiZhu) as TextView?)?.let { it.setOnClickListener(SmartFourPillarsClickListener(it, 400L, this)) }
        (findCachedViewById(R.id.tvGeJu) as TextView?)?.let { it.setOnClickListener(GeJuClickListener(it, 400L, this)) }
        (findCachedViewById(R.id.ivBackToday) as ImageView?)?.let { it.setOnClickListener(CSSeniorInfoFragment9(it, 400L, this)) }
        (findCachedViewById(R.id.viewDaYunOpenVip) as LinearLayout?)?.let { it.setOnClickListener(LayoutSectionClickListener(it, 400L, this)) }
        (findCachedViewById(R.id.iconVisible) as QMUIAlphaImageButton?)?.let { it.setOnClickListener(IconToggleClickListener(it, 400L, this)) }
        (findCachedViewById(R.id.iconVisible) as QMUIAlphaImageButton?)?.performClick()
        (findCachedViewById(R.id.switchTms) as SwitchCompat?)?.setOnCheckedChangeListener { button, isChecked ->
            onTmsCheckedChange(button, isChecked)
        }
        (findCachedViewById(R.id.tvZodiac) as TextView?)?.let { it.setOnClickListener(HtmlParaphraseClickListener(it, 400L, this)) }
        (findCachedViewById(R.id.ivEditCaseName) as QMUIAlphaImageButton).let { it.setOnClickListener(RefreshLiuYueClickListener(it, 400L, this)) }
    }

    /**
     * Used for types 6 to 8. The provider supplies the checked item of the matching list, which
     * must be non-null here, and its baZiShenShaVo gives the tian gan, di zhi and title.
     */
    fun addDaYunParams(
        list: MutableList<SuiYunParamsModel>,
        type: Int,
        modelProvider: () -> DaYunDataModel
    ) {
        val model = modelProvider()
        val paramsModel = SuiYunParamsModel()
        paramsModel.setType(type)
        paramsModel.setTianGan(model.getBaZiShenShaVo().getTianGan())
        paramsModel.setDiZhi(model.getBaZiShenShaVo().getDiZhi())
        paramsModel.setTitle(model.getBaZiShenShaVo().getTitle())
        upsertSuiYunParams(list, paramsModel)
    }

    /**
     * Clearing the cache keeps views of the destroyed hierarchy out of later lookups.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        needsRefresh = false
        clearFindViewByIdCache()
    }

    /**
     * Runs the refresh that setUserVisibleHint postponed because the view did not exist yet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needsRefresh) {
            refreshPillars()
            needsRefresh = false
        }
    }

    /**
     * Sends the type 8 list, built from the checked hour, and nothing else about the date. The
     * reply only updates the grid and relations through handleLiuNianResponse.
     */
    fun changeLiuHour() {
        showCancelableDialog("\u6b63\u5728\u52a0\u8f7d")
        val request = HttpRequests.postForm("api/paiPan/changeLiuHourV3")
        request.add("userId", UserManager.getInstance().userId)
        request.add("ganZhiList", getGanZhiListJsonStr(8))
        request.add("naYinYear", mNaYinYear)
        request.add("sex", SexUtils.getGenderCode(mSex))
        // The response is passed through LifeConverters.toMain(this) before handleLiuNianResponse
        // receives it.
        request.asClass(DaYunDataResp::class.java)
            .to(LifeConverters.toMain(this))
            .subscribe({ resp: DaYunDataResp -> handleLiuNianResponse(resp) }, { dismissLoadingDialog() })
    }

    fun requestLiuNian(position: Int, isClearCach: Boolean) {
        isClearCach.takeIf { it }?.run {
            showCancelableDialog("正在加载")
        }
        var year = ""
        // 大运模式下从所选大运的流年列表取年份
        if ((findCachedViewById(R.id.switchDaYun) as SwitchCompat).isChecked) {
            val liuNianModel = mAdapterLiuNian2.data[mAdapterDaYun.getBaseCheckPosition()]
            year = liuNianModel.listYear[position].year
        } else {
            val item = mAdapterLiuNian1.getItem(position)
            year = item.year
        }
        val params = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/paiPan/getLiuMonthV3")
        params.JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
        params.JhNDFĦJhNDFξĦ("year", year)
        params.JhNDFĦJhNDFξĦ("ganZhiList", getGanZhiListJsonStr(5))
        params.JhNDFĦJhNDFξĦ("naYinYear", mNaYinYear)
        params.JhNDFĦJhNDFξĦ("sex", BaziHelper.getGenderCode(sex))

        params.jQGEMXąjQGEMXதą(DaYunDataResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe({ response ->
                run {
                    if (response.data == null || response.data.isEmpty()) {
                        Toast.makeText(requireActivity(),"服务器异常,或未找到相关数据，请稍后重试！", Toast.LENGTH_SHORT).show()
                    } else {
                        setLiuNianList(response.data)
                    }
                }
            }, { dismissLoadingDialog() })
    }


    /**
     * Reads the flat list at checkedPosition, so checkedPosition must be below that list's size.
     * An empty prompt hides the tips row.
     */
    fun updateLiuNianTips() {
        if (checkedPosition < 0) {
            (findCachedViewById(R.id.viewLiuNianTips) as LinearLayout).visibility = View.GONE
            return
        }
        val item = mAdapterLiuNian1.getItem(checkedPosition)
        if (TextUtils.isEmpty(item.prompt)) {
            (findCachedViewById(R.id.viewLiuNianTips) as LinearLayout).visibility = View.GONE
        } else {
            (findCachedViewById(R.id.viewLiuNianTips) as LinearLayout).visibility = View.VISIBLE
            (findCachedViewById(R.id.tvLiuNianTips) as TextView).text = item.prompt
        }
    }

    /**
     * The checked year is cleared before new data arrives. Unlike the month, day and hour setters,
     * the empty-data toast here has no flag to suppress it.
     */
    fun setLiuNianList(data: List<DaYunDataModel>?) {
        (findCachedViewById(R.id.viewLiuNian) as ConstraintLayout?)?.run {
            visibility = if (data.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.scrollToPosition(0)
        mAdapterLiuNian1.setFormatSetting(mModel.formatSettingMap)
        mAdapterLiuNian1.updateCheckPosition(-1)
        mAdapterLiuNian1.setList(data)
        if (data.isNullOrEmpty()) {
            Toast.makeText(requireActivity(), "暂无当前流年数据", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Switch on: a snapshot of the grid is kept and a title column plus both column groups are
     * shown. Switch off: the snapshot is restored with the highlight at selectedPosition. The span
     * count equals the column count, so all columns sit in one row.
     */
    fun submitComposingSticks() {
        val displayList = mutableListOf<BaZiListOnSiZhuModel>()
        val shiChenView = view?.findViewById<SwitchCompat>(R.id.switchTms)
        if (shiChenView?.isChecked == true) {
            // The snapshot is only taken here, so turning the switch off again restores what the
            // grid showed before it was turned on.
            baZiList = baseBasicAdapter1.data.toMutableList()
            displayList.add(0, createTitleModel())
            // The highlight marks the last column of the first group. For example, with three tai
            // ming sheng columns at indices 1 to 3 after the title, the highlight is 3. In the
            // other order, four si zhu columns give 4.
            if (csBasicModel.formatSettingMap.formatWholeSort == 1) {
                displayList.addAll(csBasicModel.taiMingShengList)
                baseBasicAdapter1.setHighlightPosition(csBasicModel.taiMingShengList.size)
                displayList.addAll(csBasicModel.baZiListOnSiZhu)
            } else {
                displayList.addAll(csBasicModel.baZiListOnSiZhu)
                baseBasicAdapter1.setHighlightPosition(csBasicModel.baZiListOnSiZhu.size)
                displayList.addAll(csBasicModel.taiMingShengList)
            }
        } else {
            baseBasicAdapter1.setHighlightPosition(selectedPosition)
            displayList.addAll(baZiList ?: csBasicModel.baZiListOnSiZhu)
        }
        view?.findViewById<RecyclerView>(R.id.rvComposingStick1)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)
        baseBasicAdapter1.setList(displayList)
        refreshPillars()
        view?.findViewById<RecyclerView>(R.id.rvComposingStick2)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)
        baseBasicAdapter2.setList(displayList)
    }


    /**
     * For a VIP whose view is not created yet, the refresh is deferred through needsRefresh
     * instead of being dropped.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        
        // 如果是vip就显示；视图还没创建时先记下，稍后再显示
        if (isVisibleToUser && UserSession.instance.isVip()) {
            if(view?.findViewById<LinearLayout>(R.id.viewDaYunOpenVip) == null){
                needsRefresh = true
                return
            }
            refreshPillars()
        }

    }



    /**
     * Builds the grid from the left and right column lists, adds a title column when there are
     * fewer than 8, and highlights the last left column. For example, 3 left and 4 right columns
     * make 7, a title is added, and selectedPosition goes from 2 to 3.
     */
    fun applySelectedPillarList(
        taiMingShengList: List<BaZiListOnSiZhuModel>?,
        baZiListOnSiZhu: List<BaZiListOnSiZhuModel>?,
    ) {
        val displayList = mutableListOf<BaZiListOnSiZhuModel>()
        if (taiMingShengList != null) {
            displayList.addAll(taiMingShengList)
        }
        // With no left columns this becomes -1. With left columns it is the index of the last one.
        selectedPosition = displayList.size - 1
        if (baZiListOnSiZhu != null) {
            displayList.addAll(baZiListOnSiZhu)
        }
        // 不足8柱时在最前面补一个空柱
        if (displayList.size < 8) {
            displayList.add(0, createTitleModel())
            selectedPosition++
        }
        // The highlight is dropped whenever either side is null or empty, even after the shift
        // above.
        if(taiMingShengList.isNullOrEmpty() || baZiListOnSiZhu.isNullOrEmpty()){
            selectedPosition = -1
        }
        view?.findViewById<RecyclerView>(R.id.rvComposingStick1)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)
        view?.findViewById<RecyclerView>(R.id.rvComposingStick2)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)
        // The span count of the first grid follows the largest hidden-stem count, with a minimum
        // of 1.
        baseBasicAdapter1.setSpanCount(getMaxZangGanCount(displayList))
        baseBasicAdapter2.setShenShaLineCount(csBasicModel.maxShenShaValue())
        baseBasicAdapter1.setFormatSettings(csBasicModel.formatSettingMap)
        baseBasicAdapter1.setHighlightPosition(selectedPosition)
        baseBasicAdapter1.setList(displayList)
        refreshPillars()
        baseBasicAdapter2.setSwitchSettings(csBasicModel.formatSettingMap)
        baseBasicAdapter2.setList(displayList)
        // Has to run after setList, because refreshShenShaList reads the grid data that was just
        // set.
        refreshShenShaList()
    }

    /**
     *  大运选中某一项时，流年也要跟着选择
     */
    fun syncLiuNianSelection() {
        // Each guard returns silently, so a missing period, an empty flat list or a short table
        // leaves the marks unchanged.
        val index = daYunAdapter.baseCheckPosition
        if (index < 0) return
        if (index >= daYunAdapter.data.size) return
        if (liuNianAdapter1.data.isEmpty()) return
        if (index >= liuNianAdapter2.data.size) return
        val liuNianModel = liuNianAdapter2.data[index]
        selectChildYear(liuNianModel, checkedPosition)
        liuNianAdapter1.updateCheckPosition(checkedPosition)
    }

    /**
     * Builds one group titled "大运神煞", with one child per da yun period, in the order of
     * mModel.daYunYearMap.
     */
    fun buildDaYunShenSha() {
        val seniorList = mutableListOf<SeniorShenShaModel>()
        val seniorModel = SeniorShenShaModel()
        seniorModel.title = "大运神煞"
        val childList = mutableListOf<SeniorShenShaChildModel>()
        for (dayunItem in csBasicModel.daYunYearMap) {
            val childModel = SeniorShenShaChildModel()
            // The label is the period's tian gan and di zhi followed by ": ".
            val tianganDizhi = dayunItem.yunTianGan + dayunItem.yunDiZhi+": "
            childModel.tianGanDiZhi = tianganDizhi
            childModel.shenShaVoList = dayunItem.yunPaiPanData.shenShaVoList
            childList.add(childModel)
        }
        seniorModel.list = childList
        seniorList.add(seniorModel)
        shenShaAdapter.setList(seniorList)
    }

    fun refreshActivityLoading() {
        if (mActivity is ComposingStickDetailTabActivity)
            (mActivity as ComposingStickDetailTabActivity).updateFuncButtons(false, true)
    }

    /**
     * The label is hidden unless a day or an hour is checked. The date comes from the checked day,
     * otherwise from the checked month. The hour's liuHourTime is added after a space.
     */
    fun showContent() {
        val dataDaYunDataModel = mAdapterLiuRi.checkData()
        val dataLiuShiDataModel = mAdapterLiuShi.checkData()
        if (dataDaYunDataModel == null && dataLiuShiDataModel == null) {
            (findCachedViewById(R.id.tvSuiYunDate) as TextView).visibility = View.GONE
            return
        }
        var result = "选择时间："
        val dataLiuYueDataModel = mAdapterLiuYue.checkData()
        // For example, with a checked day and hour the label reads the day's date followed by the
        // hour time. With only an hour checked, the month's date is used when a month is checked.
        if (dataDaYunDataModel != null) {
            result += "${dataDaYunDataModel.year}年${dataDaYunDataModel.month}月${dataDaYunDataModel.day}日"
        } else if (dataLiuYueDataModel != null) {
            result += "${dataLiuYueDataModel.year}年${dataLiuYueDataModel.month}月${dataLiuYueDataModel.day}日"
        }
        if (dataLiuShiDataModel != null) {
            result += " ${dataLiuShiDataModel.liuHourTime}"
        }
        (findCachedViewById(R.id.tvSuiYunDate) as TextView).text = result
        (findCachedViewById(R.id.tvSuiYunDate) as TextView).visibility = View.VISIBLE
    }

    /**
     * The lower grid reports clicks on tv_xin_yun and tv_zi_zuo to onBasicItemChildClick. Its five
     * columns are replaced by the column count when data arrives.
     */
    fun initBasicRecycler() {
        mAdapterBasic2 = BasicAdapter2().apply {
            addChildClickViewIds(R.id.tv_xin_yun, R.id.tv_zi_zuo)
            setOnItemChildClickListener(::onBasicItemChildClick)
        }
        (findCachedViewById(R.id.rvComposingStick2) as RecyclerView?)
            ?.run {
                layoutManager = GridLayoutManager(mContext, 5)
                adapter = mAdapterBasic2
            }
    }

    /**
     * Picks the da yun to open, fills the strip, resets the grid to the si zhu columns and loads
     * the chosen period with forceChecked true.
     */
    fun refreshLiuRi() {
        val daYunYearMap = mModel.daYunYearMap
        // The last period whose start year is not after the current year wins. With starts A < B <
        // C and the current year between B and C, the index is 1. If no start qualifies, it stays
        // 0.
        var currentLunYearIndex = 0
        // Select the last da yun whose start year is not after the current one
        daYunYearMap.forEachIndexed { index, model ->
            if (DateUtil.getCurrentYear() >= model.daYunYear) {
                currentLunYearIndex = index
            }
        }
        // The strip hides when there are no periods, and nothing is checked or loaded in that
        // case.
        val hasDaYunYears = daYunYearMap.isNotEmpty()
        (findCachedViewById(R.id.viewDaYun) as ConstraintLayout?)?.visibility =
            if (hasDaYunYears) View.VISIBLE else View.GONE
        if (hasDaYunYears) {
            val currentLunYear = daYunYearMap.getOrNull(currentLunYearIndex)
            if (currentLunYear != null && currentLunYear.yunPaiPanData != null) {
                mAdapterDaYun.setFormatSetting(mModel.formatSettingMap)
                mAdapterDaYun.setList(daYunYearMap)
            }
        }
        // Passing no left list sets selectedPosition to -1, so no column is highlighted.
        applySelectedPillarList(null, mModel.baZiListOnSiZhu)
        if (hasDaYunYears) {
            // Checking before scrollToYear makes the period's row the one that fillSuiYunParams
            // and clearCheckedState read.
            mAdapterDaYun.updateCheckPosition(currentLunYearIndex)
            scrollToYear(currentLunYearIndex)
        }
    }

    fun initLiuShiRecycler() {
        mAdapterLiuShi = LiuShiAdapter().apply {
            setOnItemClickListener(::onTmsItemClick)
        }
        (findCachedViewById(R.id.rvLiuShi) as RecyclerView?)
            ?.run {
                layoutManager = LinearLayoutManager(
                    mContext,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                adapter = mAdapterLiuShi
            }
    }

    /**
     * Applies the visibility flags for each section, then rebuilds the da yun adapter and the
     * pillar, running-luck, birthplace and favorable-god lists. mModel must already be loaded.
     */
    fun resetSelection(){
        val formatSettingMap = mModel.formatSettingMap
        (findCachedViewById(R.id.viewDaYunXingYunTitle) as LinearLayout).visibility = if(formatSettingMap.majorDaYunXingYun == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewLiuNianXingYunTitle) as LinearLayout).visibility = if(formatSettingMap.majorLiuNianXingYun == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewLiuYueXingYunTitle) as LinearLayout).visibility = if(formatSettingMap.majorLiuYueXingYun == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewLiuRiXingYunTitle) as LinearLayout).visibility = if(formatSettingMap.majorLiuRiXingYun == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewLiuShiXingYunTitle) as LinearLayout).visibility = if(formatSettingMap.majorLiuShiXingYun == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewSiZhuShenSha) as ConstraintLayout?)?.visibility = if(formatSettingMap.majorSiZhuShenSha == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewSuiYunShenSha) as ConstraintLayout?)?.visibility = if(formatSettingMap.majorSuiYunShenSha == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewDaYunShenSha) as ConstraintLayout?)?.visibility = if(formatSettingMap.majorDaYunShenSha == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewBirthplace) as LinearLayout).visibility = if(formatSettingMap.majorAuspiciousBirthPosition == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewLoveGod) as LinearLayout).visibility = if(formatSettingMap.majorXiYonShen == 1) View.VISIBLE else View.GONE
        // Replaces mAdapterDaYun, so any checked period is lost until refreshLiuRi fills and
        // checks it again.
        initDaYunList()
        initShenShaAdapter()
        initSuiYunShenShaList()
        initBirthplaceList()
        initLoveGodList()
    }

    /**
     * Requests the days of the month at position, using daYunList[position] as the start and
     * daYunList[position + 1] as the end. The reply goes to onDaYunDataResult.
     */
    fun requestLiuDay(position: Int) {
        if (daYunList == null || daYunList!!.isEmpty()) {
            Toast.makeText(requireActivity(), "暂无对应流日数据(01)", Toast.LENGTH_SHORT).show()
            return
        }
        // The displayed month list is one entry shorter than daYunList, so a click from that list
        // always has a following entry. For example, with 13 entries, position 11 uses 11 and 12,
        // while position 12 is rejected.
        if ((position + 1) >= daYunList!!.size) {
            Toast.makeText(requireActivity(), "暂无对应流日数据(02)", Toast.LENGTH_SHORT).show()
            return
        }
        showCancelableDialog("正在加载")
        val item = daYunList!!.get(position)
        val chooseItem = daYunList!!.get(position + 1)
        val request = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/paiPan/getLiuDayV3")
        request.JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
        request.JhNDFĦJhNDFξĦ("year", item.year)
        request.JhNDFĦJhNDFξĦ("month", item.month)
        request.JhNDFĦJhNDFξĦ("day", item.day)
        request.JhNDFĦJhNDFξĦ("nextTimeYear", chooseItem.year)
        request.JhNDFĦJhNDFξĦ("nextTimeMonth", chooseItem.month)
        request.JhNDFĦJhNDFξĦ("nextTimehDay", chooseItem.day)
        request.JhNDFĦJhNDFξĦ("ganZhiList", getGanZhiListJsonStr(6))
        request.JhNDFĦJhNDFξĦ("naYinYear", naYinYear)
        request.JhNDFĦJhNDFξĦ("sex", BaziHelper.getGenderCode(sex))
        request.jQGEMXąjQGEMXதą(DaYunDataResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .TzBy6EĀTzBy6EખĀ(IgqkHu10bIgqkHud4eu10b_2<DaYunDataResp> { resp -> onDaYunDataResult(resp) })
    }

    /**
     * Recomputes the age label from the chosen year, month or day against the birth date of the
     * chart.
     */
    fun clearCheckedState() {
        val daYunCheckData = mAdapterDaYun.checkData()
        val liuYueDate = mAdapterLiuYue.checkData()
        val liuRiDate = mAdapterLiuRi.checkData()
        val year: String
        // In table mode the year is the table row's child at mLiuNianChildPosition, then the
        // checked period's year, then the current year.
        if (requireView().findViewById<SwitchCompat>(R.id.switchDaYun).isChecked) {
            val item = mAdapterLiuNian2.getItem(mAdapterDaYun.baseCheckPosition)
            // Only indices 0 to size-1 count; -1 falls back to the
            // checked DaYun year, then the current year.
            if (mLiuNianChildPosition >= 0 && mLiuNianChildPosition < item.listYear.size) {
                year = item.listYear.get(mLiuNianChildPosition).year
            } else {
                year = daYunCheckData?.daYunYear ?: DateUtil.formatWithPattern("yyyy")
            }
        } else {
            year = mAdapterLiuNian1.checkData()?.year ?: daYunCheckData?.daYunYear
            ?: DateUtil.formatWithPattern("yyyy")
        }
        // Selected date: the checked day, else the checked month, else the chosen year
        val selDate: QxOSh2u107QxOSh2u814u107_2
        // The chosen date is the checked day, otherwise the checked month, otherwise month 2, day
        // 4 of the year picked above. Each date is built from year, month and day and then
        // converted with the same chained call.
        if (liuRiDate != null) {
            selDate = Bie5hu10cBie5hu186u10c_2.QxOSh2ćQxOSh2ࠔć(liuRiDate.year.toInt(), liuRiDate.month.toInt(), liuRiDate.day.toInt()).EryTGđEryTGఎđ()
        } else if (liuYueDate != null) {
            selDate = Bie5hu10cBie5hu186u10c_2.QxOSh2ćQxOSh2ࠔć(liuYueDate.year.toInt(), liuYueDate.month.toInt(), liuYueDate.day.toInt()).EryTGđEryTGఎđ()
        } else {
            selDate = Bie5hu10cBie5hu186u10c_2.QxOSh2ćQxOSh2ࠔć(year.toInt(), 2, 4).EryTGđEryTGఎđ()
        }
        val birthDate = Bie5hu10cBie5hu186u10c_2.QxOSh2ćQxOSh2ࠔć(mModel.baZi.year.toInt(), mModel.baZi.month, mModel.baZi.day).EryTGđEryTGఎđ()

        // The result pair is shown as years 岁 and months 月.
        val age = AgeUtil.calculateAge(selDate, birthDate)
        requireView().findViewById<TextView>(R.id.tvSelAge).setText("${age.first}岁${age.second}月");
    }

    /**
     * The header column. Because setTitleValue(true) is set, getGanZhiListJsonStr leaves it out,
     * updateBasicAdapter skips it and onBasicItemChildClick ignores clicks on it.
     */
    fun createTitleModel(): BaZiListOnSiZhuModel {
        return BaZiListOnSiZhuModel().apply {
            setTitleValue(true)
            title = "日期"
            tianGan = "天干"
            zhuXin = "主星"
            diZhi = "地支"
            zangGan = "藏干"
            xinYun = "星运"
            ziZuo = "自坐"
            kongWang = "空亡"
            naYin = "纳音"
            xun = "旬"
        }
    }

    /**
     * Builds five placeholder rows (小运, 流年, 流月, 流日, 流时, each with di zhi "/"), replaces them with
     * matching grid columns, and sets the result on the running-luck shen sha grid.
     */
    fun refreshShenShaList() {
        val shenShaModelList = mutableListOf<BaZiListOnSiZhuModel>()
        (4 downTo 0).forEach { index ->
            val shenSha = BaZiListOnSiZhuModel()
            shenSha.title = when (index) {
                4 -> "小运"
                3 -> "流年"
                2 -> "流月"
                1 -> "流日"
                else -> "流时"
            }
            shenSha.tianGan = ""
            shenSha.diZhi = "/"
            shenSha.shenSha = ""
            shenShaModelList.add(shenSha)
        }

        // An empty grid returns before setList, so the shen sha grid keeps its previous rows.
        val totalShenShaLoopCount = shenShaModelList.size
        if (mAdapterBasic1.data.isEmpty()) {
            return
        }
        // Replace the placeholder rows with the matching rows of the basic adapter
        ((mAdapterBasic1.data.size - 1) downTo 0).forEach { index ->
            val basicObj = mAdapterBasic1.data[index] as BaZiListOnSiZhuModel
            // Both 小运 and 大运 columns go into row 0. Because the walk runs from the last column to
            // the first, the earliest match in grid order wins. For example, 大运 at 5 and 小运 at 6
            // leave 大运 in row 0.
            if (TextUtils.equals("小运", basicObj.title) || TextUtils.equals("大运", basicObj.title)) {
                shenShaModelList[0] = basicObj
            } else {
                for (i in 0 until totalShenShaLoopCount) {
                    if (TextUtils.equals(basicObj.title, shenShaModelList[i].title)) {
                        shenShaModelList[i] = basicObj
                        break
                    }
                }
            }
        }
        // The line count is the largest shenShaCount among the five rows. Placeholders count too.
        mAdapterSuiYunShenSha.setLineCount(shenShaModelList.maxOf { it.shenShaCount })
        mAdapterSuiYunShenSha.setFormatSetting(mModel.formatSettingMap)
        mAdapterSuiYunShenSha.setList(shenShaModelList)
    }

    /**
     * Shows the si ling line for the month branch and the lunar day difference, using the set
     * chosen in sp_name_constant.
     */
    fun updateSiLingView() {
        val prefsStore = PrefsStore(mContext, "sp_name_constant")
        val keySwitchSiLingSet = "key_switch_si_ling_set"
        // The line is on by default. Only a stored false hides it.
        if (!prefsStore.getBoolean2(keySwitchSiLingSet, true)) {
            tvSiLing?.visibility = View.GONE
            return
        }

        val keySiLingSetId = "key_si_ling_set_id"
        // The set id defaults to 1 when none has been saved.
        val siLingSetId = prefsStore.getInt2(keySiLingSetId, 1)
        val diffDays = mModel.baZi.diffDaysByLunar
        val siLingCompose = SiLingTable.getSiLingDesc(siLingSetId, mModel.baZi.diZhiMonth, diffDays)
        if (!TextUtils.isEmpty(siLingCompose)) {
            val s = SpanUtils()
            s.append("司令：")
            s.append(siLingCompose)
            // The whole line is colored with the element color looked up from the full description
            // string.
            s.setForegroundColor(ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(siLingCompose)))
            tvSiLing?.text = s.create()
            tvSiLing?.visibility = View.VISIBLE
        } else {
            tvSiLing?.visibility = View.GONE
        }
    }

    /**
     * Returns early when rvComposingStick1 is not present, and mAdapterBasic1 stays unassigned in
     * that case. The expand callback posts event 100019 with the new state and updates the list's
     * layout params.
     */
    fun initBasicInfoAdapter() {
        if (rvComposingStick1 == null) {
            return
        }
        val childHelper = consecutineScrollerLayout.qjIhełqjIheޖł(rvComposingStick1)
        // childHelper comes from the scroll layout for this list and is passed into the adapter.
        mAdapterBasic1 = BaZiListAdapter4(childHelper) { expand ->
            EventBus.getDefault().post(EventBusBean(100019, expand))
            // Update the list's layout flag and let the scroller re-layout
            val lp = rvComposingStick1.layoutParams as ConsecutiveScrollerLayout.LayoutParams
            lp.jQGEMXąjQGEMXதą = expand
            rvComposingStick1.layoutParams = lp
            consecutineScrollerLayout.Bie5hČBie5hƆČ()
        }
        rvComposingStick1?.layoutManager = GridLayoutManager(mContext, 5)
        rvComposingStick1?.adapter = mAdapterBasic1

        mAdapterBasic1.addChildClickViewIds(R.id.ivHeaderAction)
        // The header action opens CSFormatSettingFragment with the tian gan, di zhi and shen sha
        // format settings of the model.
        mAdapterBasic1.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.ivHeaderAction -> {
                    CSFormatSettingFragment.newInstance(
                        mModel.ganZhiTianGanFormatSetting,
                        mModel.ganZhiDiZhiFormatSetting,
                        mModel.ganZhiShenShaFormatSetting
                    ).show(parentFragmentManager, CSFormatSettingFragment::class.java.name)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cs_senior_info
    }

    /**
     * Scrolls the da-yun strip to position and loads that period's years. forceChecked makes the
     * loaded list jump to the current year.
     */
    fun scrollToYear(position: Int, forceChecked: Boolean = true) {
        (findCachedViewById(R.id.rvDaYun) as RecyclerView?)?.scrollToPosition(position)
        // isLoadLiuYue is always true from here, so handleLoadResult passes hideTip true to
        // updateLiuNian.
        loadLiuNianData(position, true, forceChecked)
    }

    // Keeps the chosen year as checkedPosition, then shows its tips
    fun refreshLiuNianViews() {
        checkedPosition = mLiuNianChildPosition
        updateLiuNianTips()
    }

    /**
     * Loads the months of the year at position (流月). hideTip skips the loading dialog when one is
     * already open; handleLiuYueResponse closes it.
     */
    fun handleLiuNianSelected(position: Int, hideTip: Boolean) {
        if (!hideTip) {
            showCancelableDialog("正在加载")
        }
        // Uses the same year source as fillSuiYunParams: the table row of the checked period in
        // table mode, otherwise the flat list item at position.
        val year = if (switchDaYun.isChecked) {
            mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition].listYear[position].year
        } else {
            mAdapterLiuNian1.getItem(position).year
        }
        // The type 5 list carries the chosen year's entry. The reply goes to handleLiuYueResponse,
        // which also closes the dialog that an earlier step left open.
        HttpRequests.postForm("api/paiPan/getLiuMonthV3")
            .add("userId", UserManager.getInstance().userId)
            .add("year", year)
            .add("ganZhiList", getGanZhiListJsonStr(5))
            .add("naYinYear", mNaYinYear)
            .add("sex", SexUtils.getGenderCode(sex))
            .asClass(DaYunDataResp::class.java)
            .to(LifeScope.autoDisposeOnDestroy(this))
            .subscribe({ resp -> handleLiuYueResponse(resp) }, { dismissLoadingDialog() })
    }

    fun clearFindViewByIdCache() {
        // Called from onDestroyView. The next lookups search the new view again.
        viewCache.clear()
    }

    // Only views that are found are cached; a miss is looked up again next time
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    companion object {
        /**
         * Processes the getLiuNianV3 reply. z is hideTip for the month load, and isXiaoLiuNian
         * asks for a jump to the current year. Lower lists are cleared and the age label is
         * recomputed in every case, including failure.
         */
        @JvmStatic
        fun handleLoadResult(
            fragment: CSSeniorInfoFragment,
            z: Boolean,
            response: DaYunYearMapModel,
            isXiaoLiuNian: Boolean,
            yunPosition: Int,
            resource: DaYunDataResp
        ) {
            if (resource.code == 200) {
                val data = resource.obj

                fragment.setSuiYunRelation(data.ganZhiRelationsMap)
                fragment.applySelectedPillarList(data.leftDataList, data.rightDataList)
                // Flat mode: the returned years fill the flat list, the dialog closes, the table
                // marks are redone, and with the jump flag the current year is selected, or index
                // 0 when it is missing.
                if (!(fragment.findCachedViewById(R.id.switchDaYun) as SwitchCompat).isChecked) {
                    // 没有选中大运
                    fragment.setLiuNianList(data.suiYunDataList)
                    fragment.dismissLoadingDialog()

                    // The table row at baseCheckPosition must exist whenever the table holds any
                    // data.
                    if (fragment.mAdapterLiuNian2.data.isNotEmpty()) {
                        fragment.selectChildYear(fragment.mAdapterLiuNian2.data[fragment.mAdapterDaYun.baseCheckPosition], fragment.checkedPosition)
                    }

                    // 需要跳转到当前年份
                    if (isXiaoLiuNian) {
                        // The last index whose year equals the current year is used. selectLiuNian
                        // then opens its own dialog and loads that year's months.
                        val thisYear = DateUtil.getCurrentYear()
                        var needMove = 0
                        data.suiYunDataList.forEachIndexed { index, childModel ->
                            if (TextUtils.equals(thisYear, childModel.year)) {
                                needMove = index
                            }
                        }
                        fragment.selectLiuNian(needMove, true)
                    }
                } else {
                    // Table mode. A checkedPosition of -1 passes this check too, so a period with
                    // no checked year still refreshes the flat list.
                    if (fragment.checkedPosition < data.suiYunDataList.size) {
                        if (fragment.checkedPosition < 0) {
                            fragment.dismissLoadingDialog()
                        }
                        // When a year is checked, updateLiuNian loads its months with hideTip z,
                        // and the month reply closes the dialog. When no year is checked, the
                        // dialog is closed just above.
                        fragment.updateLiuNian(data.suiYunDataList, z, response.isXiaoYun == 1)
                        fragment.mAdapterLiuNian1.setFormatSetting(fragment.mModel.formatSettingMap)
                        fragment.mAdapterLiuNian1.setList(data.suiYunDataList)
                        fragment.mAdapterLiuNian1.updateCheckPosition(fragment.checkedPosition)
                    } else {
                        fragment.dismissLoadingDialog()
                        Toast.makeText(fragment.requireActivity(), "暂无当前流年数据.", Toast.LENGTH_SHORT).show()
                    }
                    // 跳转到当前年份的流年日期
                    if (isXiaoLiuNian) {
                        // The jump searches the table row of the loaded period. selectLiuNianYear
                        // then reloads with forceChecked false, so the jump does not repeat.
                        val thisYear = DateUtil.getCurrentYear()
                        var needMove = 0
                        fragment.mAdapterLiuNian2.data[yunPosition].listYear.forEachIndexed { chdIndex, childModel ->
                            if (TextUtils.equals(thisYear, childModel.year)) {
                                needMove = chdIndex
                            }
                        }

                        fragment.selectLiuNianYear(yunPosition, needMove, fragment.mAdapterLiuNian2.data[fragment.mAdapterDaYun.baseCheckPosition])
                    }
                }

                // Month, day and hour lists are emptied without toasts, since any earlier
                // selection belongs to another period.
                fragment.setLiuYueData(null, false)
                fragment.setLiuRiData(null, false)
                fragment.updateLiuShiList(null, false)

                fragment.updateLiuNianTips()
                fragment.showContent()
            } else {
                val msg = resource.msg
                Toast.makeText(fragment.requireActivity(), msg, Toast.LENGTH_SHORT).show()
                fragment.dismissLoadingDialog()
            }
            // Runs after both outcomes, so the age label follows the newly checked period or year.
            fragment.clearCheckedState()
        }

        /**
         * Refreshes the case name, dates and zodiac for the given fragment.
         */
        @JvmStatic
        fun refreshSuiYunAdapters(fragment: CSSeniorInfoFragment) {
            fragment.updateCaseInfo()
        }

        /**
         * Runs the entry ad check on the given fragment.
         */
        @JvmStatic
        fun runAdCheck(fragment: CSSeniorInfoFragment) {
            fragment.checkAdOnEntry()
        }

        /**
         * Returns the fragment's mContext, which can be null.
         */
        @JvmStatic
        fun getFragmentContext(fragment: CSSeniorInfoFragment): Context? = fragment.mContext

        /**
         * Reapplies the section visibility and rebuilds the lists, which needs mModel to be
         * loaded.
         */
        @JvmStatic
        fun refreshLists(fragment: CSSeniorInfoFragment) {
            fragment.resetSelection()
        }

        /**
         * name and sex are stored under key_name and key_sex. initKotlinWidget reads the sex, and
         * the case-name code uses the name when the stored name is empty.
         */
        @JvmStatic
        fun newInstance(name: String, sex: String): AbstractFragment {
            val args = Bundle().apply {
                putString("key_name", name)
                putString("key_sex", sex)
            }
            return CSSeniorInfoFragment().apply { arguments = args }
        }
    }
}
