package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.DaYunDataResp
import com.cynovik.wxbz.entity.DaYunYearMapModel
import com.cynovik.wxbz.entity.SuiYunParamsModel
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.core.util.bazi.DeLingUtil
import com.lib.common.adapter.DaYunAdapter
import app.bazi.core.adapter.BaZiListAdapter4
import appcore.feature.module.common.AdBaseActivity
import core.framework.base.user.UserSession
import common.rx.lifecycle.AutoDispose as LifeScope
import rxhttp.wrapper.param.RxHttp as HttpClient
import kotlinx.android.synthetic.main.fragment_cs_senior_info.*

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : AdBaseActivity() {

    lateinit var mAdapterBasic1: BaZiListAdapter4
    lateinit var mAdapterDaYun: DaYunAdapter

    lateinit var mModel: CSBasicModel
    var sex: String = ""
    var naYinYear: String = ""

    fun loadLiuNianData(position: Int, isLoadLiuYue: Boolean, isLoadLiuRi: Boolean) {
        showLoading("\u6b63\u5728\u52a0\u8f7d")
        val current = mAdapterDaYun.getItem(position) as DaYunYearMapModel

        val request = HttpClient.newRequest("api/paiPan/getLiuNianV3")

        request.addParam("userId", UserSession.currentUser().userId)
        request.addParam("year", current.daYunYear)
        request.addParam("naYinYear", naYinYear)
        request.addParam("sex", BaziHelper.getGenderCode(sex))
        request.addParam("ganZhiList", getGanZhiListJsonStr(4))

        // For a minor-luck period, also send the following period's year and the chart's year
        if (current.isXiaoYun == 1 && position + 1 < mAdapterDaYun.data.size) {
            // The size check means a minor-luck entry in the last position sends neither extra
            // parameter.
            request.addParam(
                "nextDaYunYear",
                (mAdapterDaYun.getItem(position + 1) as DaYunYearMapModel).daYunYear
            )
            request.addParam("caseYear", mModel.baZi.year)
        }

        // The result is delivered only while this screen's lifecycle is active.
        request.responseAs(DaYunDataResp::class.java)
            .bindLife(LifeScope.bind(this))
            .subscribe { resp ->
                handleLiuNianResponse(
                    isLoadLiuYue, current, isLoadLiuRi, position, resp
                )
            }
    }

    // Fills the five de-ling labels from the '；'-separated string; hides the row on an empty entry or an error
    fun updateDeLing() {
        var deLingStr = DeLingUtil.getDeLing(mModel.baZi.diZhiMonth)
        // split always returns at least one element, so isNotEmpty below is always true; an empty
        // string gives one empty entry, which the loop then handles by hiding the row.
        val deLingList = deLingStr.split("；")

        val isShow = mModel.formatSettingMap.majorWuXing == 1 && deLingList.isNotEmpty()
        viewDeLing?.visibility = if (isShow) View.VISIBLE else View.GONE

        if (!isShow) return

        val deLingViews: Array<TextView?> = arrayOf(
            tvDeLing1, tvDeLing2, tvDeLing3, tvDeLing4, tvDeLing5
        )

        var deLingStrArray = deLingViews.iterator().withIndex().iterator()
        while (deLingStrArray.hasNext()) {
            val deLingIndex = deLingStrArray.next()
            // A list shorter than five leaves the remaining labels unchanged, and entries past the
            // fifth are ignored.
            if (deLingIndex.index >= deLingList.size) continue
            var deLing = deLingList[deLingIndex.index]
            // One empty entry, as in a trailing '；', hides the whole row, and labels already
            // filled keep their text.
            if (deLing.isEmpty()) {
                viewDeLing?.visibility = View.GONE
                return
            }

            try {
                deLingIndex.value?.text = deLing

                // The first character of the entry picks the background colour.
                deLingIndex.value?.setBackgroundColor(
                    ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(deLing.substring(0, 1)))
                )
            } catch (e: Exception) {
                // The row is hidden but the loop goes on, so later labels are still filled.
                viewDeLing?.visibility = View.GONE
                e.printStackTrace()
            }
        }
    }

    // Builds the gan-zhi list for the given chart level and returns it as JSON
    fun getGanZhiListJsonStr(type: Int): String {
        // Title rows are dropped; only real gan-zhi rows are sent.
        val list = mAdapterBasic1.data.filter { !it.isTitleValue }.map {
            SuiYunParamsModel().also { param ->
                param.type = it.type
                param.title = it.title
                param.tianGan = it.tianGan
                param.diZhi = it.diZhi
            }
        }.toMutableList()

        // Any other type sends the chart rows as copied, with nothing added.
        when (type) {
            4 -> {
                fillLiuNianParams(list)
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
        val jsonStr = Gson().toJson(list)
        return jsonStr
    }

}
