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
import com.lib.common.adapter.LiuYueAdapter as UserSession
import appcore.feature.module.common.AdBaseActivity

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : AdBaseActivity() {

    private lateinit var mModel: CSBasicModel
    private var mPreferenceStore: PreferenceStore? = null
    private var mSex: String = ""

    //包含大运集合
    private var daYunList: List<DaYunDataModel>? = null

    private var mAdapterBasic1: BaZiListAdapter4? = null
    private lateinit var mAdapterBasic2: BasicAdapter2
    private var basicSelected: Boolean = false

    private var mAdapterSuiYunShenSha: BaZiListAdapter2? = null
    private var mAdapterDaYun: DaYunAdapter? = null
    private var mAdapterDaYun2: DaYunAdapter2? = null
    private lateinit var mAdapterLiuYue: UserSession
    private lateinit var mAdapterLiuRi: ApiClient

    private var mAdapterShenSha: ShenShaAdapter? = null
    private var mAdapterLiunian: LiuNianAdapter? = null

    private var checkedPosition: Int = -1 //被选中的
    private var selectedPosition: Int = -1

    private var pendingTitle: String = ""

    private var hasLiunianRefresh: Boolean = false

    private var baZiList: List<BaZiListOnSiZhuModel>? = null

    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private fun onDaYunItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectDaYun(position)
    }

    private fun onDaYunDataResult(resp: DaYunDataResp) {
        // Loading is dismissed before the code check, so a failed response also closes it.
        dismissLoading()
        // Only code 200 counts as success; any other code just shows resp.msg and leaves the lists
        // untouched.
        if (resp.code == 200) {
            val obj = resp.obj
            showGanZhiRelations(obj.ganZhiRelationsMap)
            refreshDaYunList(obj.leftDataList, obj.rightDataList)
            // The sui-yun list is filled only when majorLiuRi is 1; otherwise it gets null.
            if (mModel.formatSettingMap.majorLiuRi == 1) {
                refreshSuiYunList(obj.suiYunDataList, true)
            } else {
                refreshSuiYunList(null)
            }
            refreshLiuYueList(null)
            onDataLoaded()
        } else {
            Toast.makeText(requireActivity(), resp.msg, Toast.LENGTH_SHORT).apply { show() }
        }
    }

    private fun onBasicItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapterBasic2.getItem(position)
        // Opens a dialog only when the tap is not a fast repeat, the feature switch is open and
        // the row is not a title row.
        if (!ClickUtil.isFastClick() && FuncSwitchUtils.isOpen() && !item.isTitleValue) {
            // Shown when the tapped term has no paraphrase entry.
            var content = "暂无更多"
            val title: String
            // 按点击的控件取名词及释义
            when (view.id) {
                // The two matched child views look up their own term; any other view gets a fixed
                // title with the fallback text.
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

    private fun onLiuRiItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        // The switch is unchecked even when updateCheckPosition returns false; clearing and
        // selection run only on true.
        if (mAdapterLiuRi.updateCheckPosition(position)) {
            clearCheckedTime()
            onLiuRiSelected(position)
        }
    }

    private fun onTmsCheckedChange(button: CompoundButton, isChecked: Boolean) {
        // Fast repeats skip onTmsSwitchChanged, but the switch keeps its new checked state.
        if (ClickUtil.isFastClick()) {
            return
        }
        onTmsSwitchChanged()
    }

    private fun onLiuYueItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // With the switch closed the tap is ignored; with the day and hour feature locked, the
        // locked dialog is shown instead.
        if (!FuncSwitchUtils.isOpen()) {
            return
        }
        if (!FuncSwitchUtils.isFuncOpen(FuncEnum.FUNC_SUI_YUN_LIU_RI)) {
            BaziHelper.showVipTip(mContext, arrayListOf(2131624416), "流日、流时", true)
            return
        }
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        if (mAdapterLiuYue.updateCheckPosition(position)) {
            clearCheckedTime()
            onLiuYueSelected(position)
        }
    }
}
