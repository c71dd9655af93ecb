package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.DaYunDataResp
import com.cynovik.wxbz.entity.DaYunYearMapModel
import common.core.app.adapter.BirthplaceAdapter
import com.lib.common.adapter.DaYunAdapter
import com.lib.common.adapter.DaYunAdapter2
import app.bazi.core.adapter.LiuNianAdapter
import appcore.feature.module.common.AdBaseActivity as BaseFragment
import app.main.module.util.DateUtil

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {

    /**
     * Must be assigned before loadData runs, or the lateinit access throws.
     */
    lateinit var mModel: CSBasicModel
    lateinit var mAdapterDaYun: DaYunAdapter
    lateinit var mAdapterLiuNian1: DaYunAdapter2
    lateinit var mAdapterLiuNian2: LiuNianAdapter
    /**
     * -1 means no year is selected.
     */
    var checkedPosition = -1

    fun loadData() {
        val formatMap = mModel.formatSettingMap
        val showTG = formatMap.majorYuanJuTg == 1
        val showDZ = formatMap.majorYuanJuDz == 1
        val showZZ = formatMap.majorYuanJuZz == 1
        val showSYTG = formatMap.majorSuiYunTg == 1
        val showSYDZ = formatMap.majorSuiYunDz == 1
        val showSYZZ = formatMap.majorSuiYunZz == 1
        // A group counts as hidden only when all three of its flags are off. Any flag value other
        // than 1 hides that row.
        val isHideYuanJu = (!showTG && !showDZ && !showZZ)
        val isHideSuiYun = (!showSYTG && !showSYDZ && !showSYZZ)
        // The divider shows only when both the original-chart and follow-luck groups have a
        // visible row, while the outer block hides only when both groups are empty. The !! throws
        // if the view is absent.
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

        // An empty relation string is shown as "无" instead of a blank row.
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
        adapter.setList(parseBirthplaces())
    }

    companion object {
        @JvmStatic
        fun handleLoadResult(
            fragment: CSSeniorInfoFragment,
            z: Boolean,
            response: DaYunYearMapModel,
            isXiaoLiuNian: Boolean,
            yunPosition: Int,
            resource: DaYunDataResp
        ) {
            // Only code 200 counts as success. Any other code shows the server message and closes
            // the dialog.
            if (resource.code == 200) {
                val data = resource.obj

                fragment.updateGanZhiRelations(data.ganZhiRelationsMap)
                fragment.updateDaYunLists(data.leftDataList, data.rightDataList)
                // The switch decides the path: off resets the follow-luck list, on updates the
                // flow-year list. The cast is non-null, so the view must exist.
                if (!(fragment.findCachedViewById(R.id.switchDaYun) as SwitchCompat).isChecked) {
                    // 没有选中大运
                    fragment.resetSuiYunList(data.suiYunDataList)
                    fragment.dismissLoadingDialog()

                    if (fragment.mAdapterLiuNian2.data.isNotEmpty()) {
                        // Restores the child selection using the entry at the luck adapter's
                        // baseCheckPosition. This is skipped when the list is empty.
                        fragment.selectChildYear(fragment.mAdapterLiuNian2.data[fragment.mAdapterDaYun.baseCheckPosition], fragment.checkedPosition)
                    }

                    // 需要跳转到当前年份
                    if (isXiaoLiuNian) {
                        val thisYear = DateUtil.getCurrentYear()
                        var needMove = 0
                        // Keeps the last matching index. If no entry's year equals the current
                        // year, needMove stays 0 and the first item is selected.
                        data.suiYunDataList.forEachIndexed { index, childModel ->
                            if (TextUtils.equals(thisYear, childModel.year)) {
                                needMove = index
                            }
                        }
                        fragment.selectLiuNian(needMove, true)
                    }
                } else {
                    // The stored selection must fall inside the new year list, and -1 always
                    // passes.
                    if (fragment.checkedPosition < data.suiYunDataList.size) {
                        // A negative checkedPosition means no year is picked, so the dialog is
                        // dismissed here. Otherwise this path leaves it open.
                        if (fragment.checkedPosition < 0) {
                            fragment.dismissLoadingDialog()
                        }
                        fragment.updateLiuNian(data.suiYunDataList, z, response.isXiaoYun == 1)
                        fragment.mAdapterLiuNian1.updateFormatSetting(fragment.mModel.formatSettingMap)
                        fragment.mAdapterLiuNian1.setList(data.suiYunDataList)
                        fragment.mAdapterLiuNian1.updateCheckPosition(fragment.checkedPosition)
                    } else {
                        fragment.dismissLoadingDialog()
                        Toast.makeText(fragment.requireActivity(), "暂无当前流年数据.", Toast.LENGTH_SHORT).show()
                    }
                    // 跳转到当前年份的流年日期
                    if (isXiaoLiuNian) {
                        val thisYear = DateUtil.getCurrentYear()
                        var needMove = 0
                        // Same search inside the year list picked by yunPosition. With no match
                        // the first year is used.
                        fragment.mAdapterLiuNian2.data[yunPosition].listYear.forEachIndexed { chdIndex, childModel ->
                            if (TextUtils.equals(thisYear, childModel.year)) {
                                needMove = chdIndex
                            }
                        }

                        fragment.selectLiuNianYear(yunPosition, needMove, fragment.mAdapterLiuNian2.data[fragment.mAdapterDaYun.baseCheckPosition])
                    }
                }

                fragment.refreshDaYunList(null)
                fragment.refreshLiuNianList(null)
                fragment.updateSuiYunList(null)

                fragment.refreshDetailViews()
                fragment.showContent()
            } else {
                val msg = resource.msg
                Toast.makeText(fragment.requireActivity(), msg, Toast.LENGTH_SHORT).show()
                fragment.dismissLoadingDialog()
            }
            // Runs on success and failure alike, so the checked state is always cleared after a
            // load.
            fragment.clearCheckedState()
        }

        @JvmStatic
        fun refreshSuiYunAdapters(fragment: CSSeniorInfoFragment) {
            fragment.updateCaseInfo()
        }

        @JvmStatic
        fun runAdCheck(fragment: CSSeniorInfoFragment) {
            fragment.checkAdOnEntry()
        }

        @JvmStatic
        fun getFragmentContext(fragment: CSSeniorInfoFragment): Context? = fragment.mContext

        @JvmStatic
        fun refreshLists(fragment: CSSeniorInfoFragment) {
            fragment.refreshAllLists()
        }
    }

}
