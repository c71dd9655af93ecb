package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.DaYunYearMapModel
import com.cynovik.wxbz.entity.SuiYunParamsModel
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.cynovik.wxbz.util.SpanUtils
import app.bazi.core.adapter.BaZiListAdapter4 as BasicAdapter1
import app.bazi.core.adapter.BaZiListAdapter5 as BasicAdapter2
import com.lib.common.adapter.DaYunAdapter
import app.bazi.core.adapter.LiuNianAdapter
import com.lib.common.adapter.LiuRiAdapter
import common.module.app.adapter.XiYongShenAdapter
import appcore.feature.module.common.AdBaseActivity as BaseFragment
import com.common.core.utils.lunar.LunarUtil as BaZiUtils

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {

    lateinit var basicModel: CSBasicModel

    lateinit var adapterLiuRi: LiuRiAdapter

    lateinit var adapterBasic1: BasicAdapter1

    lateinit var adapterBasic2: BasicAdapter2

    lateinit var adapterDaYun: DaYunAdapter

    lateinit var adapterLiuNian2: LiuNianAdapter

    @JvmField
    var checkedPosition = -1

    @JvmField
    var basicSelected = false

    /** 根据功能开关调整部分模块的显隐（关闭时隐藏相关内容）。 */
    fun updateSectionVisibility() {
        val showLegacyInfo = FuncSwitchUtils.isFuncSwitchOn()
        (findCachedViewById(R.id.viewQiYunContent) as LinearLayout?)?.isVisible = showLegacyInfo
        (findCachedViewById(R.id.viewDaYunShenSha) as ConstraintLayout?)?.isVisible = showLegacyInfo
        (findCachedViewById(R.id.viewSuiYunShenSha) as ConstraintLayout?)?.isVisible = showLegacyInfo
        (findCachedViewById(R.id.viewSiZhuShenSha) as ConstraintLayout?)?.isVisible = showLegacyInfo
        (findCachedViewById(R.id.viewSiZhuGeJu) as LinearLayout?)?.isVisible = showLegacyInfo
        (findCachedViewById(R.id.viewDaYunOpenVip) as LinearLayout?)?.isVisible = showLegacyInfo
        if (showLegacyInfo) {
            updateSiLingView()
        }
    }

    fun setLiuRiData(data: List<DaYunDataModel>?, isMore: Boolean) {
        (findCachedViewById(R.id.viewLiuRi) as ConstraintLayout?)?.isVisible = !data.isNullOrEmpty()
        (findCachedViewById(R.id.rvLiuRi) as RecyclerView?)?.scrollToPosition(0)
        // Format settings are applied before setList so the new rows render with them.
        adapterLiuRi.updateFormatSetting(basicModel.formatSettingMap)
        // The old highlight is cleared before the new list arrives, so it does not land on an
        // unrelated row.
        adapterLiuRi.updateCheckPosition(-1)
        adapterLiuRi.setList(data)
        // The toast appears only when more data was requested and none came back.
        if (data.isNullOrEmpty() && isMore) {
            Toast.makeText(requireActivity(), "暂无当前流日数据", Toast.LENGTH_SHORT).show()
        }
    }

    fun updateBasicAdapter(checkPos: Int) {
        val checkData = adapterBasic1.getItem(checkPos).tianGan
        //选中时标记所选天干，否则清除
        adapterBasic1.setSelectedTianGan(if (basicSelected) checkData else "")
        for ((index, i) in adapterBasic1.data.withIndex()) {
            if (i.isTitleValue) continue
            val relationStr: String
            // The selected pillar is labelled by sex: 0 gives 元男, any other value gives 元女.
            if (checkPos == index) {
                //日主，跟随性别判断元男元女
                relationStr = if (basicModel.baZiUserCase.sex == 0) "元男" else "元女"
            } else {
                //该柱天干与所选天干的关系
                relationStr = BaZiUtils.getShiShen(i.tianGan, checkData)
            }
            i.zhuXin = relationStr

            //副星：地支藏干与所选天干的关系
            val zangGanList = i.zangGanList
            var span = SpanUtils()
            zangGanList.forEachIndexed { index, s ->
                span.append(BaZiUtils.getShiShen(s.substring(0, 1), checkData))
                // Separators go only between entries, so three hidden stems give three lines
                // joined by two line breaks.
                if (index < zangGanList.size - 1) {
                    span.append("\n")
                }
            }
            // The span is flattened to a plain string, so any styling is lost.
            i.fuXin = span.create().toString()

            //星运：所选天干与该柱地支
            i.xinYun = BaZiUtils.getXinYun(checkData, i.diZhi)
        }
        adapterBasic1.setList(adapterBasic1.data)
        // adapterBasic2 is given adapterBasic1's list, so both show the same updated items.
        adapterBasic2.setList(adapterBasic1.data)
    }

    fun setSuiYunData(data: List<SuiYunParamsModel>) {
        //以当前选中大运的数据组装参数
        val model = adapterDaYun.checkData() as DaYunYearMapModel
        val addModelNew = SuiYunParamsModel().also {
            it.type = model.yunPaiPanData.type
            it.tianGan = model.yunPaiPanData.tianGan
            it.diZhi = model.yunPaiPanData.diZhi
            it.title = model.yunPaiPanData.title
        }
        setSuiYunParams(data, addModelNew)
    }

    fun initLoveGodList() {
        val adapter = XiYongShenAdapter()
        (findCachedViewById(R.id.rvLoveGod) as RecyclerView?)?.layoutManager = LinearLayoutManager(mContext)
        (findCachedViewById(R.id.rvLoveGod) as RecyclerView?)?.adapter = adapter
        adapter.setList(basicModel.xiYonShenList)
    }

    /** 返回第一个 type 为 1 的数据下标，没有则返回 4 */
    fun findFirstTypeOneIndex(): Int {
        var index = 0
        for (i in adapterBasic1.data) {
            if (i.type == 1) {
                return index
            }
            index++
        }
        // Falls back to 4 when no item has type 1, including when the list is empty.
        return 4
    }

    fun updateLiuNian(
        mBeans: List<DaYunDataModel>?,
        hideTip: Boolean,
        isMore: Boolean
    ) {
        //流年
        (findCachedViewById(R.id.viewLiuNian) as ConstraintLayout?)?.isVisible = !mBeans.isNullOrEmpty()
        // A negative checkedPosition means no year is chosen, so the first item of adapterLiuNian2
        // is selected instead.
        if (checkedPosition < 0) {
            selectChildYear(adapterLiuNian2.data[0], checkedPosition)
        } else {
            updateLiuNianByPosition(checkedPosition, hideTip)
        }
    }
}
