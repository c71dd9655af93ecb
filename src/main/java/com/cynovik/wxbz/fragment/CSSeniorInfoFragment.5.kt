package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.DaYunGanZhiRelationModel
import com.cynovik.wxbz.entity.SuiYunParamsModel
import kotlinx.android.synthetic.main.fragment_cs_senior_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lib.common.adapter.DaYunAdapter
import com.lib.common.adapter.DaYunAdapter2
import app.bazi.core.adapter.LiuNianAdapter
import com.lib.common.adapter.LiuYueAdapter
import appcore.feature.module.common.AdBaseActivity as BaseFragment
import app.main.module.util.PrefsStore as SpHelper

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {

    lateinit var mModel: CSBasicModel

    lateinit var mAdapterDaYun: DaYunAdapter
    lateinit var mAdapterLiuNian1: DaYunAdapter2
    lateinit var mAdapterLiuNian2: LiuNianAdapter
    lateinit var mAdapterLiuYue: LiuYueAdapter

    var sex: String = ""

    /**
     * -1 means no year has been selected yet.
     */
    var mLiuNianChildPosition: Int = -1

    /**
     * Appends the selected year's entry, then a second xiaoYun entry when the checked DaYun has
     * isXiaoYun == 1; switchDaYun decides which adapter supplies the year.
     */
    fun fillSuiYunParams(list: MutableList<SuiYunParamsModel>) {
        if (switchDaYun.isChecked) {
            // mLiuNianChildPosition starts at -1 and is set only by selectLiuNian, so a year must
            // be chosen before this branch runs or the index is out of range.
            val itemData = mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition].listYear[mLiuNianChildPosition]

            val suiYunParamsBg = SuiYunParamsModel().apply {
                type = itemData.baZiShenShaVo.type
                tianGan = itemData.baZiShenShaVo.tianGan
                diZhi = itemData.baZiShenShaVo.diZhi
                title = itemData.baZiShenShaVo.title
            }
            addSuiYunParams(list, suiYunParamsBg)

            if (mAdapterDaYun.checkData().isXiaoYun == 1) {
                val suiYunParamsSm = SuiYunParamsModel().apply {
                    type = itemData.xiaoYunPaiPanData.type
                    tianGan = itemData.xiaoYunPaiPanData.tianGan
                    diZhi = itemData.xiaoYunPaiPanData.diZhi
                    title = itemData.xiaoYunPaiPanData.title
                }
                addSuiYunParams(list, suiYunParamsSm)
            }
        } else {
            val itemData = mAdapterLiuNian1.checkData()

            val suiYunParamsBg = SuiYunParamsModel().apply {
                type = itemData.baZiShenShaVo.type
                tianGan = itemData.baZiShenShaVo.tianGan
                diZhi = itemData.baZiShenShaVo.diZhi
                title = itemData.baZiShenShaVo.title
            }
            addSuiYunParams(list, suiYunParamsBg)

            if (mAdapterDaYun.checkData().isXiaoYun == 1) {
                val suiYunParamsSm = SuiYunParamsModel().apply {
                    type = itemData.xiaoYunBaZiShenShaVo.type
                    tianGan = itemData.xiaoYunBaZiShenShaVo.tianGan
                    diZhi = itemData.xiaoYunBaZiShenShaVo.diZhi
                    title = itemData.xiaoYunBaZiShenShaVo.title
                }
                addSuiYunParams(list, suiYunParamsSm)
            }
        }
    }

    fun setSuiYunRelation(model: DaYunGanZhiRelationModel) {
        // An empty relation is shown as "无".
        tvSuiYunTianGan?.text = model.tianGanRelation.ifEmpty { "无" }
        tvSuiYunDiZhi?.text = model.diZhiRelation.ifEmpty { "无" }
        tvSuiYunZhengZhu?.text = model.ganZhiRelation.ifEmpty { "无" }
    }

    override fun initKotlinWidget() {
        sex = arguments?.getString("key_sex") ?: "男"

        initBasicInfoAdapter()
        initBasicRecycler()
        initDaYunList()
        initLiuNianAdapter2()
        initLiuNianAdapter1()
        setupLiuYueList()
        initListeners()
        initLiuShiRecycler()

        // Read the cached chart model off the main thread, then apply it on the main thread
        lifecycleScope.launch(Dispatchers.IO) {
            val json = SpHelper(mContext, "sp_name_cs_detail_data")
                .getString("key_composing_stick_model", "")

            val csBasicModel = Gson().fromJson(json, CSBasicModel::class.java)
            withContext(Dispatchers.Main) {
                // mModel is assigned asynchronously, so setLiuYueData must not run before this
                // load completes or the lateinit read fails.
                mModel = csBasicModel
            }
        }
    }

    fun setLiuYueData(mutableList: MutableList<DaYunDataModel>?, isShowToast: Boolean) {
        viewLiuYue?.visibility = if (mutableList.isNullOrEmpty()) View.GONE else View.VISIBLE
        rvLiuYue?.scrollToPosition(0)
        mAdapterLiuYue.formatSetting(mModel.formatSettingMap)
        // Clears the old selection before the new list arrives so no stale month stays checked.
        mAdapterLiuYue.updateCheckPosition(-1)
        mAdapterLiuYue.setList(mutableList)

        // A null list counts as empty; the toast appears only when the caller asks for it.
        if (mutableList.isNullOrEmpty() && isShowToast) {
            Toast.makeText(requireActivity(), "暂无当前流月数据", Toast.LENGTH_SHORT).show()
        }
    }

    // ========== 排盘选择相关 ==========

    fun selectLiuNian(position: Int, isFromUser: Boolean) {
        // This switch is unchecked on every call, even when the rest is skipped because
        // updateCheckPosition returns false.
        switchTms.isChecked = false
        if (mAdapterLiuNian1.updateCheckPosition(position)) {
            mLiuNianChildPosition = position
            refreshLiuNianViews()
            clearCheckedState()
            handleLiuNianSelected(position, !isFromUser)
        }
    }

    fun getMaxZangGanCount(listZangGan: MutableList<BaZiListOnSiZhuModel>): Int {
        // maxOf throws on an empty list, so listZangGan needs at least one item.
        val maxZangGanCount = listZangGan.maxOf { it.zangGanCount }
        // Floors the result at 1: counts [0, 0] give 1, and [1, 3, 2] give 3.
        return if (maxZangGanCount <= 0) {
            1
        } else {
            maxZangGanCount
        }
    }
}
