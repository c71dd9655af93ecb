/*
 * Binds rows of a four-pillar table into one item layout, drawing a bordered highlight on the
 * selected row. Rows flagged as title values get plain styling and an expand/collapse button.
 * Other rows build multi-line colored text for the hidden-stem and shen-sha fields, and each
 * shen-sha name is tappable to open an explanation dialog. The expanded flag and the two level
 * values are shared by every row. Toggling the button re-submits the data so all rows rebind with
 * the new state.
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.util.SpanUtils
import com.cynovik.wxbz.view.CustomFontTextView
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.queryNoun
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.core.common.display.DimenUtils

/**
 * Rows are always inflated from item_bazi_si_zhu; all per-row differences come from convert and
 * the four fields below.
 */
class BaZiListAdapter3 : UserSession<BaZiListOnSiZhuModel, BaseViewHolder>(com.android.setting.myapplication.R.layout.item_bazi_si_zhu) {
    /**
     * Adapter-wide, not per row: it decides how many shen-sha entries are drawn and whether their
     * cell uses level-based height.
     */
    private var expanded: Boolean = true
    /**
     * Starts at -1 so no row shows the border until setSelectedPosition is called.
     */
    private var selectedPosition: Int = -1
    private var spacingLevel: Int = 1
    private var heightLevel: Int = 1

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        // Selection is matched against the position at bind time. The setter does not notify, so a
        // new selection only shows after rows rebind.
        val selected = selectedPosition == holder.bindingAdapterPosition
        holder.setVisible(com.android.setting.myapplication.R.id.line_right, selected)
        holder.setVisible(com.android.setting.myapplication.R.id.line_top, selected)
        holder.setVisible(com.android.setting.myapplication.R.id.line_left, selected)
        holder.setVisible(com.android.setting.myapplication.R.id.line_bottom, selected)

        val tvTitle1 = holder.getView<TextView>(com.android.setting.myapplication.R.id.tv_title)
        val tvtianGan = holder.getView<CustomFontTextView>(com.android.setting.myapplication.R.id.tv_tian_gan)
        val zhuxin = holder.getView<TextView>(com.android.setting.myapplication.R.id.tv_zhu_xin)
        val dizhi = holder.getView<CustomFontTextView>(com.android.setting.myapplication.R.id.tv_di_zhi)
        val zangGan = holder.getView<TextView>(com.android.setting.myapplication.R.id.tv_zang_gan)
    
        val naYin = holder.getView<TextView>(com.android.setting.myapplication.R.id.tv_na_yin)
        val xun = holder.getView<TextView>(com.android.setting.myapplication.R.id.tv_xun)
        val shenSha = holder.getView<TextView>(com.android.setting.myapplication.R.id.tv_shen_sha)
        val increaseHeight = holder.getView<ImageView>(com.android.setting.myapplication.R.id.iv_expand)

        tvTitle1.text = item.title
        tvtianGan.text = item.tianGan
        zhuxin.text = item.zhuXin
        dizhi.text = item.diZhi
        zangGan.text = item.zangGan

        // Levels above 1 grow the cell by 19 dp per level. For example, level 3 gives 8 + 36 + 21
        // = 65 dp, with each part converted to px separately. Level 1 or less stays at 8 dp.
        zangGan.height = if (spacingLevel > 1) {
            DimenUtils.dpToPx(context, 8f) + (spacingLevel * DimenUtils.dpToPx(context, 12f)) + (spacingLevel * DimenUtils.dpToPx(context, 7f))
        } else {
            DimenUtils.dpToPx(context, 8f)
        }

        
        naYin.text = item.naYin

        xun.text = item.xun
        shenSha.text = item.shenSha

        // When collapsed, heightLevel is ignored and the cell is fixed at 38 dp. Expanded at level
        // 2 gives 12 + 16 + 16 = 44 dp.
        if (heightLevel > 1 && expanded) {
            shenSha.height = DimenUtils.dpToPx(context, 12f) + (heightLevel * DimenUtils.dpToPx(context, 8f)) + (heightLevel * DimenUtils.dpToPx(context, 8f))
        } else {
            shenSha.height = DimenUtils.dpToPx(context, 38f)
        }


