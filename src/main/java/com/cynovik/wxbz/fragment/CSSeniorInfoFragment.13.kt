package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import com.cynovik.wxbz.entity.CSBasicModel
import app.bazi.core.adapter.BaZiListAdapter5 as BasicAdapter2
import com.lib.common.adapter.DaYunAdapter
import com.lib.common.adapter.LiuRiAdapter
import com.lib.common.adapter.LiuShiAdapter
import com.lib.common.adapter.LiuYueAdapter
import appcore.feature.module.common.AdBaseActivity as BaseFragment
import app.main.module.util.DateUtil

// Only part of CSSeniorInfoFragment is here. Members used below that are declared in the rest of the class:
//   fun findCachedView(id: Int): View?
//   fun onPillarItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
//   fun onLiuShiItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
//   fun refreshBaZiList(list: List<*>?, list1: List<*>? = <default>)
//   fun scrollDaYunTo(position: Int, flag1: Boolean = <default>, flag2: Boolean = <default>)
//   fun initDaYunList()
//   fun initLiuNianList()
//   fun initSuiYunShenShaList()
//   fun initBirthplaceList()
//   fun initLoveGodList()
@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {

    lateinit var mModel: CSBasicModel

    lateinit var mAdapterDaYun: DaYunAdapter
    lateinit var mAdapterLiuShi: LiuShiAdapter
    lateinit var mAdapterLiuRi: LiuRiAdapter
    lateinit var mAdapterLiuYue: LiuYueAdapter
    lateinit var mAdapterBasic2: BasicAdapter2

    /**
     * Only a ComposingStickDetailTabActivity host has its loading state updated; any other host is
     * left unchanged.
     */
    fun refreshActivityLoading() {
        if (mActivity is ComposingStickDetailTabActivity)
            (mActivity as ComposingStickDetailTabActivity).setLoadingState(false, true)
    }

    fun showContent() {
        val dataDaYunDataModel = mAdapterLiuRi.checkData()
        val dataLiuShiDataModel = mAdapterLiuShi.checkData()
        // The label is hidden only when neither a LiuRi item nor a LiuShi item is checked.
        if (dataDaYunDataModel == null && dataLiuShiDataModel == null) {
            (findCachedView(R.id.tvSuiYunDate) as TextView).visibility = View.GONE
            return
        }
        var result = "选择时间："
        val dataLiuYueDataModel = mAdapterLiuYue.checkData()
        // The date comes from the checked LiuRi item. The LiuYue selection is used only when no
        // LiuRi item is checked. If neither is checked, only the prefix and the hour are shown.
        if (dataDaYunDataModel != null) {
            result += "${dataDaYunDataModel.year}年${dataDaYunDataModel.month}月${dataDaYunDataModel.day}日"
        } else if (dataLiuYueDataModel != null) {
            result += "${dataLiuYueDataModel.year}年${dataLiuYueDataModel.month}月${dataLiuYueDataModel.day}日"
        }
        if (dataLiuShiDataModel != null) {
            result += " ${dataLiuShiDataModel.liuHourTime}"
        }
        (findCachedView(R.id.tvSuiYunDate) as TextView).text = result
        (findCachedView(R.id.tvSuiYunDate) as TextView).visibility = View.VISIBLE
    }

    fun initBasicRecycler() {
        mAdapterBasic2 = BasicAdapter2().apply {
            // Only these two child views forward clicks to onPillarItemClick.
            addChildClickViewIds(R.id.tvBasicMainPillar, R.id.tvBasicMinorPillar)
            setOnItemChildClickListener(::onPillarItemClick)
        }
        (findCachedView(R.id.rvComposingStick2) as RecyclerView?)
            ?.run {
                // Pillars are laid out five per row.
                layoutManager = GridLayoutManager(mContext, 5)
                adapter = mAdapterBasic2
            }
    }

    fun refreshLiuRi() {
        val daYunYearMap = mModel.daYunYearMap
        // This stays 0 when the current year is before every daYunYear, so the first entry is then
        // selected.
        var currentLunYearIndex = 0
        // Select the last da yun whose start year is not after the current one
        daYunYearMap.forEachIndexed { index, model ->
            if (DateUtil.getCurrentYear() >= model.daYunYear) {
                currentLunYearIndex = index
            }
        }
        // An empty daYunYearMap hides the whole section and leaves the adapter untouched.
        val hasDaYunYears = daYunYearMap.isNotEmpty()
        (findCachedView(R.id.viewDaYun) as ConstraintLayout?)?.visibility =
            if (hasDaYunYears) View.VISIBLE else View.GONE
        if (hasDaYunYears) {
            val currentLunYear = daYunYearMap.getOrNull(currentLunYearIndex)
            // The adapter list is replaced only when the selected entry carries yunPaiPanData.
            // Otherwise the adapter keeps its earlier rows.
            if (currentLunYear != null && currentLunYear.yunPaiPanData != null) {
                // Settings are applied before setList so the rows bound from the new list use
                // them.
                mAdapterDaYun.updateFormatSettings(mModel.formatSettingMap)
                mAdapterDaYun.setList(daYunYearMap)
            }
        }
        refreshBaZiList(mModel.baZiListOnSiZhu)
        // The check and the scroll run after the lists are refreshed. They use the same index
        // chosen by the year loop.
        if (hasDaYunYears) {
            mAdapterDaYun.updateCheckPosition(currentLunYearIndex)
            scrollDaYunTo(currentLunYearIndex)
        }
    }

    fun initLiuShiRecycler() {
        mAdapterLiuShi = LiuShiAdapter().apply {
            setOnItemClickListener(::onLiuShiItemClick)
        }
        (findCachedView(R.id.rvLiuShi) as RecyclerView?)
            ?.run {
                // The list scrolls horizontally in normal order, not reversed.
                layoutManager = LinearLayoutManager(
                    mContext,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                adapter = mAdapterLiuShi
            }
    }

    fun resetSelection(){
        // Each section is shown only when its setting is exactly 1. Any other value hides it.
        val formatSettingMap = mModel.formatSettingMap
        (findCachedView(R.id.viewDaYunXingYunTitle) as LinearLayout).visibility = if(formatSettingMap.majorDaYunXingYun == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewLiuNianXingYunTitle) as LinearLayout).visibility = if(formatSettingMap.majorLiuNianXingYun == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewLiuYueXingYunTitle) as LinearLayout).visibility = if(formatSettingMap.majorLiuYueXingYun == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewLiuRiXingYunTitle) as LinearLayout).visibility = if(formatSettingMap.majorLiuRiXingYun == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewLiuShiXingYunTitle) as LinearLayout).visibility = if(formatSettingMap.majorLiuShiXingYun == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewSiZhuShenSha) as ConstraintLayout?)?.visibility = if(formatSettingMap.majorSiZhuShenSha == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewSuiYunShenSha) as ConstraintLayout?)?.visibility = if(formatSettingMap.majorSuiYunShenSha == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewDaYunShenSha) as ConstraintLayout?)?.visibility = if(formatSettingMap.majorDaYunShenSha == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewBirthplace) as LinearLayout).visibility = if(formatSettingMap.majorAuspiciousBirthPosition == 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewLoveGod) as LinearLayout).visibility = if(formatSettingMap.majorXiYonShen == 1) View.VISIBLE else View.GONE
        // The lists are rebuilt after the section visibility has been set.
        initDaYunList()
        initLiuNianList()
        initSuiYunShenShaList()
        initBirthplaceList()
        initLoveGodList()
    }

}
