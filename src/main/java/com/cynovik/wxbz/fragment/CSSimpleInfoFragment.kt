/*
 * Shows the basic information of one BaZi case: name and dates, zodiac, solar terms and festivals,
 * the 称骨 weight, the 五行 bars, the four opinion values, the 司令 line and the birth-sky block.
 * initKotlinWidget reads the case model as JSON from the sp_name_cs_detail_data prefs store in a
 * coroutine and hands it to initModelUi, which assigns mModel and then fills each block. Until
 * that assignment, methods that read mModel must not run. Edits to the remark and the opinion
 * notes change mModel and save the same JSON key again, and EventBus events delivered on the main
 * thread apply changes made elsewhere. Views are mostly looked up through findCachedView, whose
 * cache is valid only for the current view hierarchy.
 */
package com.cynovik.wxbz.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import com.cynovik.wxbz.dialog.EditComposingRemarkDialog
import com.cynovik.wxbz.dialog.EditNameBottomDialog
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.util.SpanUtils
import app.main.module.util.PrefsStore as PreferenceStore
import app.bazi.common.util.ButtonStyler
import lib.common.core.util.SiLingTable as ZhiCangHelper
import appcore.feature.module.common.AdBaseActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.cynovik.wxbz.dialog.WuXingConfirmDialog
import com.cynovik.wxbz.dialog.WuXingCustomizeDialog
import app.main.module.util.PrefsStore
import common.base.core.util.bazi.ChengGuCalculator
import com.nlf.calendar.Solar as SolarDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.pFUaw8ĄpFUaw8നĄ
import kotlinx.coroutines.jQGEMXąjQGEMXதą
import androidx.appcompat.widget.SwitchCompat
import com.cynovik.wxbz.activity.ComposingDownloadActivity
import com.cynovik.wxbz.dialog.ReportDownloadDialog
import com.lxj.xpopup.XPopup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.cynovik.wxbz.view.FuncTipsVipView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.utils.GsonUtil
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import lib.common.core.util.VipTipsHelper
import app.main.module.util.DecimalUtil as MathUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.cynovik.wxbz.view.DualColorRatioProgressBar
import java.util.Locale
import android.widget.ProgressBar
import com.cynovik.wxbz.view.CelestialView
import android.widget.ImageView
import com.app.common.base.BaseFragment

/**
 * 排盘详情页 - 简易信息
 */