        if (item.isTitleValue) {
            applyTitleStyle(tvTitle1)
            applyTitleStyle(tvtianGan)
            applyTitleStyle(zhuxin)
            applyTitleStyle(dizhi)
            applyTitleStyle(zangGan)
            applyTitleStyle(naYin)
            applyTitleStyle(xun)
            applyTitleStyle(shenSha)
            // The button is selected while the table is collapsed, so its selected state mirrors
            // !expanded.
            increaseHeight.visibility = View.VISIBLE
            increaseHeight.isSelected = !expanded
            increaseHeight.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Ignore repeated clicks within 400 ms
                    val currentTime: Long = System.currentTimeMillis()
                    val last: Long = getLastClickTime(increaseHeight)
                    // Views implementing Checkable skip the 400 ms debounce.
                    if (currentTime - last > 400L || increaseHeight is Checkable) {
                        setLastClickTime(increaseHeight, currentTime)
                        expanded = !expanded
                        increaseHeight.isSelected = !expanded
                        // Re-submitting the same list rebinds every row, which is how the toggled
                        // flag reaches the shen-sha rows and their heights.
                        setList(data)
                    }
                }
            })
        } else {
            applyTitleStyle(tvTitle1)
            zhuxin.setTextColor(ContextCompat.getColor(context, com.android.setting.myapplication.R.color.colorAccount))
            zhuxin.textSize = 14f
            tvtianGan.setTextColor(ContextCompat.getColor(context, com.android.setting.myapplication.R.color.faithColor))
            tvtianGan.textSize = 20f
            dizhi.setTextColor(ContextCompat.getColor(context, com.android.setting.myapplication.R.color.faithColor))
            dizhi.textSize = 20f
            zangGan.setTextColor(ContextCompat.getColor(context, com.android.setting.myapplication.R.color.colorAccount))
            zangGan.textSize = 12f
            // Data rows drop any compound drawables and bottom padding on the hidden-stem cell
            // before its spans are set.
            zangGan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            zangGan.setPadding(zangGan.paddingLeft, zangGan.paddingTop, zangGan.paddingRight, 0)
           

            xun.setTextColor(ContextCompat.getColor(context, com.android.setting.myapplication.R.color.colorAccount))
            xun.textSize = 14f
            val tenGodArsenal = item.zangGanList
            val minorStars = item.fuXingList
            val minorStarCount = minorStars.size
            val master = SpanUtils()
            
            // Each non-empty entry becomes one line: its first character colored by element, then
            // the fuXingList entry at the same index at 8 sp if one exists. Empty entries are
            // skipped but still use up their index. For example, with entries 0 and 2 non-empty
            // and two minor stars, the result is entry0+star0 on one line and entry2 alone on the
            // next.
            for ((i, tenGodRune) in tenGodArsenal.withIndex()) {
                if (tenGodRune.isNotEmpty()) {
                    val element = tenGodRune.substring(0, 1)
                    master.append(element)
                    master.setForegroundColor(ContextCompat.getColor(context, BaziHelper.getElementColorRes(element)))
                    if (i < minorStarCount) {
                        master.append(minorStars[i])
                        master.setFontSize(8, true)
                        master.setForegroundColor(ContextCompat.getColor(context, com.android.setting.myapplication.R.color.colorAccount))
                    }
                    master.newLine()
                }
            }
            zangGan.text = master.build()
            // Stem and branch colors come from the element of the whole text, overriding the
            // faithColor set earlier in this branch.
            tvtianGan.setTextColor(ContextCompat.getColor(context, BaziHelper.getElementColorRes(item.tianGan)))
            dizhi.setTextColor(ContextCompat.getColor(context, BaziHelper.getElementColorRes(item.diZhi)))
            tvtianGan.setNormalStyle()
            dizhi.setNormalStyle()

            // Only title rows offer the toggle.
            increaseHeight.visibility = View.GONE


            val divineMaster = SpanUtils()
           
            
            val divineData = item.shenShaVoList
            // The emptiness check keeps the 0..0 range from indexing an empty list.
            if (divineData.isNotEmpty()) {
                // When collapsed only the first entry is shown
                var verticalData = 0
                // Collapsed shows only index 0. Expanded runs to size - 1, so a list of 4 draws 4
                // lines.
                if (!expanded) {
                    verticalData = 0
                } else {
                    verticalData = divineData.size - 1
                }
                for (i in 0..verticalData) {
                    val model = divineData[i]
                    val pp =  model.shenShaName
                    divineMaster.append(pp)
                    divineMaster.setFontSize(8, true)
                    // Each name gets its own span capturing its model, so a tap opens the dialog
                    // for that exact entry.
                    divineMaster.setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val name = model.shenShaName
                            val paraphraseModelNoun = queryNoun(name)
                            // When queryNoun finds nothing, a fixed fallback text is shown instead
                            // of an empty dialog.
                            val resolved = paraphraseModelNoun?.paraphrase ?: "暂无更多解释"
                            HtmlParaphraseDialog(context, name, resolved).show()
                        }

                        // Setting only the color without calling super leaves ClickableSpan's
                        // default underline off.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(context, com.android.setting.myapplication.R.color.common_primary)
                        }
                    })
                    

                    // A line break follows every entry, including the last.
                    divineMaster.newLine()
                    divineMaster.setFontSize(8, true)
                }
            }
            shenSha.setText(divineMaster.build())
            // ClickableSpan taps are only delivered through LinkMovementMethod. The transparent
            // highlight hides the pressed-link background.
            shenSha.setMovementMethod(LinkMovementMethod.getInstance())
            shenSha.setHighlightColor(Color.TRANSPARENT)
        }
    }

    /**
     * Used for every cell of a title row and for the title cell of data rows: textMain color at 14
     * sp.
     */
    fun applyTitleStyle(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(context, com.android.setting.myapplication.R.color.textMain))
        textView.textSize = 14f
    }

    /**
     * Like the other setters, this does not notify the adapter, so the value takes effect on the
     * next bind.
     */
    fun setHeightLevel(level: Int) {
        heightLevel = level
    }

    fun setSpacingLevel(level: Int) {
        spacingLevel = level
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
}
