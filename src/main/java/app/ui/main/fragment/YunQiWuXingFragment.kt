/*
 * Builds a diagram with one entry for each of 土, 火, 水, 木 and 金, turning each character into a
 * WuXingImgModel from the YunQiModel's basic text fields and passing all five to a
 * YunQiWuXingView. Updates come from updateModel or from an EventBus event on the main thread. The
 * model is saved in yunQiModel before the view check; bindBasicInfo then fills four TextViews and
 * calls refreshWuXingView, which reads that saved field. Each mark depends on whether a field's
 * text contains the character, so matching is by substring rather than equality.
 */
package app.ui.main.fragment

import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.WuXingImgModel
import com.cynovik.wxbz.entity.YunQiModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.view.YunQiWuXingView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import appcore.feature.module.common.AdBaseActivity

class YunQiWuXingFragment : AdBaseActivity() {
    /**
     * Holds the latest model received. It stays null until the first update, and refreshWuXingView
     * does nothing while it is null.
     */
    var yunQiModel: YunQiModel? = null

    companion object {
        fun newInstance(): YunQiWuXingFragment {
            return YunQiWuXingFragment()
        }
    }

    fun updateModel(model: YunQiModel) {
        yunQiModel = model
        // The model is kept even when there is no view, but binding happens only here. No other
        // member of this class rebinds it later.
        if (view == null) return
        bindBasicInfo(model)
    }

    fun bindBasicInfo(model: YunQiModel) {
        requireView().findViewById<TextView>(R.id.tvSuiYunValue).text = model.basic.annualFortune
        requireView().findViewById<TextView>(R.id.tvSiTianValue).text = model.basic.astrologer
        requireView().findViewById<TextView>(R.id.tvZaiQuanValue).text = model.basic.atTheSpring
        requireView().findViewById<TextView>(R.id.tvJieQiValue).text = model.basic.solarTerm

        refreshWuXingView()
    }

