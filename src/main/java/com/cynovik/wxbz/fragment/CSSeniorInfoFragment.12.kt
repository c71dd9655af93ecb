package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.SeniorShenShaChildModel
import com.cynovik.wxbz.entity.SeniorShenShaModel
import core.framework.base.user.UserSession
import app.bazi.core.adapter.BaZiListAdapter5 as BasicAdapter2
import com.lib.common.adapter.DaYunAdapter
import com.lib.common.adapter.DaYunAdapter2
import app.bazi.core.adapter.LiuNianAdapter
import app.common.ui.adapter.ShenShaAdapter
import app.bazi.core.adapter.BaZiListAdapter4
import appcore.feature.module.common.AdBaseActivity

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : AdBaseActivity() {

    lateinit var csBasicModel: CSBasicModel

    lateinit var daYunAdapter: DaYunAdapter
    lateinit var liuNianAdapter1: DaYunAdapter2
    lateinit var liuNianAdapter2: LiuNianAdapter
    lateinit var baseBasicAdapter1: BaZiListAdapter4
    lateinit var baseBasicAdapter2: BasicAdapter2
    lateinit var shenShaAdapter: ShenShaAdapter
    var baZiList: MutableList<BaZiListOnSiZhuModel>? = null
    var needsRefresh = false
    var checkedPosition = -1
    var selectedPosition = -1
    fun submitComposingSticks() {
        val displayList = mutableListOf<BaZiListOnSiZhuModel>()
        val shiChenView = view?.findViewById<SwitchCompat>(R.id.switchTms)
        if (shiChenView?.isChecked == true) {
            // Keeps the current pillars so that switching off shows them again.
            baZiList = baseBasicAdapter1.data.toMutableList()
            displayList.add(0, createEmptyPillar())
            // With sort 1 taiMingSheng comes first. Index 0 is the empty pillar, so the first
            // group's size is the index of its last pillar, e.g. 3 pillars at 1..3 give 3.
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
            // Restores the highlight that applySelectedPillarList stored.
            baseBasicAdapter1.setHighlightPosition(selectedPosition)
            displayList.addAll(baZiList ?: csBasicModel.baZiListOnSiZhu)
        }
        // Span count is reset to match the new list size before the data is swapped.
        view?.findViewById<RecyclerView>(R.id.rvComposingStick1)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)
        baseBasicAdapter1.setList(displayList)
        refreshPillars()
        view?.findViewById<RecyclerView>(R.id.rvComposingStick2)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)
        baseBasicAdapter2.setList(displayList)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        
        // 如果是vip就显示；视图还没创建时先记下，稍后再显示
        if (isVisibleToUser && UserSession.current().isVip()) {
            // If this layout item is missing, the view is not built yet, so the VIP content is
            // deferred through needsRefresh.
            if(view?.findViewById<LinearLayout>(R.id.viewDaYunOpenVip) == null){
                needsRefresh = true
                return
            }
            showVipContent()
        }

    }



    fun applySelectedPillarList(
        taiMingShengList: List<BaZiListOnSiZhuModel>?,
        baZiListOnSiZhu: List<BaZiListOnSiZhuModel>?,
    ) {
        val displayList = mutableListOf<BaZiListOnSiZhuModel>()
        if (taiMingShengList != null) {
            displayList.addAll(taiMingShengList)
        }
        // Index of the last taiMingSheng pillar before the four pillars are appended, e.g. 3
        // pillars give 2; a null list gives -1.
        selectedPosition = displayList.size - 1
        if (baZiListOnSiZhu != null) {
            displayList.addAll(baZiListOnSiZhu)
        }
        // 不足8柱时在最前面补一个空柱
        if (displayList.size < 8) {
            displayList.add(0, createEmptyPillar())
            selectedPosition++
        }
        // Highlight only when both groups are present; otherwise -1 marks none.
        if(taiMingShengList.isNullOrEmpty() || baZiListOnSiZhu.isNullOrEmpty()){
            selectedPosition = -1
        }
        // One span per pillar keeps all pillars in a single row.
        view?.findViewById<RecyclerView>(R.id.rvComposingStick1)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)
        view?.findViewById<RecyclerView>(R.id.rvComposingStick2)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)
        baseBasicAdapter1.setSpanCount(computeSpanCount(displayList))
        baseBasicAdapter1.setMaxShenShaValue(csBasicModel.maxShenShaValue())
        baseBasicAdapter1.setFormatSettings(csBasicModel.formatSettingMap)
        baseBasicAdapter1.setHighlightPosition(selectedPosition)
        baseBasicAdapter1.setList(displayList)
        refreshPillars()
        baseBasicAdapter2.setFormatSettingMap(csBasicModel.formatSettingMap)
        baseBasicAdapter2.setList(displayList)
        refreshShenShaList()
    }

    /**
     *  大运选中某一项时，流年也要跟着选择
     */
    fun syncLiuNianSelection() {
        val index = daYunAdapter.baseCheckPosition
        // The daYun index is reused to read liuNianAdapter2, so it must fit both lists.
        if (index < 0) return
        if (index >= daYunAdapter.data.size) return
        if (liuNianAdapter1.data.isEmpty()) return
        if (index >= liuNianAdapter2.data.size) return
        val liuNianModel = liuNianAdapter2.data[index]
        selectChildYear(liuNianModel, checkedPosition)
        liuNianAdapter1.updateCheckPosition(checkedPosition)
    }

    fun buildDaYunShenSha() {
        val seniorList = mutableListOf<SeniorShenShaModel>()
        val seniorModel = SeniorShenShaModel()
        seniorModel.title = "大运神煞"
        val childList = mutableListOf<SeniorShenShaChildModel>()
        for (dayunItem in csBasicModel.daYunYearMap) {
            val childModel = SeniorShenShaChildModel()
            // Label is stem plus branch plus ": ".
            val tianganDizhi = dayunItem.yunTianGan + dayunItem.yunDiZhi+": "
            childModel.tianGanDiZhi = tianganDizhi
            childModel.shenShaVoList = dayunItem.yunPaiPanData.shenShaVoList
            childList.add(childModel)
        }
        seniorModel.list = childList
        seniorList.add(seniorModel)
        shenShaAdapter.setList(seniorList)
    }
}
