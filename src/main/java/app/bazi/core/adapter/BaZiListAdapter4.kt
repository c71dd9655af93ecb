/*
 * Binds BaZiListOnSiZhuModel rows into the baziadapter2 layout. A row flagged isTitleValue is
 * drawn as a plain header with a toggleable hidden-stem cell. Every other row shows its stem,
 * branch, zhuXin text and a styled hidden-stem string. The setters only store state (highlight
 * row, span count, chosen stem, format switches, toggle flag) that convert reads on the next bind,
 * and only setSelectedTianGan rebinds by itself through setList(data). The header toggle reports
 * its new state through the onHoldOn callback and writes it back into selected, so a later bind
 * shows the same state.
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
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
import app.core.common.display.DimenUtils as DpUtils

class BaZiListAdapter4(
    selected: Boolean, onHoldOn: (Boolean) -> Unit,
) : UserSession<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.baziadapter2) {

    /**
     * Holds the header's hidden-stem toggle state; convert copies it onto tv_hide_gan each time a
     * header is bound, and the click handler updates it.
     */
    private var selected = selected
    private val onHoldOn: (Boolean) -> Unit = onHoldOn
    /**
     * Stem character that data rows compare against: a match shows the select marker, turns the
     * stem white and marks matching hidden stems. Empty by default.
     */
    private var selectedTianGan: String = ""
    /**
     * Column count; it sets the hidden-stem cell height and the header's bottom padding in
     * convert.
     */
    private var spanCount = 1
    private var formatSettings: SwitchSettingModel = SwitchSettingModel()

    /**
     * Adapter position whose flash views are shown. Callers must refresh the list themselves after
     * changing it, as they must after setSpanCount and setFormatSettings.
     */
    private var highlightPosition = -1

    fun setHighlightPosition(position: Int) {
        highlightPosition = position
    }

    fun setSelected(selectedBoolean: Boolean) {
        this.selected = selectedBoolean
    }

    fun getOnHoldOn(): (Boolean) -> Unit {
        return onHoldOn
    }


    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    /**
     * Rebinds every row via setList(data) so the marker, stem colour and hidden-stem marks follow
     * the new stem.
     */
    fun setSelectedTianGan(taiJiTianGan: String) {
        this.selectedTianGan = taiJiTianGan
        setList(data)
    }

    /**
     * Header look used for every text on a title row and for the title cell of data rows: black_cc
     * at 14sp.
     */
    fun setTitleStyle(itemView: TextView) {
        itemView.setTextColor(ContextCompat.getColor(context, R.color.black_cc))
        itemView.setTextSize(14.0f)
    }

    /**
     * Header rows and data rows share views, so each branch resets the text colour, size,
     * drawable, padding and font style that the other branch sets; otherwise a recycled holder
     * would keep stale styling.
     */
    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {

        // 设置 flash_bg_view 的显示状态
        holder.setVisible(R.id.flash_bg_view, highlightPosition == holder.bindingAdapterPosition)
        holder.setVisible(R.id.flash_tv_gan, highlightPosition == holder.bindingAdapterPosition)
        holder.setVisible(R.id.flash_tv_zhi, highlightPosition == holder.bindingAdapterPosition)
        holder.setVisible(R.id.tv_hide_gan_list,
            highlightPosition == holder.bindingAdapterPosition)

        val itemView = holder.getView<TextView>(R.id.tv_title)

        val selectTv = holder.getView<View>(R.id.select)

        val tv_gan = holder.getView<CustomFontTextView>(R.id.tv_gan)
        val tv_zhu_xing = holder.getView<TextView>(R.id.tv_zhu_xing)

        val tv_zhi = holder.getView<CustomFontTextView>(R.id.tv_zhi)
        val tv_hide_gan = holder.getView<TextView>(R.id.tv_hide_gan)
        val cl_hide_gan = holder.getView<LinearLayout>(R.id.cl_hide_gan)

        // Format switches count as on only when equal to 1. They are applied before the row-type
        // branch, so they hold for header and data rows alike.
        val cangGanBoolean = formatSettings.majorCangGan == 1
        val zhuXingBoolean = formatSettings.majorZhuXing == 1


        tv_zhu_xing.visibility = if (zhuXingBoolean) View.VISIBLE else View.GONE
        cl_hide_gan.visibility = if (cangGanBoolean) View.VISIBLE else View.GONE

        itemView.text = item.title

        tv_gan.text = item.tianGan
        tv_zhu_xing.text = item.zhuXin
        tv_zhi.text = item.diZhi
        tv_hide_gan.text = item.zangGan

        // 藏干区域高度
        var width = 0
        // Hidden-stem cell height in px. With spanCount 2 it is 2*7dp + 2*12dp + 8dp, about 46dp;
        // with spanCount 1 or less it is just 8dp.
        if (spanCount > 1) {
            width =
                spanCount * DpUtils.dp2px(context, 7f)
            width = (spanCount * DpUtils.dp2px(context, 12f)
                    + width
                    + DpUtils.dp2px(context, 8f))
        } else width = DpUtils.dp2px(context, 8f)


        tv_hide_gan.setHeight(width)
        if (item.isTitleValue) {
            setTitleStyle(itemView)
            setTitleStyle(tv_gan)
            setTitleStyle(tv_zhu_xing)
            setTitleStyle(tv_zhi)
            setTitleStyle(tv_hide_gan)

            selectTv.visibility = View.INVISIBLE

            tv_gan.setNormalStyle()
            tv_zhi.setNormalStyle()
            tv_hide_gan.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null,
                ContextCompat.getDrawable(context, R.drawable.bazi_select)
            )

            // Header bottom padding grows with the cell height. For spanCount 3 the height is
            // 21+36+8 = 65dp, so the padding is a quarter of that (integer px division) plus 10dp.
            // Otherwise it is 6dp.
            var paddingBottom = if (spanCount > 2) {
                width / 4 + DpUtils.dp2px(context, 10f)
            } else {
                DpUtils.dp2px(context, 6f)
            }
            tv_hide_gan.setPadding(
                tv_hide_gan.paddingLeft,
                tv_hide_gan.paddingTop,
                tv_hide_gan.paddingRight,
                paddingBottom
            )


            // The listener is set again on each header bind and replaces the one left on the
            // recycled view.
            tv_hide_gan.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 400ms 内的重复点击忽略
                    val time = System.currentTimeMillis()
                    // Click times are kept per view through getLastClickTime/setLastClickTime, so
                    // taps within 400 ms of the last accepted one on the same view are dropped.
                    if (time - getLastClickTime(tv_hide_gan) > 400 || tv_hide_gan is Checkable) {
                        setLastClickTime(tv_hide_gan, time)
                        // Order matters: flip the view state, pass it to the callback, then store
                        // it in selected so later binds restore it.
                        tv_hide_gan.isSelected = !tv_hide_gan.isSelected
                        getOnHoldOn().invoke(tv_hide_gan.isSelected)
                        setSelected(tv_hide_gan.isSelected)
                    }
                }

            })
            // Restores the toggle from the field because the holder may last have shown another
            // row.
            tv_hide_gan.isSelected = selected


        } else {
            setTitleStyle(itemView)

            tv_zhu_xing.setTextColor(ContextCompat.getColor(context, R.color.black_3f))
            tv_zhu_xing.textSize = 14f

            tv_gan.setTextColor(ContextCompat.getColor(context, R.color.black_4f))
            tv_gan.textSize = 20f

            tv_zhi.setTextColor(ContextCompat.getColor(context, R.color.black_4f))
            tv_zhi.textSize = 20f

            tv_hide_gan.setTextColor(ContextCompat.getColor(context, R.color.black_3f))
            tv_hide_gan.textSize = 12f

            tv_hide_gan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tv_hide_gan.setPadding(
                tv_hide_gan.paddingLeft,
                tv_hide_gan.paddingTop,
                tv_hide_gan.paddingRight,
                0
            )
            // fuXingList is paired with zangGanList by index. When it is shorter, the extra hidden
            // stems show without a suffix instead of failing.
            val fuXingList: List<String> = item.fuXingList
            val fuXingListSize = fuXingList.size

            val cangGanList = item.zangGanList
            val cangGanListSize = cangGanList.size

            val stringBuilder = SpanUtils()

            cangGanList.forEachIndexed { index, cangGan ->
                // 处理可能越界的情况
                if (cangGan.length > 0) {
                    val cangGanFirstOneString = cangGan.substring(0, 1)
                    // Only the first character of each entry is compared and shown. An entry whose
                    // first character equals selectedTianGan is drawn white at size 10, together
                    // with its fuXing suffix as one span.
                    if (selectedTianGan == cangGanFirstOneString) {
                        if (index < fuXingListSize) {
                            val string = cangGanFirstOneString + fuXingList[index]
                            stringBuilder.append(string)
                            stringBuilder.setFontSize(10, true)
                            stringBuilder.setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            stringBuilder.ORxjimĔORxjimǀĔ(
                                ContextCompat.getColor(
                                    context,
                                    R.color.black_50
                                ), DpUtils.dp2px(context, 3f).toInt()
                            )
                        } else {
                            stringBuilder.append(cangGanFirstOneString)
                            stringBuilder.setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            stringBuilder.ORxjimĔORxjimǀĔ(
                                ContextCompat.getColor(
                                    context,
                                    R.color.black_50
                                ), DpUtils.dp2px(context, 3f).toInt()
                            )
                        }
                    } else {
                        stringBuilder.append(cangGanFirstOneString)

                        // A stem that doesn't match takes its element colour when
                        // colorCangGanWuXing is 1, else black_4f. Its suffix is appended as a
                        // separate span at size 8 in black_3f.
                        val  cangGanColor =
                            if(formatSettings.colorCangGanWuXing==1)
                        ContextCompat.getColor(context,BaziHelper.getElementColorRes(cangGanFirstOneString))
                    else
                        ContextCompat.getColor(context,R.color.black_4f)
                        stringBuilder.setForegroundColor(cangGanColor)

                        if (index < fuXingListSize) {

                            stringBuilder.append(fuXingList[index])
                            stringBuilder.setFontSize(8, true)
                            stringBuilder.setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.black_3f
                                )
                            )

                        }
                    }
                    stringBuilder.pFUaw8ĄpFUaw8നĄ()
                }
            }
            // The text is set once after the loop, so the cell shows every non-empty entry in list
            // order.
            tv_hide_gan.text = stringBuilder.`Jw9vcĉJw9vcൗĉ`()

            // INVISIBLE rather than GONE keeps the marker's layout space whether or not the row
            // matches.
            val selectStatus =  TextUtils.equals(selectedTianGan, item.tianGan)
            selectTv.visibility = if (selectStatus)  View.VISIBLE  else  View.INVISIBLE


            // One switch, colorSiZhuWuXing, controls element colouring for both stem and branch. A
            // selected stem stays white whatever the switch says.
            val selectColor =  formatSettings.colorSiZhuWuXing == 1

            if (selectStatus) {
                tv_gan.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {

                val  ganColor =  if(selectColor)
                             ContextCompat.getColor(context,BaziHelper.getElementColorRes(item.tianGan))
                            else
                            ContextCompat.getColor(context,R.color.black_4f)

                tv_gan.setTextColor(ganColor)
            }

            val zhiColor =  if(selectColor)
                ContextCompat.getColor(context,BaziHelper.getElementColorRes(item.diZhi))
            else
                ContextCompat.getColor(context,R.color.black_4f)

            tv_zhi.setTextColor(zhiColor)


            // With familySiZhuTgDz 0 both glyphs are upright. Otherwise stems and branches that
            // BaziHelper does not report as yang are drawn italic.
            if( formatSettings.familySiZhuTgDz== 0)
            {
                tv_gan.setNormalStyle()
                tv_zhi.setNormalStyle()
            }
            else
            {
                // 处理阳干阴支
                if(BaziHelper.isYangStem(item.tianGan))
                {
                    tv_gan.setNormalStyle()
                }
                else
                {
                    tv_gan.setItalicStyle()
                }
                // 处理阳干阴支
                if(BaziHelper.isYangBranch(item.diZhi))
                {
                    tv_zhi.setNormalStyle()
                }
                else
                {
                    tv_zhi.setItalicStyle()
                }
            }

        }

    }

    fun setPlaceholder(bindingAdapterPosition: Int) {
    }

    /**
     * Only replaces the stored settings; rows already bound keep their old look until they are
     * rebound.
     */
    fun setFormatSettings(formatSettingMap: SwitchSettingModel) {
        this.formatSettings = formatSettingMap
    }


}