    fun buildWuXingImgModel(wuXing: String, yunQiModel: YunQiModel): WuXingImgModel {
        val wuXingImgModel = WuXingImgModel()

        // Sets the center text, background and element for the five known characters. Any other
        // string leaves these fields at WuXingImgModel's defaults.
        when (wuXing) {
            "金" -> {
                wuXingImgModel.centerText = "商"
                wuXingImgModel.bgRes = 2131624408
                wuXingImgModel.wuXing =  "金"
            }
            "木" -> {
                wuXingImgModel.centerText = "角"
                wuXingImgModel.bgRes = 2131624407
                wuXingImgModel.wuXing =  "木"
            }
            "火" -> {
                wuXingImgModel.centerText = "徽"
                wuXingImgModel.bgRes = 2131624406
                wuXingImgModel.wuXing =  "火"
            }
            "水" -> {
                wuXingImgModel.centerText = "羽"
                wuXingImgModel.bgRes = 2131624409
                wuXingImgModel.wuXing =  "水"
            }
            "土" -> {
                wuXingImgModel.centerText = "宫"
                wuXingImgModel.bgRes = 2131624405
                wuXingImgModel.wuXing =  "土"
            }
        }

        // Collects the roles whose text contains the element, in the fixed order 在泉, 司天, 主气, 客气,
        // and shows only the first two. Example: if atTheSpring and keQi both contain "水",
        // topRightText becomes "在泉\n客气". With no match, topRightText is left unset.
        val topNotes = mutableListOf<String>()
        if (yunQiModel.basic.atTheSpring.contains(wuXing)) {
            topNotes.add("在泉")
        }
        if (yunQiModel.basic.astrologer.contains(wuXing)) {
            topNotes.add("司天")
        }
        if (yunQiModel.basic.zhuQi.contains(wuXing)) {
            topNotes.add("主气")
        }
        if (yunQiModel.basic.keQi.contains(wuXing)) {
            topNotes.add("客气")
        }


        if (topNotes.size >= 2) {
            wuXingImgModel.topRightText = topNotes[0] + "\n" + topNotes[1]
        } else if (topNotes.size == 1) {
            wuXingImgModel.topRightText = topNotes[0]
        }

        // 运文字列表，逻辑梳理
        val yunTextList1 = mutableListOf<String>()
        // Two display slots are filled in priority order 岁运, 主运, 客运. Each match goes to slot 1 if
        // it is free, otherwise to slot 2 if it is free; a third match is dropped. Example: if all
        // three fields contain the element, slot 1 gets 岁运, slot 2 gets 主运, and 客运 is ignored.
        val yunTextList2 = mutableListOf<String>()
        // 运文字列表，逻辑梳理 - 岁运
        val suiYun = yunQiModel.basic.annualFortune
        if (suiYun.contains(wuXing)) {
            yunTextList1.add("岁运")
            // The icon is chosen from the whole field text, not from the element being built.
            wuXingImgModel.yunQiImg1 = getYunQiImageRes(suiYun)
        }

        // 主运
        val zhuYun = yunQiModel.basic.majorLuckPeriod
        if (zhuYun.contains(wuXing)) {
            if (yunTextList1.isEmpty()) {
                yunTextList1.add("主运")
                wuXingImgModel.yunQiImg1 = getYunQiImageRes(zhuYun)
            } else {
                yunTextList2.add("主运")
                wuXingImgModel.yunQiImg2 = getYunQiImageRes(zhuYun)
            }
        }

        // 客运
        val keYun = yunQiModel.basic.passengerTransport
        if (keYun.contains(wuXing)) {
            if (yunTextList1.isEmpty()) {
                yunTextList1.add("客运")
                wuXingImgModel.yunQiImg1 = getYunQiImageRes(keYun)
            } else {
                if (yunTextList2.isEmpty()) {
                    yunTextList2.add("客运")
                    wuXingImgModel.yunQiImg2 = getYunQiImageRes(keYun)
                }
            }
        }

        // Each list holds at most one entry, so index 0 is the only label.
        if (!yunTextList1.isEmpty()) {
            wuXingImgModel.yunQiText1 = yunTextList1[0]
        }
        if (!yunTextList2.isEmpty()) {
            wuXingImgModel.yunQiText2 = yunTextList2[0]
        }

        return wuXingImgModel
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Same tag filter as the detail panel: only tag 100022 updates the model, and every other
        // tag is ignored.
        when (event.tag) {
            100022 -> {
                updateModel(event.object1 as YunQiModel)
            }
        }
    }

    // 根据“不及/少”或“太过/太”选择图标，都不含时返回 0
    fun getYunQiImageRes(yunText: String): Int {
        return when {
            // "不及" and "少" are tested first, so text that contains both "少" and "太" gets the first
            // icon.
            yunText.contains("不及") || yunText.contains("少") -> 2131624410
            yunText.contains("太过") || yunText.contains("太") -> 2131624412
            else -> 0
        }
    }

    fun refreshWuXingView() {
        // The five models are built in the order 土, 火, 水, 木, 金, which matches the argument order
        // passed to setWuXingData.
        yunQiModel?.let { model ->
            val soilModel   = buildWuXingImgModel("土", model)
            val fireModel   = buildWuXingImgModel("火", model)
            val waterModel  = buildWuXingImgModel("水", model)
            val woodModel   = buildWuXingImgModel("木", model)
            val metalModel  = buildWuXingImgModel("金", model)

            // 查找 YunQiWuXingView 并刷新数据
            requireView().findViewById<YunQiWuXingView>(R.id.wuXingView).setWuXingData(soilModel, fireModel, waterModel, woodModel, metalModel)
        }
    }

    override fun getLayoutId(): Int {
        return 2131493111
    }

    /**
     * Left empty; the diagram is refreshed only through updateModel and the event handler.
     */
    override fun lazyLoad() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
