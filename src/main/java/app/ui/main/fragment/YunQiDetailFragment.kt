/*
 * Shows the detail panel for a YunQiModel by copying the model's basic text fields straight into
 * TextViews and building four labelled analysis blocks with SpanUtils. Data arrives through
 * updateYunQi or through an EventBus event delivered on the main thread, and both paths end in
 * bindYunQiDetails. When no view exists, binding is skipped. The model is not stored, so an update
 * that comes before the view is created is lost.
 */
package app.ui.main.fragment

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.YunQiModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.util.SpanUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import appcore.feature.module.common.AdBaseActivity

class YunQiDetailFragment : AdBaseActivity() {
    companion object {
        fun newInstance(): YunQiDetailFragment {
            return YunQiDetailFragment()
        }
    }

    fun updateYunQi(model: YunQiModel) {
        bindYunQiDetails(model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Only tag 100022 is acted on. Any other tag falls through the when and does nothing. For
        // that tag, object1 is cast to YunQiModel.
        when (event.tag) {
            100022 -> {
                updateYunQi(event.object1 as YunQiModel)
            }
        }
    }

    fun bindYunQiDetails(model: YunQiModel) {
        // Every lookup below uses requireView, so this guard must come first. An update that
        // arrives while there is no view is dropped rather than queued.
        if (view == null) return
        // Each basic value is assigned as it is, with no formatting or empty-text handling.
        requireView().findViewById<TextView>(R.id.tvSuiYunValue).text = model.basic.annualFortune
        requireView().findViewById<TextView>(R.id.tvSiTianValue).text = model.basic.astrologer
        requireView().findViewById<TextView>(R.id.tvZaiQuanValue).text = model.basic.atTheSpring
        requireView().findViewById<TextView>(R.id.tvJieQiValue).text = model.basic.solarTerm

        requireView().findViewById<TextView>(R.id.tvZhuYunValue).text = model.basic.majorLuckPeriod
        requireView().findViewById<TextView>(R.id.tvZhuQiValue).text = model.basic.zhuQi
        requireView().findViewById<TextView>(R.id.tvKeYunValue).text = model.basic.passengerTransport
        requireView().findViewById<TextView>(R.id.tvKeQiValue).text = model.basic.keQi
        requireView().findViewById<TextView>(R.id.tvKeZhuJiaLinValue).text = model.basic.keZhuJiaLin

        // Each section follows the same steps: append a label, apply the foreground color resolved
        // from one fixed id, append the value, end the span, then add a blank line before the next
        // label. The result reads as "运气特征：<luckTraits>", a blank line, "运气判断：…", and so on. The
        // last section has no trailing separator.
        val stringYearYunQi = SpanUtils()
            .append("运气特征：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.annualLuckAnalysis.luckTraits)
            .endSpan()
            .append("\n\n")
            .append("运气判断：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.annualLuckAnalysis.luckAssessment)
            .endSpan()
            .append("\n\n")
            .append("气候特征：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.annualLuckAnalysis.climaticCharacteristics)
            .endSpan()
            .append("\n\n")
            .append("司化特征：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.annualLuckAnalysis.characteristicsSintering)
            .endSpan()
            .build()
        requireView().findViewById<TextView>(R.id.tvYearYunQi).text = stringYearYunQi

        // Five sections from annualLuck are chained in the same way. Here build() is deferred
        // until the assignment below, unlike the block above.
        val sb = SpanUtils()
            .append("三气之纪：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.annualLuck.threeOutrages)
            .endSpan()
            .append("\n\n")
            .append("胜：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.annualLuck.competitiveSpirit)
            .endSpan()
            .append("\n\n")
            .append("复：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.annualLuck.restoreVitality)
            .endSpan()
            .append("\n\n")
            .append("郁发：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.annualLuck.frustrated)
            .endSpan()
            .append("\n\n")
            .append("岁运影响：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.annualLuck.ofAnnualLuck)
            .endSpan()
        requireView().findViewById<TextView>(R.id.tvSuiYunAnalysis).text = sb.build()

        // The 司天 and 在泉 blocks use the same two labels. They differ only in their source:
        // sitianAnalysis here, springAnalysis below.
        val sitianSB = SpanUtils()
            .append("淫胜：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.sitianAnalysis.yinsheng)
            .endSpan()
            .append("\n\n")
            .append("治则：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.sitianAnalysis.zhize)
            .endSpan()
        requireView().findViewById<TextView>(R.id.tvSiTianAnalysis).text = sitianSB.build()

        val zaiquanSB = SpanUtils()
            .append("淫胜：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.springAnalysis.yinsheng)
            .endSpan()
            .append("\n\n")
            .append("治则：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099703))
            .append(model.springAnalysis.zhize)
            .endSpan()
        requireView().findViewById<TextView>(R.id.tvZaiQuanAnalysis).text = zaiquanSB.build()
    }

    override fun getLayoutId(): Int {
        return 2131493109
    }

    /**
     * Left empty, because all binding is driven by updateYunQi and the event handler, not by this
     * hook.
     */
    override fun lazyLoad() {
    }

    /**
     * Only delegates to the base implementation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