@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : AdBaseActivity() {

    /**
     * Read from the key_is_ba_zi_library argument in initKotlinWidget. When true,
     * updateBirthCelestial hides the birth-sky block.
     */
    var isBaZiLibrary = false
    /**
     * Set by setUserVisibleHint when a VIP user makes the screen visible before the two tip views
     * exist. onViewCreated then refreshes the tips once and clears it, and onDestroyView clears it
     * as well.
     */
    var needsVipRefresh = false

    val minClickInterval = 1000

    /**
     * When false, the remark is clipped to one line and the toggle reads 查看更多. Saving a new remark
     * always resets it to false.
     */
    var remarkExpanded = false

    val refreshDelayMillis = 800L

    /**
     * Reading mModel before it is assigned throws.
     * mModel must be assigned before any event arrives, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mModel: CSBasicModel
    /**
     * Each field keeps the latest animator for one bar, so animateBars can pause a run that is
     * still going before it starts the next one. Each call replaces the stored instance.
     */
    var earthAnimator: ObjectAnimator? = null
    var woodAnimator: ObjectAnimator? = null
    var goldAnimator: ObjectAnimator? = null
    var fireAnimator: ObjectAnimator? = null
    var moonAnimator: ObjectAnimator? = null
    private var waterAnimator: ObjectAnimator? = null

    // 进度条满格刻度
    private val progressScale: Int = 10           // 进度条细分精度
    /**
     * The same duration is used by all five bar animators in animateBars.
     */
    private val animDuration: Long = 800L

    // Piece 7 names mModel otherwise.
    private val model: CSBasicModel get() = mModel

    /**
     * Maps view ids to views already found by findCachedView. The entries point into the current
     * view hierarchy only, which is why onDestroyView clears the map.
     */
    private val viewCache = hashMapOf<Int, View>()

    /**
     * 可见时刷新旺衰、格局、喜忌的显示，备注为空时显示原值
     */
    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        // mModel is filled asynchronously by initKotlinWidget, so a visibility change can come
        // first. The isInitialized check skips the refresh in that case.
        if (isVisibleToUser && this::mModel.isInitialized) {
            Log.d("tvShuaiWangValue1", "onEvent: " + mModel.baZiOpinion.noteWangSuai)
            view?.findViewById<TextView>(R.id.tvShuaiWangValue)?.let {
                // A manual note takes priority over the computed value. An empty note, for example
                // one that was cleared, shows the computed wangSuai again. The three blocks below
                // follow the same rule.
                it.text = mModel.baZiOpinion.noteWangSuai.ifEmpty { mModel.baZiOpinion.wangSuai }
            }

            view?.findViewById<TextView>(R.id.tvGeJuValue)?.let {
                it.text = mModel.baZiOpinion.noteGeJu.ifEmpty { mModel.baZiOpinion.geJu }
            }

            view?.findViewById<TextView>(R.id.tvXiValue)?.let {
                it.text = mModel.baZiOpinion.noteXi.ifEmpty { mModel.baZiOpinion.xi }
            }

            view?.findViewById<TextView>(R.id.tvJiValue)?.let {
                it.text = mModel.baZiOpinion.noteJi.ifEmpty { mModel.baZiOpinion.ji }
            }
        }
    }

    fun refreshSiLingInfo() {
        // Two settings in the sp_name_constant store drive this line: an on/off switch that
        // defaults to on, and a set id that defaults to 1.
        val nameSP = PreferenceStore(mContext, "sp_name_constant")
        if (nameSP?.getBoolean2("key_switch_si_ling_set", true) == true) {
            val siLingSetID: Int = nameSP.getInt2("key_si_ling_set_id", 1)
            val diffDaysByLunar = mModel.baZi.diffDaysByLunar
            // 当月地支
            val diZhiMonth: String = mModel.baZi.diZhiMonth
            // The description depends on the chosen set, the month branch and diffDaysByLunar. A
            // null or empty result hides the line.
            val siLingDesc = ZhiCangHelper.getSiLingDesc(siLingSetID, diZhiMonth, diffDaysByLunar)
            if (!TextUtils.isEmpty(siLingDesc)) {
                // The element text for the description is appended after it, so the line reads
                // 人元司令分野：<desc><element>用事.
                val chars = ButtonStyler.getStemOrBranchElement(siLingDesc!!)
                val spanUtils = SpanUtils()
                spanUtils.append("人元司令分野：")
                spanUtils.append(siLingDesc)
                spanUtils.append(chars)
                spanUtils.append("用事")
                view?.findViewById<TextView>(R.id.tvSiLing)?.text = spanUtils.build()
                view?.findViewById<TextView>(R.id.tvSiLing)?.visibility =
                    View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tvSiLing)?.visibility =
                    View.GONE
            }
        } else {
            // With the switch off the line is hidden. refreshWuXingVisibility calls this method
            // after making tvSiLing visible, so these GONE branches decide the final state.
            view?.findViewById<TextView>(R.id.tvSiLing)?.visibility =
                View.GONE
        }
    }

    /**
     * 更新排盘备注
     */
    fun refreshComposingRemark() {
        // An empty remark shows 暂无备注 in place of the text.
        val sbRemarkDesc =
            StringBuilder(
                "排盘备注：" + mModel.baZiUserCase.caseRemark.ifEmpty { "暂无备注" }
            )

        // The expand toggle only does something when there is a real remark, so it is hidden when
        // caseRemark is empty.
        requireView().findViewById<TextView>(R.id.tvExpandRemark).apply {
            visibility =
                if (mModel.baZiUserCase.caseRemark.isNotEmpty()) View.VISIBLE else View.GONE
        }
        val toggleText =
            if (remarkExpanded) "收起备注" else "查看更多"
        view?.findViewById<TextView>(R.id.tvExpandRemark)?.apply {
            text = toggleText
        }
        requireView().findViewById<TextView>(R.id.tvExpandRemark).apply {
            // OR keeps the flags that are already set, so calling this method again changes
            // nothing.
            paintFlags =
                paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        view?.findViewById<TextView>(R.id.tv_composing_desc)?.apply {
            text = sbRemarkDesc
        }

        view?.findViewById<TextView>(R.id.tv_composing_desc)?.apply {
            // The collapsed state clips the remark to one line. The expanded state removes the
            // limit.
            maxLines = if (remarkExpanded) Int.MAX_VALUE else 1
        }
    }

    //region  ComposingRemark

    fun showEditComposingRemarkDialog() {
        // The dialog gets the case id, the case name and the current remark. Its callback receives
        // the edited remark.
        EditComposingRemarkDialog(
            mActivity,
            mModel.baZiUserCase.id,
            mModel.baZiUserCase.caseName,
            mModel.baZiUserCase.caseRemark.ifEmpty {
                ""
            }
        ) { remark ->
            mModel.baZiUserCase.caseRemark = remark
            // Each save starts collapsed, so the one-line preview shows the new text.
            remarkExpanded = false
            // Saves the whole model as JSON under the same prefs key that initKotlinWidget reads.
            // The edit therefore survives the screen being rebuilt.
            PrefsStore(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", GsonUtil.toJson(mModel))
            refreshComposingRemark()
            // Tag 100013 sends the updated user case to other EventBus subscribers. doEvent here
            // has no branch for that tag.
            EventBus.getDefault().post(EventBusBean(100013, mModel.baZiUserCase))
        }.show()
    }

    //endregion

    // 修改案例名称
    fun editCaseName() {
        val caseId = mModel.baZiUserCase.id
        // An id of 0 or below marks a case that was never saved. There is nothing to rename, so
        // only a toast is shown.
        if (caseId <= 0) {
            Toast.makeText(requireActivity(), "非保存案例，不支持修改名字", Toast.LENGTH_SHORT).show()
            return
        }

        // Prefills the dialog with the name currently shown, or an empty string when the view is
        // gone.
        val currentName = view?.findViewById<TextView>(R.id.tvCaseName)?.text?.toString() ?: ""
        // The rename is handed to ComposingStickDetailTabActivity.updateCaseName. This method
        // changes no views itself, and any other host only shows a failure toast. doEvent's 100036
        // branch is where the name views get updated.
        EditNameBottomDialog(
            mActivity,
            "修改案例名称",
            currentName
        ) { newName ->
            if (mActivity is ComposingStickDetailTabActivity) {
                (mActivity as ComposingStickDetailTabActivity).updateCaseName(caseId, newName)
            } else {
                Toast.makeText(requireActivity(), "修改失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }.show()
    }

    // 切换显示图标的选中状态后刷新显示
    fun onIconVisibleClick(view: View) {
        // The selected state of iconVisible1 is the only record of whether personal details are
        // shown. refreshDisplay reads it right after the toggle.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected =
            !requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected
        refreshDisplay()
    }

    fun onSwitchCheckedChange(button: CompoundButton, isChecked: Boolean) {
        // Both arguments are ignored. applySwitchState reads the checked state back from the
        // switch view.
        applySwitchState()
    }

    override fun initKotlinWidget() {
        // Missing arguments count as false.
        isBaZiLibrary = arguments?.getBoolean("key_is_ba_zi_library") ?: false
        // The stored model is read and parsed off the calling thread on one dispatcher, and
        // initModelUi runs after switching to another. loadData below runs right away without
        // waiting for this coroutine.
        lifecycleScope.launch(Dispatchers.pFUaw8ĄpFUaw8നĄ()) {
            val sp = PrefsStore(mContext, "sp_name_cs_detail_data")
            val json = sp.getString("key_composing_stick_model", "")
            val innerModel = Gson().fromJson(json, CSBasicModel::class.java)
            withContext(Dispatchers.jQGEMXąjQGEMXதą()) {
                initModelUi(innerModel)
            }
        }
        // 加载数据
        loadData()
    }
    /**
     * 展示称骨信息
     */
    fun showChengGu() {
        // A missing year stem or branch, or a missing lunar month, day or hour, makes the weight
        // impossible to compute. The same holds for a month given as '*'. In these cases the block
        // is hidden and nothing is calculated.
        with(mModel.baZi){
            if (TextUtils.isEmpty(tianGanYear)
                ||TextUtils.isEmpty(diZhiYear)
                ||TextUtils.isEmpty(nongLiMonth)
                ||TextUtils.equals(nongLiMonth, "*")
                ||TextUtils.isEmpty(nongLiDay)
                ||TextUtils.isEmpty(nongLiHour)){
                view?.findViewById<ConstraintLayout>(R.id.viewGuZhong)?.let{
                    it.visibility = View.GONE
                }
                return
            }
        }
        try {
            // An empty year falls back to a fixed year. A year that is not numeric throws and ends
            // in the catch below.
            val year = if(TextUtils.isEmpty(mModel.baZi.year)) 2026 else mModel.baZi.year.toInt()
            val solar = SolarDate(year, mModel.baZi.month, mModel.baZi.day)
            // The lunar date comes from the lunar-java Solar type, and only its eight-char sect is
            // passed on.
            val lunar = solar.lunar

            val yearGanZhi = "${mModel.baZi.tianGanYear}${mModel.baZi.diZhiYear}"
            // The year pillar is the stem and branch joined, e.g. 甲 + 子 gives 甲子. The lunar month,
            // day and hour, the case's sex and the sect are passed along with it.
            val resultMap =  ChengGuCalculator.calculate(yearGanZhi, mModel.baZi.nongLiMonth, mModel.baZi.nongLiDay, mModel.baZi.nongLiHour, true, mModel.baZiUserCase.sex, lunar.eightChar.sect)
            view?.findViewById<TextView>(R.id.tvChengGuContent)?.let{
                val zhong = resultMap["zhong"]
                val desc =  resultMap["desc"]
                // The text reads 重量  <zhong> on one line and desc on the next, both taken from the
                // result map by key.
                it.text = StringBuilder().apply {
                    append("重量  ")
                    append(zhong)
                    append("\n")
                    append(desc)
                }.toString()
            }
            // The block is shown only after its text is set. On any exception it keeps whatever
            // visibility it had before.
            view?.findViewById<ConstraintLayout>(R.id.viewGuZhong)?.let{
                it.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 展示格局修改
     */
    fun setGeJuValue(){
        // Only saved cases can change their 格局. For other cases the tap does nothing.
        if(!mModel.isSaveCase) return
        val context = mContext
        // Type 1 opens the 格局 editor. Types 0, 2 and 3 are used by the 衰旺, 喜 and 忌 editors, which
        // match the keys doEvent reads from the 100012 map.
        val dialog = WuXingCustomizeDialog(context, 1, mModel.baZiOpinion.geJu, mModel.baZiOpinion.noteGeJu) {
            val stringBuilder: StringBuilder = StringBuilder("更换格局后，此次展示格局为：")
            // An empty pick means going back to the computed 格局, so the message names that value.
            val geJu = it.ifEmpty {
                mModel.baZiOpinion.geJu
            }
            stringBuilder.append(geJu)
            stringBuilder.append("，重新排盘后将会按照系统计算进行格局展示，断事笔记也会根据您的选择修改。请确认是否修改？")
            // GeJuConfirmAction gets this screen and the raw pick, whether it is empty or not.
            val confirmDialog = WuXingConfirmDialog(mContext, stringBuilder.toString(), GeJuConfirmAction(this, it))
            confirmDialog.show()
        }
        dialog.show()
    }

    /**
     * EventBus delivers on the main thread, so each branch can update views directly. Tags with no
     * branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event : EventBusBean) {
        when(event.tag){
            100012 -> {
                if (event.object1 != null && event.object1 is HashMap<*, *>) {
                    // 键：0 旺衰、1 格局、2 喜、3 忌
                    val map = event.object1 as HashMap<Int, String>
                    // An empty map changes nothing.
                    if(map.keys.isNullOrEmpty()){
                        return
                    }
                    // Each key that is present gets three steps: its note is stored, the model is
                    // saved as JSON, and the cached view is redrawn. A null value becomes an empty
                    // note, which shows the computed text again. Keys outside 0..3 are skipped.
                    for (tag in map.keys) {
                        when(tag){
                            0 -> {
                                mModel.baZiOpinion.noteWangSuai = map[tag] ?: ""
                                (findCachedView(R.id.tvShuaiWangValue) as TextView?)?.run {
                                    text = mModel.baZiOpinion.noteWangSuai.ifEmpty { mModel.baZiOpinion.wangSuai }
                                }
                                PrefsStore(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", GsonUtil.toJson(mModel))
                            }
                            1 -> {
                                mModel.baZiOpinion.noteGeJu = map[tag] ?: ""
                                PrefsStore(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", GsonUtil.toJson(mModel))
                                (findCachedView(R.id.tvGeJuValue) as TextView?)?.run {
                                    text = mModel.baZiOpinion.noteGeJu.ifEmpty { mModel.baZiOpinion.geJu }
                                }
                            }
                            2 -> {
                                mModel.baZiOpinion.noteXi = map[tag] ?: ""
                                PrefsStore(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", GsonUtil.toJson(mModel))
                                (findCachedView(R.id.tvXiValue) as TextView?)?.run {
                                    text = mModel.baZiOpinion.noteXi.ifEmpty { mModel.baZiOpinion.xi }
                                }
                            }
                            3 -> {
                                mModel.baZiOpinion.noteJi = map[tag] ?: ""
                                PrefsStore(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", GsonUtil.toJson(mModel))
                                (findCachedView(R.id.tvJiValue) as TextView?)?.run {
                                    text = mModel.baZiOpinion.noteJi.ifEmpty { mModel.baZiOpinion.ji }
                                }
                            }
                        }
                    }
                }
            }
            100018 -> {
                // Tag 100018 redraws the basic case information from the current mModel.
                showCaseInfo()
            }
            100036 -> {
                // Tag 100036 carries the new case name as a String. Both the title and the 姓名 line
                // are updated, but only in memory; nothing is saved to prefs here.
                mModel.baZiUserCase.caseName = event.object1 as String
                (findCachedView(R.id.tvCaseName) as TextView).run {
                    text = mModel.baZiUserCase.caseName
                }
                (findCachedView(R.id.tvName) as TextView?)?.run {
                    text = "姓名："+mModel.baZiUserCase.caseName
                }
            }
            99996 -> {
                // Tag 99996 redraws both VIP tips.
                refreshVipUnlockViews()
            }
        }
    }

    /** 刷新两个功能区的 VIP 解锁提示 */
    fun refreshVipUnlockViews() {
        (findCachedView(R.id.viewVipUnlock) as FuncTipsVipView?)?.run {
            // Each tip is tied to its own function: 五行智能 for the first tip and the celestial view
            // for the second.
            VipTipsHelper.showVipTips(this, FuncEnum.FUNC_WU_XING_ZHI_NENG)
        }
        (findCachedView(R.id.viewVipUnlock2) as FuncTipsVipView?)?.run {
            VipTipsHelper.showVipTips(this, FuncEnum.FUNC_CELESTIAL_VIEW)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // Only a user event that leaves the session as VIP triggers a redraw. Any other user event
        // is ignored.
        if (UserSession.instance.isVip) {
            refreshVipUnlockViews()
        }
    }

    /** 按功能开关刷新五行等模块的可见性 */
    fun refreshWuXingVisibility() {
        // One global switch controls the 五行 title and content, the birth-sky block and the 司令
        // line. 二十八星宿 and 六十四卦 are checked separately, with the VIP level included.
        val funcOn = FuncSwitchUtils.isFuncSwitchOn()
        (findCachedView(R.id.viewWuXingTitle) as LinearLayout?)?.visibility = if (funcOn) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewWuXingContent) as ConstraintLayout?)?.visibility = if (funcOn) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewBirthCelestial) as ConstraintLayout?)?.visibility = if (funcOn) View.VISIBLE else View.GONE
        (findCachedView(R.id.tvSiLing) as TextView?)?.visibility = if (funcOn) View.VISIBLE else View.GONE
        // 二十八星宿 / 六十四卦由各自的功能开关控制
        (findCachedView(R.id.view28Star) as LinearLayout?)?.visibility =
            if (FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_XING_XIU, checkVipLevel = true)) View.VISIBLE else View.GONE
        (findCachedView(R.id.view64Trigram) as LinearLayout?)?.visibility =
            if (FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_LIU_SHI_SI_GUA, checkVipLevel = true)) View.VISIBLE else View.GONE
        // Content is rebuilt only when the switch is on. The order matters for tvSiLing, because
        // refreshSiLingInfo may hide again what was just made visible. animateBars(0) draws the
        // bars in energy mode.
        if (funcOn) {
            refreshSiLingInfo()
            animateBars(0)
            bindOpinionViews()
            showCaseInfo()
            updateBirthCelestial()
        }
    }

    fun setDeLingText(textView: TextView?, dingTiShenYingNode: String) {
        // An empty node hides the whole 得令 container, not just the text view.
        if(dingTiShenYingNode.isEmpty()){
            findCachedView(R.id.viewDeLing)?.visibility = View.GONE
            return
        }
        try{
            // The background color is taken from the element of the first character. If the color
            // lookup throws, the container is hidden as well.
            textView?.text = (dingTiShenYingNode)
            // 以首字对应的颜色作为背景
            textView?.setBackgroundColor(ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(dingTiShenYingNode.substring(0,1))))

        }catch (e : Exception){
            findCachedView(R.id.viewDeLing)?.visibility = View.GONE
            e.printStackTrace()
        }
    }

    fun initWuXingTab() {
        // Tab positions 0, 1 and 2 are passed straight to animateBars as its mode, so the labels
        // must stay in this order.
        view?.findViewById<SegmentTabLayout>(R.id.tabLayoutWuXing)?.setTabData(arrayOf("五行能量", "五行个数", "藏干数"))
        view?.findViewById<SegmentTabLayout>(R.id.tabLayoutWuXing)?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                animateBars(position)
            }

            // Reselecting the current tab does nothing.
            override fun onTabReselect(position: Int) {}
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached to each newly created view, because the views are recreated along
        // with the hierarchy.
        initListeners(view)
        // Applies a VIP refresh that setUserVisibleHint asked for before the tip views existed.
        if (needsVipRefresh) {
            refreshVipUnlockViews()
            needsVipRefresh = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        needsVipRefresh = false
        // Views cached for the old hierarchy must not be returned after it is destroyed. The next
        // findCachedView call looks them up again.
        clearViewCache()
    }

    /** Joins the edit buttons and term explanations of the page to their listeners. */
    fun initListeners(root: View) {
        // Renaming uses a plain lambda. The other edit and explanation targets use listener
        // classes built from the view, the fixed value 400L and this screen.
        root.findViewById<View>(R.id.ivEditCaseName).setOnClickListener { editCaseName() }
        root.findViewById<View>(R.id.iVEditAddress).let { it.setOnClickListener(CSSimpleInfoClickListener2(it, 400L, this)) }
        root.findViewById<View>(R.id.iVEditLunarDate).let { it.setOnClickListener(CSSimpleInfoClickListener3(it, 400L, this)) }
        root.findViewById<View>(R.id.tvApparentSolarTime).let { it.setOnClickListener(CSSimpleInfoClickListener4(it, 400L, this)) }
        root.findViewById<View>(R.id.tvZodiac).let { it.setOnClickListener(CSSimpleInfoClickListener5(it, 400L, this)) }
        root.findViewById<View>(R.id.tvExpandRemark).let { it.setOnClickListener(CSSimpleInfoClickListener6(it, 400L, this)) }
        root.findViewById<View>(R.id.tvSiLing).let { it.setOnClickListener(CSSimpleInfoClickListener7(it, 400L, this)) }
        root.findViewById<View>(R.id.tvSex).let { it.setOnClickListener(SimpleInfoClickListener13(it, 400L, this)) }
        root.findViewById<View>(R.id.tvWuXingTitle).let { it.setOnClickListener(SimpleInfoClickListener11(it, 400L, this)) }
        root.findViewById<View>(R.id.icon_tip_wu_xing).let { it.setOnClickListener(SimpleInfoClickListener12(it, 400L, this)) }
        // The four opinion values open their editors. Each editor returns at once for cases that
        // are not saved.
        root.findViewById<View>(R.id.tvShuaiWangValue).setOnClickListener { showWangSuaiDialog() }
        root.findViewById<View>(R.id.tvGeJuValue).setOnClickListener { setGeJuValue() }
        root.findViewById<View>(R.id.tvXiValue).setOnClickListener { setXiValue() }
        root.findViewById<View>(R.id.tvJiValue).setOnClickListener { setJiValue() }
        root.findViewById<View>(R.id.ivEditComposingDesc).setOnClickListener { showEditComposingRemarkDialog() }
        root.findViewById<View>(R.id.iconVisible1).setOnClickListener { onIconVisibleClick(it) }
        // The 闰月 switch only controls the visibility of tvRunYueDesc, through applySwitchState.
        root.findViewById<CompoundButton>(R.id.switchRunYue).setOnCheckedChangeListener { b, checked -> onSwitchCheckedChange(b, checked) }
    }

    // 格式化时柱字符串（包含时间）
    fun formatPillarWithTime(solarDate: SolarDate): String {
        // Joins the hour pillar with a zero-padded clock time. For example, hour 8 and minute 5
        // give '<pillar> 08:05'.
        val shiZhu = solarDate.lunar.timeInGanZhi
        val shiTime =String.format(Locale.CHINA, "%02d:%02d", solarDate.hour, solarDate.minute)
        return "$shiZhu $shiTime"
    }

    // 设置五行文字和颜色
    fun setWuXingText(textView: TextView, name: String) {
        textView.text = name
        // The color resource is chosen by passing the same text to getElementColorRes.
        textView.setTextColor(ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(name)))
    }

    /** 更换喜用神 */
    fun setXiValue() {
        // Type 2 opens the 喜用神 editor. Cases that are not saved get no editor.
        if (!mModel.isSaveCase) return
        WuXingCustomizeDialog(mContext, 2, mModel.baZiOpinion.xi, mModel.baZiOpinion.noteXi) { result ->
            // Saved with the case; on success event 100012 sets noteXi (an empty result falls back
            // to the computed xi).
            WuXingConfirmDialog(
                mContext,
                "更换喜用神后，此次展示喜用神为：${result.ifEmpty { mModel.baZiOpinion.xi }}，重新排盘后将会按照系统计算进行喜用神展示，断事笔记也会根据您的选择修改。请确认是否修改？",
                SaveXiRemarkAction(this, result)
            ).show()
        }.show()
    }

    /** 更换忌用神 */
    fun setJiValue() {
        // Reuses SaveXiRemarkAction with the field name noteJi and the key 3, which is the key
        // doEvent applies to noteJi.
        if (!mModel.isSaveCase) return
        WuXingCustomizeDialog(mContext, 3, mModel.baZiOpinion.ji, mModel.baZiOpinion.noteJi) { result ->
            WuXingConfirmDialog(
                mContext,
                "更换忌用神后，此次展示忌用神为：${result.ifEmpty { mModel.baZiOpinion.ji }}，重新排盘后将会按照系统计算进行忌用神展示，断事笔记也会根据您的选择修改。请确认是否修改？",
                SaveXiRemarkAction(this, result, "noteJi", 3)
            ).show()
        }.show()
    }

    fun bindOpinionViews() {
        // 日柱和阴阳直接设置
        view?.findViewById<TextView>(R.id.tvRiZhuValue)?.text = mModel.baZiOpinion.riZhu
        view?.findViewById<TextView>(R.id.tvYinYangValue)?.text = mModel.baZiOpinion.yinYang

        // 设置旺衰、格局、喜用神、忌用神（优先显示手动更改内容）
        view?.findViewById<TextView>(R.id.tvShuaiWangValue)?.text =
            mModel.baZiOpinion.noteWangSuai.ifEmpty { mModel.baZiOpinion.wangSuai }
        view?.findViewById<TextView>(R.id.tvGeJuValue)?.text =
            mModel.baZiOpinion.noteGeJu.ifEmpty { mModel.baZiOpinion.geJu }
        view?.findViewById<TextView>(R.id.tvXiValue)?.text =
            mModel.baZiOpinion.noteXi.ifEmpty { mModel.baZiOpinion.xi }
        view?.findViewById<TextView>(R.id.tvJiValue)?.text =
            mModel.baZiOpinion.noteJi.ifEmpty { mModel.baZiOpinion.ji }

        // 仅保存的命例显示下划线
        if (mModel.isSaveCase) {
            view?.findViewById<TextView>(R.id.tvShuaiWangValue)?.let {
                 it.paintFlags =  Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            view?.findViewById<TextView>(R.id.tvGeJuValue)?.let {
                 it.paintFlags =  Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            view?.findViewById<TextView>(R.id.tvXiValue)?.let {
                 it.paintFlags =  Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            view?.findViewById<TextView>(R.id.tvJiValue)?.let {
                 it.paintFlags =  Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
        }

        // 计算并显示同党比例
        try {
            // Both values are converted to Int. A value that fails to convert ends in the catch,
            // which sets the bar to 0 and 0 and leaves the percentage labels as they were.
            val accomplicePercent = mModel.baZiOpinion.accomplice.toInt()
            val differentAccomplicePercent = mModel.baZiOpinion.differentAccomplice.toInt()

            // 转换为比例来计算百分比
            val total = (accomplicePercent + differentAccomplicePercent).toDouble()
            // Each side is its share of the sum, times 100. For example, 3 and 1 give a total of
            // 4, so 0.75 becomes 75% and 0.25 becomes 25%.
            val accompliceRatio = MathUtils.multiply2(accomplicePercent / total, 100.0, 0).toInt()
            val differentYiRatio = MathUtils.multiply2(differentAccomplicePercent / total, 100.0, 0).toInt()

            // 显示同党、异党百分比
            view?.findViewById<TextView>(R.id.tvTongDangPercent)?.text = "同党 ${accompliceRatio}%"
            // The dual bar below is given the raw values, not the percentages.
            view?.findViewById<TextView>(R.id.tvYiDangPercent)?.text = "异党 ${differentYiRatio}%"

            // 更新进度条
            view?.findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystem)?.setRatios(
                mModel.baZiOpinion.accomplice.toInt(),
                mModel.baZiOpinion.differentAccomplice.toInt()
            )
        } catch (e: Exception) {
            // 如果计算失败，进度条显示默认值
            view?.findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystem)?.setRatios(0, 0)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only VIP users need the tips redrawn. The view check is needed because this hint can
        // arrive before the view hierarchy exists.
        if (isVisibleToUser && UserSession.instance.isVip) {
            // 检查视图是否已准备好
            if (view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlock) != null &&
                view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlock2) != null) {
                refreshVipUnlockViews()
            } else {
                // 视图还未创建，标记需要在 onViewCreated 后刷新
                needsVipRefresh = true
            }
        }
    }

    /**
     * 按显示模式刷新五行数值标签，并把进度条动画到对应的值。
     */
    fun animateBars(mode: Int) {
        // If any bar is missing, for example before the view exists, nothing is drawn and the
        // value labels keep their text.
        if (findCachedView(R.id.progressBarGold) == null) return
        if (findCachedView(R.id.progressBarWood) == null) return
        if (findCachedView(R.id.progressBarWater) == null) return
        if (findCachedView(R.id.progressBarFire) == null) return
        if (findCachedView(R.id.progressBarEarth) == null) return

        // 暂停正在运行的动画。
        listOf(goldAnimator, woodAnimator, waterAnimator, fireAnimator, earthAnimator).forEach { anim ->
            if (anim != null && anim.isRunning) {
                // Pausing stops the old run from writing progress while the new animator starts.
                // The stored field is then overwritten below.
                anim.pause()
            }
        }

        val gp = findCachedView(R.id.progressBarGold) as ProgressBar
        val wp = findCachedView(R.id.progressBarWood) as ProgressBar
        val sp = findCachedView(R.id.progressBarWater) as ProgressBar
        val fp = findCachedView(R.id.progressBarFire) as ProgressBar
        val ep = findCachedView(R.id.progressBarEarth) as ProgressBar

        // The start point is the current fill as a fraction of the old max, read before the mode
        // changes max, so each bar keeps its visual position. For example, 300 of 1000 is 0.3, and
        // with a new max of 80 the run starts at 24. A max of 0 gives -1, which starts the run
        // from a full bar.
        val fromGold = if (gp.max > 0) gp.progress.toFloat() / gp.max else -1f
        val fromWood = if (wp.max > 0) wp.progress.toFloat() / wp.max else -1f
        val fromWater = if (sp.max > 0) sp.progress.toFloat() / sp.max else -1f
        val fromFire = if (fp.max > 0) fp.progress.toFloat() / fp.max else -1f
        val fromEarth = if (ep.max > 0) ep.progress.toFloat() / ep.max else -1f

        // Holds the five target values in the mode's own units, before they are multiplied by
        // progressScale.
        data class BarInfo(
            val gold: Int,
            val wood: Int,
            val water: Int,
            val fire: Int,
            val earth: Int
        )
        // Any mode other than 0, 1 or 2 leaves the labels and max values alone and animates every
        // bar to 0.
        val info = when (mode) {
            /**
             * Mode 0 shows energies in percent. The max is 100 × progressScale = 1000, so 37%
             * targets progress 370.
             */
            0 -> {
                (findCachedView(R.id.tvGoldValue) as TextView?)?.text = "${mModel.baZiOpinion.jingEnergy}% ${mModel.baZiOpinion.jingName}"
                (findCachedView(R.id.tvWoodValue) as TextView?)?.text = "${mModel.baZiOpinion.muEnergy}% ${mModel.baZiOpinion.muName}"
                (findCachedView(R.id.tvWaterValue) as TextView?)?.text = "${mModel.baZiOpinion.shuiEnergy}% ${mModel.baZiOpinion.shuiName}"
                (findCachedView(R.id.tvFireValue) as TextView?)?.text = "${mModel.baZiOpinion.huoEnergy}% ${mModel.baZiOpinion.huoName}"
                (findCachedView(R.id.tvEarthValue) as TextView?)?.text = "${mModel.baZiOpinion.tuEnergy}% ${mModel.baZiOpinion.tuName}"
                (findCachedView(R.id.progressBarGold) as ProgressBar?)?.max = 100 * progressScale
                (findCachedView(R.id.progressBarWood) as ProgressBar?)?.max = 100 * progressScale
                (findCachedView(R.id.progressBarWater) as ProgressBar?)?.max = 100 * progressScale
                (findCachedView(R.id.progressBarFire) as ProgressBar?)?.max = 100 * progressScale
                (findCachedView(R.id.progressBarEarth) as ProgressBar?)?.max = 100 * progressScale
                BarInfo(
                    mModel.baZiOpinion.jingEnergy,
                    mModel.baZiOpinion.muEnergy,
                    mModel.baZiOpinion.shuiEnergy,
                    mModel.baZiOpinion.huoEnergy,
                    mModel.baZiOpinion.tuEnergy
                )
            }
            /**
             * Mode 1 shows element counts on a scale of 8 × progressScale = 80, so a count of 2
             * targets 20.
             */
            1 -> {
                (findCachedView(R.id.tvGoldValue) as TextView?)?.text = "${mModel.baZiOpinion.jingCount}个 ${mModel.baZiOpinion.jingName}"
                (findCachedView(R.id.tvWoodValue) as TextView?)?.text = "${mModel.baZiOpinion.muCount}个 ${mModel.baZiOpinion.muName}"
                (findCachedView(R.id.tvWaterValue) as TextView?)?.text = "${mModel.baZiOpinion.shuiCount}个 ${mModel.baZiOpinion.shuiName}"
                (findCachedView(R.id.tvFireValue) as TextView?)?.text = "${mModel.baZiOpinion.huoCount}个 ${mModel.baZiOpinion.huoName}"
                (findCachedView(R.id.tvEarthValue) as TextView?)?.text = "${mModel.baZiOpinion.tuCount}个 ${mModel.baZiOpinion.tuName}"
                (findCachedView(R.id.progressBarGold) as ProgressBar?)?.max = 8 * progressScale
                (findCachedView(R.id.progressBarWood) as ProgressBar?)?.max = 8 * progressScale
                (findCachedView(R.id.progressBarWater) as ProgressBar?)?.max = 8 * progressScale
                (findCachedView(R.id.progressBarFire) as ProgressBar?)?.max = 8 * progressScale
                (findCachedView(R.id.progressBarEarth) as ProgressBar?)?.max = 8 * progressScale
                BarInfo(
                    mModel.baZiOpinion.jingCount,
                    mModel.baZiOpinion.muCount,
                    mModel.baZiOpinion.shuiCount,
                    mModel.baZiOpinion.huoCount,
                    mModel.baZiOpinion.tuCount
                )
            }
            /**
             * Mode 2 shows hidden-stem counts on a scale of progressScale × cangGanTotal. With a
             * total of 12 and a count of 3, the target is 30 of 120.
             */
            2 -> {
                (findCachedView(R.id.tvGoldValue) as TextView?)?.text = "${mModel.baZiOpinion.jingCangGanCount}个 ${mModel.baZiOpinion.jingName}"
                (findCachedView(R.id.tvWoodValue) as TextView?)?.text = "${mModel.baZiOpinion.muCangGanCount}个 ${mModel.baZiOpinion.muName}"
                (findCachedView(R.id.tvWaterValue) as TextView?)?.text = "${mModel.baZiOpinion.shuiCangGanCount}个 ${mModel.baZiOpinion.shuiName}"
                (findCachedView(R.id.tvFireValue) as TextView?)?.text = "${mModel.baZiOpinion.huoCangGanCount}个 ${mModel.baZiOpinion.huoName}"
                (findCachedView(R.id.tvEarthValue) as TextView?)?.text = "${mModel.baZiOpinion.tuCangGanCount}个 ${mModel.baZiOpinion.tuName}"
                // 出错时，已取到的值保留，其余为 0
                var gold = 0
                var wood = 0
                var water = 0
                var fire = 0
                var earth = 0
                try {
                    val total = mModel.baZiOpinion.cangGanTotal
                    (findCachedView(R.id.progressBarGold) as ProgressBar?)?.max = progressScale * total
                    (findCachedView(R.id.progressBarWood) as ProgressBar?)?.max = progressScale * total
                    (findCachedView(R.id.progressBarWater) as ProgressBar?)?.max = progressScale * total
                    (findCachedView(R.id.progressBarFire) as ProgressBar?)?.max = progressScale * total
                    (findCachedView(R.id.progressBarEarth) as ProgressBar?)?.max = total * progressScale
                    gold = mModel.baZiOpinion.jingCangGanCount
                    wood = mModel.baZiOpinion.muCangGanCount
                    water = mModel.baZiOpinion.shuiCangGanCount
                    fire = mModel.baZiOpinion.huoCangGanCount
                    earth = mModel.baZiOpinion.tuCangGanCount
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                BarInfo(gold, wood, water, fire, earth)
            }
            else -> BarInfo(0, 0, 0, 0, 0)
        }

        // ofInt drives the bar's progress property from the start point to value × progressScale,
        // over animDuration.
        goldAnimator = ObjectAnimator.ofInt(
            gp, "progress",
            if (fromGold < 0f) gp.max else (fromGold * gp.max).toInt(),
            info.gold * progressScale
        ).apply { duration = animDuration; start() }

        woodAnimator = ObjectAnimator.ofInt(
            wp, "progress",
            if (fromWood < 0f) wp.max else (fromWood * wp.max).toInt(),
            info.wood * progressScale
        ).apply { duration = animDuration; start() }

        waterAnimator = ObjectAnimator.ofInt(
            sp, "progress",
            if (fromWater < 0f) sp.max else (fromWater * sp.max).toInt(),
            info.water * progressScale
        ).apply { duration = animDuration; start() }

        fireAnimator = ObjectAnimator.ofInt(
            fp, "progress",
            if (fromFire < 0f) fp.max else (fromFire * fp.max).toInt(),
            info.fire * progressScale
        ).apply { duration = animDuration; start() }

        earthAnimator = ObjectAnimator.ofInt(
            ep, "progress",
            if (fromEarth < 0f) ep.max else (fromEarth * ep.max).toInt(),
            info.earth * progressScale
        ).apply { duration = animDuration; start() }
    }

    fun showWangSuaiDialog() {
        // As with the other editors, only saved cases open it.
        if (!model.isSaveCase){
            return
        }
        val wangSuai = (model.baZiOpinion.wangSuai)
        val noteWangSuai = (model.baZiOpinion.noteWangSuai)
        // Type 0 opens the 衰旺 editor. It gets both the computed value and the current note.
        WuXingCustomizeDialog(mContext, 0, wangSuai, noteWangSuai) { result: String ->
            // 选择后再次确认；未选择时提示当前的衰旺
            val message = "更换衰旺后，此次展示衰旺为：${if (result.isEmpty()) model.baZiOpinion.wangSuai else result}，重新排盘后将会按照系统计算进行衰旺展示，断事笔记也会根据您的选择修改。请确认是否修改？"
            // SaveShuaiWangRemarkAction gets this screen and the raw result, whether it is empty
            // or not.
            WuXingConfirmDialog(mContext, message, SaveShuaiWangRemarkAction(this, result)).show()
        }
            .show()
    }

    /**
     * 刷新出生天象视图
     */
    fun updateBirthCelestial() {
        // Does nothing until the view hierarchy exists.
        if (view?.findViewById<ConstraintLayout>(R.id.viewBirthCelestial) == null) return
        // isBaZiLibrary 为 true 或出生日期不完整时隐藏
        if (isBaZiLibrary || TextUtils.isEmpty(model.baZi.year) || model.baZi.month <= 0 || model.baZi.day <= 0) {
            requireView().findViewById<ConstraintLayout>(R.id.viewBirthCelestial).visibility = View.GONE
            return
        }
        // The eight stems and branches below are written as text colored by their element, through
        // setWuXingText.
        requireView().findViewById<ConstraintLayout>(R.id.viewBirthCelestial).visibility = View.VISIBLE

        // 天干
        setWuXingText(requireView().findViewById(R.id.tvYearTianGan), model.baZi.tianGanYear)
        setWuXingText(requireView().findViewById(R.id.tvMonthTianGan), model.baZi.tianGanMonth)
        setWuXingText(requireView().findViewById(R.id.tvDayTianGan), model.baZi.tianGanDay)
        setWuXingText(requireView().findViewById(R.id.tvHourTianGan), model.baZi.tianGanHour)

        // 地支
        setWuXingText(requireView().findViewById(R.id.tvYearDiZhi), model.baZi.diZhiYear)
        setWuXingText(requireView().findViewById(R.id.tvMonthDiZhi), model.baZi.diZhiMonth)
        setWuXingText(requireView().findViewById(R.id.tvDayDiZhi), model.baZi.diZhiDay)
        setWuXingText(requireView().findViewById(R.id.tvHourDiZhi), model.baZi.diZhiHour)

        // 星象图
        val celestialView: CelestialView = requireView().findViewById(R.id.celestialView)
        // The sky chart is given the model's solarTime text.
        celestialView.setBirthDate(model.solarTime)

        // 节气时间
        val solarDate = SolarDate.fromYmd(
            model.baZi.year.toInt(),
            model.baZi.month,
            model.baZi.day
        )
        // The solar terms are looked up from the birth date only. Hour and minute are not passed
        // to fromYmd.
        val lunarDate = solarDate.lunar
        // 出生前的上一个节气
        val currentJieQi = lunarDate.prevJieQi
        val nextJieQi = lunarDate.nextJieQi
        // The term after it is looked up from the day after the next term, because a lookup from
        // the term's own moment returns that same term.
        val nextNextJieQi = nextJieQi.getSolar().next(1).lunar.nextJieQi
        // The text has four parts: the previous term with its time, the birth date in a highlight
        // color, the next term, and the term after it. Each term is labelled 节气 when isJie() holds
        // and 中气 otherwise.
        val spanUtils = SpanUtils()
        spanUtils.append(currentJieQi.name)
        spanUtils.append(if (currentJieQi.isJie()) "节气：" else "中气：")
        spanUtils.append(formatPillarWithTime(currentJieQi.getSolar()))
        spanUtils.create()
        spanUtils.append("出生阳历：${model.solarTime}")
        spanUtils.setColor(ContextCompat.getColor(mContext, 2131099981))
        spanUtils.create()
        spanUtils.append(nextJieQi.name)
        spanUtils.append(if (nextJieQi.isJie()) "节气：" else "中气：")
        spanUtils.append(formatPillarWithTime(nextJieQi.getSolar()))
        spanUtils.create()
        spanUtils.append(nextNextJieQi.name)
        spanUtils.append(if (nextNextJieQi.isJie()) "节气：" else "中气：")
        spanUtils.append(formatPillarWithTime(nextNextJieQi.getSolar()))
        requireView().findViewById<TextView>(R.id.tvSolarTermsTime).text = spanUtils.toSpannable()
    }

    /**
     * Uses findCachedView for every view, so it can run again without new lookups, for example on
     * event 100018. An empty caseName falls back to the key_name argument set by newInstance.
     */
    fun showCaseInfo() {
        /*姓名*/
        (findCachedView(R.id.tvCaseName) as TextView?)?.text = (if (mModel.baZiUserCase.caseName.isEmpty()) arguments?.getString("key_name") else mModel.baZiUserCase.caseName).toString()


        /*公历*/
        (findCachedView(R.id.tvCalenderDate) as TextView?)?.text = "公历：" + mModel.baZiUserCase.solarCalendar

        /*农历*/
        (findCachedView(R.id.tvLunarCalenderDate) as TextView?)?.text = "农历：" + mModel.baZiUserCase.lunarDateFormat

        /*生肖*/
        BaziHelper.getZodiacIconRes(mModel.baZiUserCase.animal).let {
            // -1 from getZodiacIconRes means there is no icon for the animal, so the image is
            // hidden.
            if (it == -1) (findCachedView(R.id.ivZodiacImg) as ImageView?)?.visibility = View.GONE
            else {
                (findCachedView(R.id.ivZodiacImg) as ImageView?)?.apply {
                    setImageResource(it)
                }
                (findCachedView(R.id.ivZodiacImg) as ImageView?)?.visibility = View.VISIBLE
            }
        }

        /**姓名*/
        (findCachedView(R.id.tvName) as TextView?)?.text = "姓名：" + if (mModel.baZiUserCase.caseName.isEmpty()) arguments?.getString("key_name") else mModel.baZiUserCase.caseName



        /**性别*/
        (findCachedView(R.id.tvSex) as TextView?)?.text = "性别：" + BaziHelper.getGenderName(mModel.baZiUserCase.sex)

        (findCachedView(R.id.tvLunarDate) as TextView?)?.text = "农历：" + mModel.baZiUserCase.lunarDateFormat

        /**生肖*/
        (findCachedView(R.id.tvZodiac) as TextView?)?.text = "生肖：" + mModel.baZiUserCase.animal

        /**公历：：*/
        (findCachedView(R.id.tvSolarCalendar) as TextView?)?.text = "公历：" + mModel.baZiUserCase.solarCalendar

        (findCachedView(R.id.tvApparentSolarTime) as TextView?)?.text = "真太阳时：" + mModel.baZiUserCase.solarTimeText

        (findCachedView(R.id.tvAddress) as TextView?)?.text = "地区：" + (mModel.baZiUserCase.address.takeIf { it.isNotEmpty() } ?: "未知地（北京时间）")

        // The remark section exists only for saved cases. For those cases, its text is rebuilt
        // here as well.
        if (mModel.isSaveCase) {
            (findCachedView(R.id.ll_desc) as LinearLayout?)?.visibility = View.VISIBLE
            refreshComposingRemark() // 加载这个档的自述
        }else{
            (findCachedView(R.id.ll_desc) as LinearLayout?)?.visibility = View.GONE
        }

        // 节气节日
        val stbJieQi = SpanUtils()
        val stbJieQiHour = SpanUtils()
        stbJieQi.append("出生节气：")
        // Each half is added only when its name is known. For example, 3 days after 立春 and 12 days
        // before 雨水 give 出生节气：生于立春后3天，雨水前12天, with the day counts in a highlight color.
        if (!TextUtils.isEmpty(mModel.beforeJieQiName)) {
            stbJieQi.append("生于${mModel.beforeJieQiName}后")
            stbJieQi.append("${mModel.beforeJieQiCountDay}").setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            stbJieQi.append("天，")
            // The exact-time line for a term is added only when its time text is present.
            if (!TextUtils.isEmpty(mModel.beforeJieQiTime)) {
                stbJieQiHour.append("${mModel.beforeJieQiName}：${mModel.beforeJieQiTime}")
                stbJieQiHour.commit()
            }
        }
        if (!TextUtils.isEmpty(mModel.afterJieQiName)) {
            stbJieQi.append("${mModel.afterJieQiName}前")
            stbJieQi.append("${mModel.afterJieQiCountDay}").setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            stbJieQi.append("天")
            if (!TextUtils.isEmpty(mModel.afterJieQiTime)) {
                stbJieQiHour.append("${mModel.afterJieQiName}：${mModel.afterJieQiTime}")
            }
        }
        // Each built line is hidden when its text is empty, and shown otherwise.
        stbJieQi.build().also { ssb ->
            (findCachedView(R.id.tvSolarTerms) as TextView?)?.also {
                it.visibility = if (TextUtils.isEmpty(ssb.toString())) View.GONE else View.VISIBLE
                it.text = ssb
            }
        }
        stbJieQiHour.build().also { ssb ->
            (findCachedView(R.id.tvSolarTermsDesc) as TextView?)?.also {
                it.visibility = if (TextUtils.isEmpty(ssb.toString())) View.GONE else View.VISIBLE
                it.text = ssb
            }
        }
        val stbFestival = SpanUtils()
        stbFestival.append("最近的节日：")
        // Built the same way as the solar terms: <before>已过N天，<after>剩余M天, where each half appears
        // only when its name is known.
        if (!TextUtils.isEmpty(mModel.beforeJieRiName)) {
            stbFestival.append("${mModel.beforeJieRiName}已过")
            stbFestival.append("${mModel.beforeJieRiCountDay}").setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            stbFestival.append("天，")
        }
        if (!TextUtils.isEmpty(mModel.afterJieRiName)) {
            stbFestival.append("${mModel.afterJieRiName}剩余")
            stbFestival.append("${mModel.afterJieRiCountDay}").setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            stbFestival.append("天")
        }
        stbFestival.build().also { ssb ->
            (findCachedView(R.id.tvFestival) as TextView?)?.also {
                it.visibility = if (TextUtils.isEmpty(ssb.toString())) View.GONE else View.VISIBLE
                it.text = ssb
            }
        }


        /**星座：：*/
        (findCachedView(R.id.tvConstellation) as TextView?)?.text = "星座：" + mModel.xinZuo

        /**胎元：：*/
        (findCachedView(R.id.tvTaiYuan) as TextView?)?.text = "胎元：" + mModel.baZi.taiYuan

        /**胎息：：*/
        (findCachedView(R.id.tvTaiXi) as TextView?)?.text = "胎息：" + mModel.baZi.taiXi

        /**命宫：：*/
        (findCachedView(R.id.tvMingGong) as TextView?)?.text = "命宫：" + mModel.baZi.mingGong

        /**身宫：：*/
        (findCachedView(R.id.tvShenGong) as TextView?)?.text = "身宫：" + mModel.baZi.shenGong

        /**空亡：：*/
        (findCachedView(R.id.tvKongWang) as TextView?)?.text = "空亡：" + mModel.baZi.xunKongYear + ' ' + mModel.baZi.xunKongMonth + ' ' + mModel.baZi.xunKongDay + ' ' + mModel.baZi.xunKongHour



        //八字其他信息
        (findCachedView(R.id.tvRunYueDesc) as TextView?)?.visibility = if (mModel.baZi.nongLiMonth.contains("闰")) View.VISIBLE else View.GONE

    }

    /**
     * When iconVisible1 is selected, the real name and dates are shown. Otherwise they are
     * replaced by asterisk masks of the same shape.
     */
    fun refreshDisplay() {
        if ((findCachedView(R.id.iconVisible1) as QMUIAlphaImageButton).isSelected) {
            (findCachedView(R.id.tvCaseName) as TextView).text =
                mModel.baZiUserCase.caseName.ifEmpty { arguments?.getString("key_name") }.toString()
            (findCachedView(R.id.tvCalenderDate) as TextView?)?.text =
                "公历：${mModel.dateFormat}"
            (findCachedView(R.id.tvLunarCalenderDate) as TextView?)?.text =
                "农历：${mModel.baZi.lunarDateFormat}"
        } else {
            (findCachedView(R.id.tvCaseName) as TextView).text = "***"
            (findCachedView(R.id.tvCalenderDate) as TextView?)?.text = "公历：****年**月**日 **:**"
            (findCachedView(R.id.tvLunarCalenderDate) as TextView?)?.text = "农历：****年*月** *时"
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up in the fragment's root view and remembers it once found.
    fun findCachedView(viewId: Int): View? {
        // Only views that were found are stored, so a miss is looked up again on the next call
        // instead of being cached as null.
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            cachedView = view?.findViewById(viewId)
            if (cachedView != null) {
                viewCache[viewId] = cachedView
            }
        }
        return cachedView
    }

    /**
     * Shows the case model read back from the prefs store. Gson gives null when nothing is stored,
     * and then the views keep what they show. Otherwise the model becomes mModel before any block
     * is bound, since every block reads it.
     */
    fun initModelUi(model: CSBasicModel?) {
        if (model == null) return
        // After this assignment, this::mModel.isInitialized holds, so onUserVisibleChanged starts
        // refreshing.
        mModel = model
        // The order is basic info, then 称骨, then the 五行 blocks. When the switch is on, the last
        // step also fills the 司令 line, the bars, the opinion values and the birth sky.
        showCaseInfo()
        showChengGu()
        refreshWuXingVisibility()
    }

    /** Sets up what does not depend on the case: the 五行 tabs and the two VIP unlock tips. */
    fun loadData() {
        // Neither call reads mModel, which matters because loadData runs before the stored model
        // is loaded.
        initWuXingTab()
        refreshVipUnlockViews()
    }

    /**
     * 下载排盘：选好岁运后打开下载页。没有下载权益时只显示会员提示。
     */
    fun downloadPaiPan() {
        // Without the download right, a VIP tip is shown and no dialog opens.
        if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_DOWNLOAD_PAI_PAN)) {
            BaziHelper.showVipTip(mContext, ArrayList(), "选择岁运下载，或者自定义排盘信息和断事笔记。下载排盘格式为图片！", functionId = 1003, needLoginCharge = true)
            return
        }
        val caseModel = mModel.baZiUserCase
        // The dialog gets the year 纳音, the 大运 year map and the user case. Its callback opens
        // ComposingDownloadActivity with the chosen list and the year stem and branch, and ignores
        // its second argument.
        val dialog = ReportDownloadDialog(mContext, mModel.baZi.naYinYear, mModel.daYunYearMap, caseModel) { modelList, _, yearGan, yearZi ->
            ComposingDownloadActivity.start(mContext, modelList, caseModel, yearGan, yearZi)
        }
        // The popup is built with dragging disabled before the dialog is shown.
        XPopup.Builder(mContext).enableDrag(false).asCustom(dialog)
        dialog.show()
    }

    /** 闰月开关：打开时显示闰月说明，关闭时隐藏 */
    fun applySwitchState() {
        // A missing switch counts as unchecked, which hides the description. showCaseInfo also
        // sets this view from the lunar month, so whichever runs last decides.
        val checked = (findCachedView(R.id.switchRunYue) as SwitchCompat?)?.isChecked ?: false
        findCachedView(R.id.tvRunYueDesc)?.visibility = if (checked) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int {
        // This layout must contain every id looked up above. findCachedView returns null for ids
        // it cannot find.
        return R.layout.cs_layout_simple_information
    }

    companion object {

        fun newInstance(
            name: String, sex: String,
            isBaZiLibrary: Boolean = false,
        ): BaseFragment {
            // Sets the arguments read elsewhere: key_name as the name fallback in showCaseInfo and
            // refreshDisplay, and key_is_ba_zi_library in initKotlinWidget.
            val args = Bundle()
            args.putString("key_name", name)
            args.putString("key_sex", sex)
            args.putBoolean("key_is_ba_zi_library", isBaZiLibrary)
            val fragment = CSSimpleInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
