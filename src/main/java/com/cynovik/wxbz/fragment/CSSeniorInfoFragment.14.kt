package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.DaYunDataResp
import w0A0kou10aw0A0kouc99u10a.H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100.Bie5hu10cBie5hu186u10c_2
import w0A0kou10aw0A0kouc99u10a.H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100.QxOSh2u107QxOSh2u814u107_2
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2
import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import Bie5hu10cBie5hu186u10c.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a.IgqkHu10bIgqkHud4eu10b_2
import com.lib.common.adapter.DaYunAdapter as CnlogDaYunAdapter
import com.lib.common.adapter.DaYunAdapter2 as CnlogDaYunAdapter2
import app.bazi.core.adapter.LiuNianAdapter as CnlogLiuNianAdapter
import com.lib.common.adapter.LiuRiAdapter as CnlogLiuRiAdapter
import com.lib.common.adapter.LiuYueAdapter as CnlogLiuYueAdapter
import appcore.feature.module.common.AdBaseActivity as BaseFragment
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.DateUtil
import com.core.common.util.date.AgeUtil

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {

    lateinit var mAdapterDaYun: CnlogDaYunAdapter
    lateinit var mAdapterLiuNian1: CnlogDaYunAdapter2
    lateinit var mAdapterLiuYue: CnlogLiuYueAdapter
    lateinit var mAdapterLiuRi: CnlogLiuRiAdapter
    lateinit var mAdapterLiuNian2: CnlogLiuNianAdapter
    lateinit var mModel: CSBasicModel
    var daYunList: MutableList<DaYunDataModel>? = null
    var sex: String = ""
    var naYinYear: String = ""
    /**
     * -1 means no child row is chosen; the range check in clearCheckedState rejects it.
     */
    var mLiuNianChildPosition = -1

    fun requestLiuDay(position: Int) {
        if (daYunList == null || daYunList!!.isEmpty()) {
            Toast.makeText(requireActivity(), "暂无对应流日数据(01)", Toast.LENGTH_SHORT).show()
            return
        }
        // The entry after position supplies the range end sent as nextTime*, so the last entry
        // cannot be requested on its own; codes 01 and 02 tell an empty list apart from a missing
        // next entry.
        if ((position + 1) >= daYunList!!.size) {
            Toast.makeText(requireActivity(), "暂无对应流日数据(02)", Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog opens only after both guards pass, so an early return never leaves it
        // showing.
        showCancelableDialog("正在加载")
        val item = daYunList!!.get(position)
        // With position 2, entry 2 gives the start date and entry 3 the end date.
        val chooseItem = daYunList!!.get(position + 1)
        val request = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/paiPan/getLiuDayV3")
        request.JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
        request.JhNDFĦJhNDFξĦ("year", item.year)
        request.JhNDFĦJhNDFξĦ("month", item.month)
        request.JhNDFĦJhNDFξĦ("day", item.day)
        request.JhNDFĦJhNDFξĦ("nextTimeYear", chooseItem.year)
        request.JhNDFĦJhNDFξĦ("nextTimeMonth", chooseItem.month)
        request.JhNDFĦJhNDFξĦ("nextTimehDay", chooseItem.day)
        request.JhNDFĦJhNDFξĦ("ganZhiList", getGanZhiListJsonStr(6))
        request.JhNDFĦJhNDFξĦ("naYinYear", naYinYear)
        request.JhNDFĦJhNDFξĦ("sex", BaziHelper.getGenderCode(sex))
        request.jQGEMXąjQGEMXதą(DaYunDataResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .TzBy6EĀTzBy6EખĀ(IgqkHu10bIgqkHud4eu10b_2<DaYunDataResp> { resp -> onDaYunLoaded(this, resp) })
    }

    fun clearCheckedState() {
        val daYunCheckData = mAdapterDaYun.checkData()
        val liuYueDate = mAdapterLiuYue.checkData()
        val liuRiDate = mAdapterLiuRi.checkData()
        val year: String
        if (requireView().findViewById<SwitchCompat>(R.id.switchDaYun).isChecked) {
            val item = mAdapterLiuNian2.getItem(mAdapterDaYun.baseCheckPosition)
            // Only indices 1 to size-2 count; index 0, the last index and -1 fall back to the
            // checked DaYun year, then the current year.
            if (mLiuNianChildPosition > 0 && mLiuNianChildPosition < item.listYear.size - 1) {
                year = item.listYear.get(mLiuNianChildPosition).year
            } else {
                year = daYunCheckData?.daYunYear ?: DateUtil.formatWithPattern("yyyy")
            }
        } else {
            // Year fallback order is the checked LiuNian year, then the checked DaYun year, then
            // the current year.
            year = mAdapterLiuNian1.checkData()?.year ?: daYunCheckData?.daYunYear
            ?: DateUtil.formatWithPattern("yyyy")
        }
        // Selected date: the checked day, else the checked month, else the chosen year
        val selDate: QxOSh2u107QxOSh2u814u107_2
        if (liuRiDate != null) {
            selDate = Bie5hu10cBie5hu186u10c_2.QxOSh2ćQxOSh2ࠔć(liuRiDate.year.toInt(), liuRiDate.month.toInt(), liuRiDate.day.toInt()).EryTGđEryTGఎđ()
        } else if (liuYueDate != null) {
            selDate = Bie5hu10cBie5hu186u10c_2.QxOSh2ćQxOSh2ࠔć(liuYueDate.year.toInt(), liuYueDate.month.toInt(), liuYueDate.day.toInt()).EryTGđEryTGఎđ()
        } else {
            // With neither a day nor a month checked, the age is taken at 4 February of the chosen
            // year.
            selDate = Bie5hu10cBie5hu186u10c_2.QxOSh2ćQxOSh2ࠔć(year.toInt(), 2, 4).EryTGđEryTGఎđ()
        }
        // toInt throws NumberFormatException if the stored birth year is not numeric.
        val birthDate = Bie5hu10cBie5hu186u10c_2.QxOSh2ćQxOSh2ࠔć(mModel.baZi.year.toInt(), mModel.baZi.month, mModel.baZi.day).EryTGđEryTGఎđ()

        val age = AgeUtil.calculateAge(selDate, birthDate)
        requireView().findViewById<TextView>(R.id.tvSelAge).setText("${age.first}岁${age.second}月");
    }
}
