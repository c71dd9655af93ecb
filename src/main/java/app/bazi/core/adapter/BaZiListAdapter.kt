/*
 * Binds each row of a BaZi pillar list: title, tianGan, zhuXin, diZhi and zangGan text, with cell
 * visibility and colors driven by a SwitchSettingModel. Rows flagged isTitleValue become a golden
 * header whose zangGan cell is a toggle; its state is reported through onHoldOn and kept in
 * highlighted. Other rows draw element icons, colored hidden stems and yin/yang italics.
 * selectedTianGan marks matching stems in every row, and setSelectedTianGan rebinds the list so
 * the marking appears, while setSettings, setSpanCount and setHighlighted only store values that
 * later binds read.
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.SwitchSettingModel
import com.cynovik.wxbz.util.SpanUtils
import com.cynovik.wxbz.view.CustomFontTextView
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.core.common.display.DimenUtils as DensityUtils

/**
 * 类描述：八字四柱列表
 */
class BaZiListAdapter (
    private var highlighted: Boolean, // 是否点亮地支藏干
    private val onHoldOn: (Boolean) -> Unit // 地支藏干事件回调
) : UserSession<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_bazi_couple) {
    /**
     * Number of rows the zangGan cell spans; at 1 the cell is a fixed dp2px(28f) tall.
     */
    private var spanCount: Int = 1//跨行数
    private var settings: SwitchSettingModel = SwitchSettingModel()
    /**
     * Compared with each row's tianGan and with the first character of each zangGanList entry to
     * choose the highlighted look.
     */
    private var selectedTianGan: String = "" //点亮天干

    /**
     * Only stores the settings; rows already on screen keep their old look until they are bound
     * again.
     */
    fun setSettings(formatSettingMap: SwitchSettingModel){
        settings = formatSettingMap
    }

    /**
     * Golden text for header rows; setTextSize(float) reads 14 as scaled pixels.
     */
    fun applyHighlightStyle(view: TextView) {
        view.setTextColor(ContextCompat.getColor(context, R.color.colorTextGolden))
        view.setTextSize(14f)
    }

    fun getHoldListener(): (Boolean) -> Unit {
        return onHoldOn
    }

    //给选中天干
    fun setSelectedTianGan(taiJiTianGan: String) {
        selectedTianGan = taiJiTianGan
        // Hands the adapter its current items again so visible rows are rebound and pick up the
        // new stem.
        setList(data)
    }

    //设置每列跨行数量
    fun setSpanCount(spanCount: Int) {
        // Read only inside convert, so a new value shows on rows bound after this call.
        this.spanCount = spanCount
    }
    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val viewSelected = holder.getView<View>(R.id.view_selected)
        val tianGan = holder.getView<CustomFontTextView>(R.id.tv_tian_gan)
        val tvTianGanWuXing = holder.getView<ImageView>(R.id.iv_tian_gan_wu_xing)
        val tvZhuXin = holder.getView<TextView>(R.id.tv_zhu_xin)
        val diZhi = holder.getView<CustomFontTextView>(R.id.tv_di_zhi)
        val tvDiZhiWuXing = holder.getView<ImageView>(R.id.iv_di_zhi_wu_xing)
        val tvZangGan = holder.getView<TextView>(R.id.tv_zang_gan)

        // Value 1 shows the cell, any other value hides it.
        tvZhuXin.visibility = if (settings.basicZhuXing == 1) View.VISIBLE else View.GONE
        tvZangGan.visibility = if (settings.basicCangGan == 1) View.VISIBLE else View.GONE

        tvTitle.text = item.title
        tianGan.text = item.tianGan
        tvZhuXin.text = item.zhuXin
        diZhi.text = item.diZhi
        tvZangGan.text = item.zangGan

        // For spanCount 3 the height is dp2px(14)*3 + dp2px(8)*3 + dp2px(8).
        val spanHeight = if (spanCount > 1) {
            DensityUtils.dp2px(context, 14f) * spanCount + DensityUtils.dp2px(context, 8f) * spanCount + DensityUtils.dp2px(context, 8f)
        } else {
            DensityUtils.dp2px(context, 28f)
        }
        tvZangGan.height = spanHeight
        // The first bind saves the view's own paddingBottom in its tag; header binds overwrite
        // that padding, so recycled non-header rows restore it from this tag further down.
        if (tvZangGan.tag == null) tvZangGan.tag = tvZangGan.paddingBottom
        if (item.isTitleValue){
            applyHighlightStyle(tvTitle)
            applyHighlightStyle(tianGan)
            applyHighlightStyle(tvZhuXin)
            applyHighlightStyle(diZhi)
            applyHighlightStyle(tvZangGan)
            viewSelected.visibility = View.INVISIBLE
            tianGan.setNormalStyle()
            diZhi.setNormalStyle()
            tvZangGan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(context, R.drawable.ic_gantan_white))
            // With spanCount 3 the bottom padding is spanHeight/4 + dp2px(10); spans of 1 or 2 use
            // 6dp.
            val spanPaddingBottom = if (spanCount > 2){
                (spanHeight/4 + DensityUtils.dp2px(context, 10f))
            }else{
                DensityUtils.dp2px(context, 6f)
            }
            tvZangGan.setPadding(tvZangGan.paddingLeft, tvZangGan.paddingTop, tvZangGan.paddingRight, spanPaddingBottom)
            tvZangGan.setOnClickListener {
                when (val currentTimeMillis = System.currentTimeMillis()) {
                    else -> {
                        // 400ms 内的重复点击不处理
                        if (currentTimeMillis - tvZangGan.getLastClickTime() > 400 || tvZangGan is Checkable) {
                            tvZangGan.setLastClickTime(currentTimeMillis)
                            // The new isSelected is reported through onHoldOn and copied to
                            // highlighted so a later rebind restores it.
                            tvZangGan.isSelected = !tvZangGan.isSelected
                            onHoldOn.invoke(tvZangGan.isSelected)
                            highlighted = tvZangGan.isSelected
                        }
                    }
                }
            }
            // Runs on every header bind, so a recycled view shows the stored state rather than
            // what its previous row left.
            tvZangGan.isSelected = highlighted
        }else{
            // Clears the icon, padding, click handling and selection a header bind may have left
            // on this recycled view.
            tvZangGan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvZangGan.setPadding(tvZangGan.paddingLeft, tvZangGan.paddingTop, tvZangGan.paddingRight, tvZangGan.tag as Int)
            tvZangGan.setOnClickListener(null)
            tvZangGan.isClickable = false
            tvZangGan.isSelected = false
            tvTianGanWuXing.setImageResource(BaziHelper.getElementIconRes(item.tianGan))
            tvDiZhiWuXing.setImageResource(BaziHelper.getElementIconRes(item.diZhi))
            var zangGanText = item.zangGanList
            var zangGanLength = zangGanText.size
            val builder = SpanUtils()
            // Empty entries are skipped. A first character equal to selectedTianGan draws the
            // whole entry white on brown; otherwise that character takes its element color when
            // colorCangGanWuXing is 1 (dark text if not), and the rest always takes the element
            // color.
            for (text in zangGanText) {
                val zangGan = text
                if (zangGan.isNotEmpty()) {
                    val zangGanTianGan2 = zangGan.substring(0, 1)
                    if (selectedTianGan == zangGanTianGan2){
                        builder.append(zangGan)
                        builder.setBackground(ContextCompat.getColor(context, R.color.colorBrown), DensityUtils.dp2px(context, 3f))
                        builder.setForegroundColor(context.getColor(R.color.colorWhite))
                    } else {
                        val wuXingColor2 = BaziHelper.getElementColorRes(zangGanTianGan2)
                        builder.append(zangGanTianGan2)
                        builder.setForegroundColor(ContextCompat.getColor(context, if (settings.colorCangGanWuXing == 1) wuXingColor2 else R.color.colorTextDark))
                        if (zangGan.length > 1) { // 确保字符串长度大于1
                            val zangGanRemaining = zangGan.substring(1)
                            builder.append(zangGanRemaining)
                            builder.setForegroundColor(ContextCompat.getColor(context, wuXingColor2))
                        }
                    }
                }
                builder.reset()
            }

            tvZangGan.text = builder.build()
            // Any value other than 0 italicises the characters BaziHelper does not report as yang.
            if (settings.familySiZhuTgDz == 0){
                tianGan.setNormalStyle()
                diZhi.setNormalStyle()
            } else {
                if (BaziHelper.isYangStem(item.tianGan)) {
                    tianGan.setNormalStyle()
                } else {
                    // 天干阴阳判断：若为阴天干，设置为斜体样式
                    tianGan.setItalicStyle()
                }
                if (BaziHelper.isYangBranch(item.diZhi)) {
                    diZhi.setNormalStyle()
                } else {
                    // 地支阴阳判断：若为阴地支，设置为斜体样式
                    diZhi.setItalicStyle()
                }
            }

            // Only tianGan reacts to the match; diZhi coloring below ignores it.
            val isSoulMate = TextUtils.equals(selectedTianGan, item.tianGan)
            viewSelected.visibility = if (isSoulMate) View.VISIBLE else View.INVISIBLE
            // 1 colors by element; otherwise both characters use colorTextDark.
            val setColor = if (settings.colorSiZhuWuXing == 1) true else false
            if (isSoulMate) {
                tianGan.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            } else {
                val wuXingColor = if (setColor) BaziHelper.getElementColorRes(item.tianGan) else R.color.colorTextDark
                tianGan.setTextColor(ContextCompat.getColor(context, wuXingColor))
            }

            val wuXingColor = if (setColor) BaziHelper.getElementColorRes(item.diZhi) else R.color.colorTextDark
            diZhi.setTextColor(ContextCompat.getColor(context, wuXingColor))
        }
    }
    /**
     * Only stores the value; the header toggle reads it at its next bind.
     */
    fun setHighlighted(highlighted: Boolean){
        this.highlighted = highlighted
    }
}
