/*
 * Binds each BaZiListOnSiZhuModel row into title, tianGan, diZhi and sha cells and picks one of
 * three renderings: header styling for title rows, hidden icons for rows holding "/", or full
 * rendering with icons, clickable shenSha names, optional element colours and italic styling.
 * lineCount and formatSetting are read on every convert call, so their setters only affect rows
 * bound afterwards. isSiZhu picks which colour switch in formatSetting applies.
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.NounParaphraseDb
import app.core.common.display.DimenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.SwitchSettingModel
import com.cynovik.wxbz.util.SpanUtils
import com.cynovik.wxbz.view.CustomFontTextView

class BaZiListAdapter2(var isSiZhu: Boolean) :
    UserSession<BaZiListOnSiZhuModel, BaseViewHolder>(2131493146) {
    /**
     * Number of text lines the sha cell is sized for; any value of 1 or less gets a fixed 38dp
     * height.
     */
    private var lineCount = 1

    fun setLineCount(lineCount: Int) {
        this.lineCount = lineCount
    }

    private var formatSetting = SwitchSettingModel()

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val tv_title = holder.getView<TextView>(2131298172)
        val tian_gan = holder.getView<CustomFontTextView>(2131298130)
        val tian_gan_icon = holder.getView<ImageView>(2131296905)
        val di_zhi = holder.getView<CustomFontTextView>(2131297812)
        val di_zhi_icon = holder.getView<ImageView>(2131296850)
        val sha = holder.getView<TextView>(2131298078)
        tv_title.text = item.title
        tian_gan.text = item.tianGan
        di_zhi.text = item.diZhi
        sha.text = item.shenSha
        if (lineCount > 1) {
            // Height is 8dp plus lineCount times 14dp and 11dp, each converted separately; for
            // example, lineCount 3 gives about 8 + 42 + 33 = 83dp in pixels.
            sha.height =
                (DimenUtils.dpToPx(this.context, 8.0f)
                        + lineCount * DimenUtils.dpToPx(this.context, 14.0f)
                        + (lineCount * DimenUtils.dpToPx(this.context, 11.0f)))
        } else {
            sha.height = DimenUtils.dpToPx(this.context, 38.0f)
        }

        // Title rows only get the header colour and size plus normal style; icon visibility and
        // sha spans are not set here.
        if (item.isTitleValue) {
            applyNormalTextStyle(tv_title)
            applyNormalTextStyle(tian_gan)
            applyNormalTextStyle(di_zhi)
            applyNormalTextStyle(sha)
            tian_gan.setNormalStyle()
            di_zhi.setNormalStyle()
        } else if (TextUtils.equals("/", item.tianGan) || TextUtils.equals(
                "/",
                item.diZhi
            ) || TextUtils.equals("/", item.shenSha)
        ) {
            // If any one of the three cells is "/", the icons are hidden and the plain strings set
            // above stay, with no colour or font change.
            tian_gan_icon.visibility = View.GONE
            di_zhi_icon.visibility = View.GONE
        } else {
            tian_gan_icon.visibility = View.VISIBLE
            di_zhi_icon.visibility = View.VISIBLE
            val baziHelper = BaziHelper
            tian_gan_icon.setImageResource(baziHelper.getElementIconRes(item.tianGan))
            di_zhi_icon.setImageResource(baziHelper.getElementIconRes(item.diZhi))

            // 使用 SpanUtils 处理神煞名称的点击事件
            val spanUtils = SpanUtils()
            // Each entry becomes its own clickable span, replacing the plain shenSha text set
            // earlier.
            val shenShaVoList = item.getShenShaVoList()
            for (i in shenShaVoList.indices) {
                val shenShaVo = shenShaVoList[i]
                spanUtils.append(shenShaVo.shenShaName)
                spanUtils.appendClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val shenShaName = shenShaVo.shenShaName
                        // The lookup runs at click time, not bind time; a null result shows the
                        // fallback text instead.
                        val nounParaphrase = NounParaphraseDb.queryNoun(shenShaName)
                        // 创建并显示Dialog
                        HtmlParaphraseDialog(
                            context, shenShaName,
                            nounParaphrase?.paraphrase ?: "暂无更多解释"
                        ).show()
                    }

                    // Not calling super here means the span gets only this colour, without the
                    // default underline.
                    override fun updateDrawState(ds: TextPaint) {
                        // 设置可点击文本的颜色
                        ds.setColor(ContextCompat.getColor(this@BaZiListAdapter2.context, 2131099730))
                    }
                })
                // 在每个神煞之间添加一个空格
                if (i < shenShaVoList.size - 1) {
                    // Spaces go only between names, so three names get two spaces and none trail.
                    spanUtils.appendSpace()
                }
            }
            // 应用带有SpannableString的文本到sha TextView
            sha.text = spanUtils.create()
            // 为了确保ClickableSpan可以正常工作，我们需要设置TextView的movementMethod
            sha.movementMethod = LinkMovementMethod.getInstance()
            // 清除选择时的高亮效果
            sha.highlightColor = Color.TRANSPARENT

            // 五行颜色显示
            if (if (isSiZhu) formatSetting.colorSiZhuWuXing == 1 else formatSetting.colorSuiYunWuXing == 1) {
                // Colour is per element only when the chosen switch equals 1; any other value uses
                // one fixed colour.
                tian_gan.setTextColor(ContextCompat.getColor(this.context, baziHelper.getElementColorRes(item.tianGan)))
                di_zhi.setTextColor(ContextCompat.getColor(this.context, baziHelper.getElementColorRes(item.diZhi)))
            } else {
                tian_gan.setTextColor(ContextCompat.getColor(this.context, 2131099701))
                di_zhi.setTextColor(ContextCompat.getColor(this.context, 2131099701))
            }
            // 阴阳字体
            if (formatSetting.familySiZhuTgDz == 0) {
                // familySiZhuTgDz is read whatever isSiZhu is; any non-zero value sets italic for
                // each cell whose isYangStem or isYangBranch check is false.
                tian_gan.setNormalStyle()
                di_zhi.setNormalStyle()
            } else {
                if (baziHelper.isYangStem(item.tianGan)) {
                    tian_gan.setNormalStyle()
                } else {
                    tian_gan.setItalicStyle()
                }
                if (baziHelper.isYangBranch(item.diZhi)) {
                    di_zhi.setNormalStyle()
                } else {
                    di_zhi.setItalicStyle()
                }
            }
        }
    }

    /**
     * The float setTextSize overload uses sp units, so this is 14sp.
     */
    private fun applyNormalTextStyle(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(this.context, 2131099823))
        textView.setTextSize(14.0f)
    }

    /**
     * Already bound rows keep their old styling until rebound.
     */
    fun setFormatSetting(formatSettingMap: SwitchSettingModel) {
        formatSetting = formatSettingMap
    }
}
