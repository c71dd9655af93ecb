/*
 * Binds one row of a pillar table, or its title row. Each text column is shown or hidden by a
 * switch setting. Ordinary rows build span text from the item's lists, and each shen sha name
 * opens an explanation dialog when tapped. Row heights come from line counts the caller passes in
 * through the setters, so the setters must be called before the list is set. One adapter-wide
 * `expanded` flag, flipped by the arrow on the title row, controls whether every row shows all of
 * its shen sha names or only the first.
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.SwitchSettingModel
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.cynovik.wxbz.util.SpanUtils
import app.main.module.util.NounParaphraseDb
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.core.common.display.DimenUtils

class BaZiListAdapter5 : UserSession<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_bazi_list_5) {

    /**
     * Shared by all rows rather than kept per item. When false, each ordinary row lists only its
     * first shen sha name and the shen sha cell uses the fixed collapsed height.
     */
    private var expanded: Boolean = true
    /**
     * Either line count at 1 or below selects the fixed heights in convert; larger values make the
     * cell grow with the count.
     */
    private var shenShaLineCount: Int = 1
    private var fuXingLineCount: Int = 1
    private var switchSettings: SwitchSettingModel = SwitchSettingModel()

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val tvFuXiang = holder.getView<TextView>(R.id.tv_fu_xiang)
        val tvXinYun = holder.getView<TextView>(R.id.tv_xin_yun)
        val tvZiZuo = holder.getView<TextView>(R.id.tv_zi_zuo)
        val tvKongWang = holder.getView<TextView>(R.id.tv_kong_wang)
        val tvNaYin = holder.getView<TextView>(R.id.tv_nayin)
        val tvShenSa = holder.getView<TextView>(R.id.tv_shen_sa)
        val ivShenShaExpanded = holder.getView<ImageView>(R.id.iv_shen_sha_expanded)
        val llShenSha = holder.getView<LinearLayout>(R.id.ll_shen_sha)

        // A column is visible only when its switch field is exactly 1; any other value hides it.
        tvFuXiang.visibility = if (switchSettings.basicFuXing == 1) View.VISIBLE else View.GONE
        tvXinYun.visibility = if (switchSettings.basicXingYun == 1) View.VISIBLE else View.GONE
        tvZiZuo.visibility = if (switchSettings.basicZiZuo == 1) View.VISIBLE else View.GONE
        tvKongWang.visibility = if (switchSettings.basicKongWang == 1) View.VISIBLE else View.GONE
        tvNaYin.visibility = if (switchSettings.basicNaYin == 1) View.VISIBLE else View.GONE
        llShenSha.visibility = if (switchSettings.basicShenSha == 1) View.VISIBLE else View.GONE


        tvXinYun.text = item.xinYun
        tvZiZuo.text = item.ziZuo
        tvKongWang.text = item.kongWang
        tvNaYin.text = item.naYin
        // Title rows keep this plain text. Ordinary rows have it, and the shen sha text, replaced
        // by the spans built further down.
        tvFuXiang.text = item.fuXin
        tvShenSa.text = item.shenSha

        // Each line adds dp(14) of text plus dp(8) of spacing on top of a dp(8) base; for example,
        // three lines give dp(8) + 3·dp(14) + 3·dp(8).
        val height = if (fuXingLineCount > 1) {
            DimenUtils.dp(context, 8f) + (fuXingLineCount * DimenUtils.dp(context, 14f)
                    + fuXingLineCount * DimenUtils.dp(context, 8f))
        } else {
            DimenUtils.dp(context, 28f)
        }
        tvFuXiang.height = height

        // Collapsing always falls back to dp(38), whatever the line count; for example, two
        // expanded lines give dp(8) + 2·dp(14) + 2·dp(11).
        if (shenShaLineCount > 1 && expanded) {
            tvShenSa.height = DimenUtils.dp(context, 8f) + (shenShaLineCount * DimenUtils.dp(
                context,
                14f
            ) + shenShaLineCount * DimenUtils.dp(context, 11f))
        } else {
            tvShenSa.height = DimenUtils.dp(context, 38f)
        }

        if (item.isTitleValue) {

            applyTitleStyle(tvXinYun)
            applyTitleStyle(tvZiZuo)
            applyTitleStyle(tvKongWang)
            applyTitleStyle(tvNaYin)
            applyTitleStyle(tvFuXiang)
            applyTitleStyle(tvShenSa)

            ivShenShaExpanded.visibility = View.VISIBLE
            // A new listener replaces the old one each time the title row is bound.
            ivShenShaExpanded.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Ignore repeated clicks within 400 ms
                    val currentTime = System.currentTimeMillis()
                    val lastClickTime = ivShenShaExpanded.getLastClickTime()
                    // The last click time is stored on the view itself through the imported
                    // helpers, so taps less than 400 ms apart are dropped.
                    if (currentTime - lastClickTime > 400L || ivShenShaExpanded is Checkable) {
                        ivShenShaExpanded.setLastClickTime(currentTime)
                        expanded = !expanded
                        ivShenShaExpanded.isSelected = !expanded
                        // Rebinding the whole list with the flipped flag makes every row recompute
                        // its shen sha height and how many names it lists. The icon stays selected
                        // while the list is collapsed.
                        setList(data)
                    }
                }
            })
        } else {
            ivShenShaExpanded.visibility = View.GONE

            val sbFux = SpanUtils()

            // Every value except the last is followed by a separator. A list with one value still
            // gets a separator after it, through the size == 1 branch.
            item.fuXingList.also {
                val size = it.size
                var lastSize: Int? = 0
                for (value in it) {
                    sbFux.append(value)
                    if (size == 1) {
                        sbFux.appendSeparator()
                    }

                    if (lastSize != null && lastSize < size - 1) {
                        sbFux.appendSeparator()
                    }
                    lastSize = lastSize?.plus(1)
                }
            }
            tvFuXiang.text = sbFux.build()

            val builderShenSha = SpanUtils()
            item.shenShaVoList.also {
                if (it.isNotEmpty()) {
                    // Collapsed rows stop at index 0, so only the first name is shown; expanded
                    // rows run to the end of the list.
                    val lastIndex = if (!expanded) {
                        0
                    } else {
                        it.size - 1
                    }
                    if (lastIndex >= 0) {
                        var index = 0

                        // Each name gets its own clickable span. Separators go only between names,
                        // and the loop ends once the name at lastIndex has been appended.
                        while (true) {
                            val shenShaModel = it[index]
                            builderShenSha.append(shenShaModel.shenShaName)
                            builderShenSha.appendClickableSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    val shenShaName = shenShaModel.shenShaName
                                    // When the lookup finds no entry for the name, the dialog
                                    // shows a fixed fallback message.
                                    val noun = NounParaphraseDb.queryNoun(shenShaName)
                                    HtmlParaphraseDialog(
                                        context,
                                        shenShaName,
                                        noun?.paraphrase ?: "暂无更多解释"
                                    ).show()
                                }

                                // The super call is left out, so the span takes the blue color
                                // without the default link underline.
                                override fun updateDrawState(ds: TextPaint) {
                                    ds.color = ContextCompat.getColor(context, R.color.textBlueColor)
                                }
                            })
                            if (index < lastIndex) {
                                builderShenSha.appendSeparator()
                            }
                            if (index == lastIndex) {
                                break
                            }
                            ++index
                        }
                    }
                }
            }
            tvShenSa.text = builderShenSha.build()
            // Without a link movement method the clickable spans would not receive taps; the
            // transparent highlight hides the tap highlight.
            tvShenSa.movementMethod = LinkMovementMethod.getInstance()
            tvShenSa.highlightColor = Color.TRANSPARENT
            if (FuncSwitchUtils.isFuncSwitchOn()) {
                tvXinYun.setPaintFlags(tvXinYun.paintFlags or Paint.ANTI_ALIAS_FLAG or Paint.UNDERLINE_TEXT_FLAG)
                tvZiZuo.setPaintFlags(tvZiZuo.paintFlags or Paint.ANTI_ALIAS_FLAG or Paint.UNDERLINE_TEXT_FLAG)
            }
        }
    }

    /**
     * Called only for the title row. It changes the color and text size and nothing else.
     */
    fun applyTitleStyle(view: TextView) {
        view.setTextColor(ContextCompat.getColor(context, R.color.textMainColor))
        view.textSize = 14f
    }

    fun setShenShaLineCount(shenShaLineCount: Int) {
        this.shenShaLineCount = shenShaLineCount
    }

    fun setFuXingLineCount(fuXingLineCount: Int) {
        this.fuXingLineCount = fuXingLineCount
    }

    fun setSwitchSettings(formatSettingMap: SwitchSettingModel) {
        this.switchSettings = formatSettingMap
    }
}
