package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.DaYunDataResp
import app.bazi.common.util.ButtonStyler as BaziHelper
import core.framework.base.user.UserSession
import com.lib.common.adapter.DaYunAdapter
import com.lib.common.adapter.DaYunAdapter2
import app.bazi.core.adapter.LiuNianAdapter
import appcore.feature.module.common.AdBaseActivity
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2
import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : AdBaseActivity() {

    lateinit var mAdapterLiuNian1: DaYunAdapter2
    lateinit var mAdapterDaYun: DaYunAdapter
    lateinit var mModel: CSBasicModel
    lateinit var mAdapterLiuNian2: LiuNianAdapter
    var sex: String = ""
    var mNaYinYear: String? = ""

    fun requestLiuNian(position: Int, isClearCach: Boolean) {
        // The loading dialog appears only when isClearCach is true; otherwise the request runs
        // without it.
        isClearCach.takeIf { it }?.run {
            showCancelableDialog("正在加载")
        }
        var year = ""
        // 大运模式下从所选大运的流年列表取年份
        if ((findCachedViewById(R.id.switchDaYun) as SwitchCompat).isChecked) {
            // In DaYun mode the outer index is the checked DaYun and position indexes years inside
            // it, so that checked position must exist in mAdapterLiuNian2.data.
            val liuNianModel = mAdapterLiuNian2.data[mAdapterDaYun.getBaseCheckPosition()]
            year = liuNianModel.listYear[position].year
        } else {
            val item = mAdapterLiuNian1.getItem(position)
            year = item.year
        }
        val params = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/paiPan/getLiuMonthV3")
        params.JhNDFĦJhNDFξĦ("userId", UserSession.getCurrentUser().userId)
        params.JhNDFĦJhNDFξĦ("year", year)
        params.JhNDFĦJhNDFξĦ("ganZhiList", getGanZhiListJsonStr(5))
        params.JhNDFĦJhNDFξĦ("naYinYear", mNaYinYear)
        params.JhNDFĦJhNDFξĦ("sex", BaziHelper.getGenderCode(sex))

        params.jQGEMXąjQGEMXதą(DaYunDataResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .TzBy6EĀTzBy6EખĀ { response ->
                run {
                    // A null or empty response only shows a toast, and the current list stays as
                    // it was.
                    if (response.data == null || response.data.isEmpty()) {
                        Toast.makeText(requireActivity(),"服务器异常,或未找到相关数据，请稍后重试！", Toast.LENGTH_SHORT).show()
                    } else {
                        setLiuNianList(response.data)
                    }
                }
            }
    }


    fun updateLiuNianTips() {
        // A negative checkedPosition means no year is selected, so the tips are hidden.
        if (checkedPosition < 0) {
            (findCachedViewById(R.id.viewLiuNianTips) as LinearLayout).visibility = View.GONE
            return
        }
        val item = mAdapterLiuNian1.getItem(checkedPosition)
        // TextUtils.isEmpty treats a null prompt as empty, which also hides the tips.
        if (TextUtils.isEmpty(item.prompt)) {
            (findCachedViewById(R.id.viewLiuNianTips) as LinearLayout).visibility = View.GONE
        } else {
            (findCachedViewById(R.id.viewLiuNianTips) as LinearLayout).visibility = View.VISIBLE
            (findCachedViewById(R.id.tvLiuNianTips) as TextView).text = item.prompt
        }
    }

    fun setLiuNianList(data: List<DaYunDataModel>?) {
        (findCachedViewById(R.id.viewLiuNian) as ConstraintLayout?)?.run {
            // The section is hidden for null or empty data, but setList below still receives that
            // data.
            visibility = if (data.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.scrollToPosition(0)
        mAdapterLiuNian1.setFormatSettingMap(mModel.formatSettingMap)
        // The adapter selection is cleared before the new list replaces the old one, so no earlier
        // selection carries over.
        mAdapterLiuNian1.updateCheckPosition(-1)
        mAdapterLiuNian1.setList(data)
        if (data.isNullOrEmpty()) {
            Toast.makeText(requireActivity(), "暂无当前流年数据", Toast.LENGTH_SHORT).show()
        }
    }


    var checkedPosition: Int = -1
}
