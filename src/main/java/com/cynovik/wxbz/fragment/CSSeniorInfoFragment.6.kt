package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import com.cynovik.wxbz.dialog.EditNameBottomDialog
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.LiuNianModel
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.bazi.core.adapter.LiuNianAdapter
import com.lib.common.adapter.LiuRiAdapter as ApiClient
import com.lib.common.adapter.LiuYueAdapter
import appcore.feature.module.common.AdBaseActivity

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : AdBaseActivity() {

    lateinit var mModel: CSBasicModel

    lateinit var mAdapterLiuNian2: LiuNianAdapter
    lateinit var mAdapterLiuYue: LiuYueAdapter
    lateinit var mAdapterLiuRi: ApiClient

    fun updateCaseInfo() {
        (findCachedViewById(R.id.tvCaseName) as TextView?)?.let {
            val caseName = mModel.baZiUserCase.caseName
            var c: String? = caseName
            if(caseName.isEmpty()) {
                c = arguments?.getString("key_name")
            }
            // When caseName is empty and no "key_name" argument exists, c stays null and
            // toString() puts the text "null" in the view.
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
        // -1 means there is no icon for this animal, so the image is hidden.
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
        // Selection is cleared across every model, not only the one passed in, so at most one year
        // is selected in the whole list.
        mAdapterLiuNian2.data.forEach { liuNian ->
            liuNian.listYear.forEach { liuNianYear ->
                liuNianYear.select = false
            }
        }
        // A negative childPosition only clears the selection. A position at or past listYear's
        // size throws.
        if(childPosition >= 0) {
            model.listYear[childPosition].select = true
        }
        // The adapter's own data list is passed back in so it redraws the changed select flags.
        mAdapterLiuNian2.setList(mAdapterLiuNian2.data)
    }

    fun doEditCaseName() {
        val caseId = mModel.baZiUserCase.id
        // An id of zero or below marks a case that was never saved. Renaming is refused.
        if(caseId <= 0) {
            Toast.makeText(requireActivity(), "非保存案例，不支持修改名字", Toast.LENGTH_SHORT).show()
            return
        }
        EditNameBottomDialog(
            mActivity,
            "修改案例名称",
            (findCachedViewById(R.id.tvCaseName) as TextView?)?.text?.toString()?:"") {
            // The new name is only applied through ComposingStickDetailTabActivity. Any other host
            // shows a failure toast.
            if(hostActivity is ComposingStickDetailTabActivity) {
                (hostActivity as ComposingStickDetailTabActivity).updateCaseName(caseId, it)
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

}
