package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.util.SpanUtils
import kotlinx.android.synthetic.main.fragment_cs_senior_info.*
import app.bazi.core.adapter.BaZiListAdapter2
import app.bazi.core.adapter.BaZiListAdapter4
import com.app.common.base.BaseFragment as AbstractFragment
import appcore.feature.module.common.AdBaseActivity as BaseFragment
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.PrefsStore
import lib.common.core.util.SiLingTable
import org.greenrobot.eventbus.EventBus

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {

    lateinit var mModel: CSBasicModel
    lateinit var mAdapterSuiYunShenSha: BaZiListAdapter2
    lateinit var mAdapterBasic1: BaZiListAdapter4

    /**
     * Builds the header row, marked by setTitleValue(true), that labels each column.
     */
    fun createTitleModel(): BaZiListOnSiZhuModel {
        return BaZiListOnSiZhuModel().apply {
            setTitleValue(true)
            title = "日期"
            tianGan = "天干"
            zhuXin = "主星"
            diZhi = "地支"
            zangGan = "藏干"
            xinYun = "星运"
            ziZuo = "自坐"
            kongWang = "空亡"
            naYin = "纳音"
            xun = "旬"
        }
    }

    fun refreshShenShaList() {
        val shenShaModelList = mutableListOf<BaZiListOnSiZhuModel>()
        (4 downTo 0).forEach { index ->
            val shenSha = BaZiListOnSiZhuModel()
            shenSha.title = when (index) {
                4 -> "小运"
                3 -> "流年"
                2 -> "流月"
                1 -> "流日"
                else -> "流时"
            }
            shenSha.tianGan = ""
            // Rows with no match in the basic list keep "/" as their 地支 and empty text elsewhere.
            shenSha.diZhi = "/"
            shenSha.shenSha = ""
            shenShaModelList.add(shenSha)
        }

        val totalShenShaLoopCount = shenShaModelList.size
        // With no basic rows, the placeholders are never handed to the adapter, and whatever it
        // already shows stays.
        if (mAdapterBasic1.data.isEmpty()) {
            return
        }
        // Replace the placeholder rows with the matching rows of the basic adapter
        ((mAdapterBasic1.data.size - 1) downTo 0).forEach { index ->
            val basicObj = mAdapterBasic1.data[index] as BaZiListOnSiZhuModel
            if (TextUtils.equals("小运", basicObj.title) || TextUtils.equals("大运", basicObj.title)) {
                // Rows titled 小运 or 大运 both fill the first slot. Because the loop runs from the
                // last row to the first, the earliest matching row in the basic list is the one
                // that stays.
                shenShaModelList[0] = basicObj
            } else {
                for (i in 0 until totalShenShaLoopCount) {
                    if (TextUtils.equals(basicObj.title, shenShaModelList[i].title)) {
                        shenShaModelList[i] = basicObj
                        break
                    }
                }
            }
        }
        // There are always five rows, so maxOf never sees an empty list. The adapter uses the
        // largest shenShaCount of any row as the line count for every row.
        mAdapterSuiYunShenSha.lineCount = shenShaModelList.maxOf { it.shenShaCount }
        mAdapterSuiYunShenSha.setFormatSetting(mModel.formatSettingMap)
        mAdapterSuiYunShenSha.setList(shenShaModelList)
    }

    fun updateSiLingView() {
        val prefsStore = PrefsStore(mContext, "sp_name_constant")
        val keySwitchSiLingSet = "key_switch_si_ling_set"
        // The switch counts as on when it has never been stored.
        if (!prefsStore.getBoolean2(keySwitchSiLingSet, true)) {
            tvSiLing?.visibility = View.GONE
            return
        }

        val keySiLingSetId = "key_si_ling_set_id"
        // Falls back to set 1 when no set has been chosen.
        val siLingSetId = prefsStore.getInt2(keySiLingSetId, 1)
        val diffDays = mModel.baZi.diffDaysByLunar
        val siLingCompose = SiLingTable.Lookup.getSiLing(siLingSetId, mModel.baZi.diZhiMonth, diffDays)
        // An empty lookup result hides the label instead of showing "司令：" alone.
        if (!TextUtils.isEmpty(siLingCompose)) {
            val s = SpanUtils()
            s.append("司令：")
            s.append(siLingCompose)
            s.setForegroundColor(ContextCompat.getColor(mContext, BaziHelper.elementColorRes(siLingCompose)))
            tvSiLing?.text = s.create()
            tvSiLing?.visibility = View.VISIBLE
        } else {
            tvSiLing?.visibility = View.GONE
        }
    }

    fun initBasicInfoAdapter() {
        // Returning here leaves mAdapterBasic1 uninitialised, so refreshShenShaList must not run
        // after an early return.
        if (rvComposingStick1 == null) {
            return
        }
        val childHelper = consecutineScrollerLayout.qjIhełqjIheޖł(rvComposingStick1)
        mAdapterBasic1 = BaZiListAdapter4(childHelper) { expand ->
            EventBus.getDefault().post(EventBusBean(100019, expand))
            // Update the list's layout flag and let the scroller re-layout
            val lp = rvComposingStick1.layoutParams as ConsecutiveScrollerLayout.LayoutParams
            lp.jQGEMXąjQGEMXதą = expand
            rvComposingStick1.layoutParams = lp
            consecutineScrollerLayout.Bie5hČBie5hƆČ()
        }
        rvComposingStick1?.layoutManager = GridLayoutManager(mContext, 5)
        rvComposingStick1?.adapter = mAdapterBasic1

        // The child view id must be registered, or the child click listener below is not called
        // for it.
        mAdapterBasic1.addChildClickViewIds(R.id.ivHeaderAction)
        mAdapterBasic1.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.ivHeaderAction -> {
                    CSFormatSettingFragment.newInstance(
                        mModel.ganZhiTianGanFormatSetting,
                        mModel.ganZhiDiZhiFormatSetting,
                        mModel.ganZhiShenShaFormatSetting
                    ).show(parentFragmentManager, CSFormatSettingFragment::class.java.name)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cs_senior_info
    }

    companion object {
        @JvmStatic
        fun newInstance(name: String, sex: String): AbstractFragment {
            val args = Bundle().apply {
                putString("key_name", name)
                putString("key_sex", sex)
            }
            return CSSeniorInfoFragment().apply { arguments = args }
        }
    }
}
