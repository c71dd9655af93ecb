package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.LiuNianModel
import com.cynovik.wxbz.entity.SuiYunParamsModel
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import app.bazi.core.adapter.BaZiListAdapter2
import com.lib.common.adapter.DaYunAdapter
import com.lib.common.adapter.DaYunAdapter2
import com.lib.common.adapter.LiuShiAdapter as PreferenceStore
import appcore.feature.module.common.AdBaseActivity

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : AdBaseActivity() {
    //复合模型
    lateinit var mModel: CSBasicModel
    //大运适配器
    lateinit var mAdapterDaYun: DaYunAdapter
    //流年适配器 数字
    lateinit var mAdapterLiuNian1: DaYunAdapter2
    //选中流年位置
    var checkedPosition = -1

    fun refreshYunAndKongWang() {
        val setting = mModel.formatSettingMap
        (findCachedViewById(R.id.viewQiYun) as LinearLayout).visibility =
            if (setting.majorQiYun == 1) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewJiaoYun) as LinearLayout).visibility =
            if (setting.majorJiaoYun == 1) View.VISIBLE else View.GONE
        // Day xun-kong takes priority over mKongWang, and the result is empty when both are blank.
        val kongWangStr =
            if (mModel.baZi.xunKongDay.isNotEmpty()) mModel.baZi.xunKongDay + "空亡（日）" else if (!TextUtils.isEmpty(
                    mModel.kongWang
                )
            ) mModel.kongWang else ""
        // The container is hidden only when there is no kong-wang text and both the qi-yun and
        // jiao-yun switches are off.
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
            // Text is written only when shown, so a hidden view keeps its earlier text.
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
        val isSelected = (findCachedViewById(R.id.iconVisible) as QMUIAlphaImageButton).isSelected
        // When the toggle is not selected, masked placeholders replace the name and both dates.
        if (isSelected) {
            val tvCaseName = findCachedViewById(R.id.tvCaseName) as TextView?
            tvCaseName?.let {
                var caseName: String? = mModel.baZiUserCase.caseName
                // Falls back to the "key_name" argument when the case has no name.
                if (caseName.isEmpty()) {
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
     * The tms switch is always turned off, but the list refresh and scroll run only when the
     * da-yun check position changed or forceChecked is set.
     */
    fun updateLiuNianPosition(position: Int, forceChecked: Boolean) {
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        val updateLiuShi = mAdapterDaYun.updateCheckPosition(position)
        if (updateLiuShi || forceChecked) {
            // Any earlier liu-nian choice is cleared when the refresh runs.
            checkedPosition = -1
            refreshShenShaList()
            scrollToYear(position, forceChecked = forceChecked)
        }
    }

    fun selectLiuNianYear(daYunPosition: Int, yearPosition: Int, model: LiuNianModel) {
        val action = model.listYear[yearPosition]
        // Cells with an empty yearValue are not selectable, and the tms switch is left unchanged
        // for them.
        if (action.yearValue.isEmpty()) {
            return
        }
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        // Stored first because mAdapterLiuNian1 is given checkedPosition below.
        checkedPosition = yearPosition
        selectChildYear(model, yearPosition)
        mAdapterDaYun.updateCheckPosition(daYunPosition)
        mAdapterLiuNian1.updateCheckPosition(checkedPosition)
        scrollToYear(daYunPosition, false)
    }

    fun initShenShaRecycler() {
        val myAdapter = BaZiListAdapter2(isExpand = true)
        (findCachedViewById(R.id.rvSiZhuShenSha) as RecyclerView?)?.layoutManager = GridLayoutManager(mContext, 4)
        (findCachedViewById(R.id.rvSiZhuShenSha) as RecyclerView?)?.adapter = myAdapter
        myAdapter.setLineCount(mModel.maxShenShaValue())
        myAdapter.setFormatSetting(mModel.formatSettingMap)
        myAdapter.setList(mModel.baZiListOnSiZhu)
    }

    // Replaces the entry of the same type, or appends the item if there is none
    fun upsertSuiYunParams(holder: MutableList<SuiYunParamsModel>, item: SuiYunParamsModel) {
        val index = holder.indexOfFirst {
            it.type == item.type
        }
        // Only the first entry of a matching type is replaced, and any later duplicates are kept.
        if (index<0){
            holder.add(item)
        }else{
            holder[index] = item
        }
    }

    fun refreshPillars() {
        (findCachedViewById(R.id.viewDaYunOpenVip) as LinearLayout?)?.let {
            // The upgrade prompt shows only when the switch is on and the liu-ri function is not
            // enabled.
            it.visibility =
                if (FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_SUI_YUN_LIU_RI)||!FuncSwitchUtils.isFuncSwitchOn()) View.GONE else View.VISIBLE
        }
    }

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
        // The empty-data toast is shown only when onlyCurrentYear is set, so an empty list on its
        // own shows no message.
        if (daYunList.isNullOrEmpty()&&onlyCurrentYear){
            Toast.makeText(requireActivity(), "暂无当前流时数据", Toast.LENGTH_SHORT).show()
        }
    }

    //六十甲子流时
    lateinit var mAdapterLiuShi: PreferenceStore
}
