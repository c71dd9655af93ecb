package com.toolkit.base.adapter

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.DunjiaVosModel

/**
 * The nine palaces of a 奇门遁甲 chart: palace name, 八神, 九星 with the 天盘 stem, 八门 with the
 * 地盘 stem. The star that is 值符 and the door that is 值使 are marked. On request each palace
 * also shows the 十二长生 state of its 天盘 stem on the palace's branches, and the 地盘八神 (the
 * gods laid from the 值符 star's home palace, clockwise in 阳遁 and counter-clockwise in 阴遁).
 */
class DunJiaAdapter : BaseQuickAdapter<DunjiaVosModel, BaseViewHolder>(R.layout.item_dun_jia) {

    private var isYang = 0
    private var zhiFu = ""
    private var zhiShi = ""
    private var showCsStatus = false
    private var showDipanBashen = false

    /**
     * 1 for 阳遁, anything else 阴遁. Only stored; setList afterwards uses it.
     */
    fun setYang(isYang: Int) {
        this.isYang = isYang
    }

    fun setZhiFu(zhiFu: String) {
        this.zhiFu = zhiFu
    }

    fun setZhiShi(zhiShi: String) {
        this.zhiShi = zhiShi
    }

    fun setShowCsStatus(show: Boolean) {
        showCsStatus = show
    }

    fun setShowDipanBashen(show: Boolean) {
        showDipanBashen = show
    }

    override fun convert(holder: BaseViewHolder, item: DunjiaVosModel) {
        holder.setText(R.id.tvGongName, item.gongName)
        holder.setText(R.id.tvBaShen, item.baShen)
        bindMarked(holder.getView(R.id.tvJiuXing), item.jiuXing, matches(zhiFu, item.jiuXing))
        bindMarked(holder.getView(R.id.tvBaMen), item.baMen, matches(zhiShi, item.baMen))
        bindGan(holder.getView(R.id.tvTianPanGan), item.tianPanGan)
        bindGan(holder.getView(R.id.tvDiPanGan), item.diPanGan)

        holder.setText(R.id.tvCsStatus, changShengText(item.tianPanGan, item.gongId))
        holder.setGone(R.id.tvCsStatus, !showCsStatus)
        holder.setText(R.id.tvDiPanBaShen, diPanBaShen(item.gongId))
        holder.setGone(R.id.tvDiPanBaShen, !showDipanBashen)
    }

    private fun matches(mark: String, value: String): Boolean =
        mark.isNotEmpty() && value.isNotEmpty() && (mark.contains(value) || value.contains(mark))

    private fun bindMarked(view: TextView, text: String, marked: Boolean) {
        view.text = text
        view.setTextColor(ContextCompat.getColor(context, if (marked) R.color.colorAccent else R.color.textMainColor))
        view.setTypeface(Typeface.DEFAULT, if (marked) Typeface.BOLD else Typeface.NORMAL)
    }

    private fun bindGan(view: TextView, text: String) {
        view.text = text
        view.setTextColor(ContextCompat.getColor(context, ButtonStyler.getElementColorRes(text.take(1))))
    }

    /**
     * 十二长生 state of the first stem of [gan] on each branch of the palace, e.g. "生/浴"; empty
     * for the centre palace or when there is no stem.
     */
    private fun changShengText(gan: String, gongId: Int): String {
        val stem = gan.firstOrNull { STEMS.indexOf(it) >= 0 } ?: return ""
        val start = CHANG_SHENG_START[STEMS.indexOf(stem)]
        val yang = STEMS.indexOf(stem) % 2 == 0
        return (PALACE_BRANCHES[gongId] ?: "").map { branch ->
            val b = BRANCHES.indexOf(branch)
            val step = if (yang) (b - start + 12) % 12 else (start - b + 12) % 12
            CHANG_SHENG[step]
        }.joinToString("/")
    }

    /**
     * The 地盘八神 god of a palace; empty for the centre palace or when 值符 names no star.
     */
    private fun diPanBaShen(gongId: Int): String {
        val ringIndex = RING.indexOf(gongId)
        if (ringIndex < 0) return ""
        var home = zhiFu.firstNotNullOfOrNull { STAR_HOME[it] } ?: return ""
        // 天禽 of the centre palace lodges in 坤二.
        if (home == 5) home = 2
        val start = RING.indexOf(home)
        val step = if (isYang == 1) (ringIndex - start + 8) % 8 else (start - ringIndex + 8) % 8
        return GODS[step]
    }

    private companion object {
        const val STEMS = "甲乙丙丁戊己庚辛壬癸"
        const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"

        /** Branch index of each stem's 长生: 甲亥 乙午 丙寅 丁酉 戊寅 己酉 庚巳 辛子 壬申 癸卯. */
        val CHANG_SHENG_START = intArrayOf(11, 6, 2, 9, 2, 9, 5, 0, 8, 3)
        val CHANG_SHENG = listOf("生", "浴", "带", "官", "旺", "衰", "病", "死", "墓", "绝", "胎", "养")

        val PALACE_BRANCHES = mapOf(
            1 to "子", 2 to "未申", 3 to "卯", 4 to "辰巳",
            6 to "戌亥", 7 to "酉", 8 to "丑寅", 9 to "午"
        )

        /** The eight outer palaces clockwise: 坎1 艮8 震3 巽4 离9 坤2 兑7 乾6. */
        val RING = listOf(1, 8, 3, 4, 9, 2, 7, 6)

        /** Home palace of each 九星. */
        val STAR_HOME = mapOf(
            '蓬' to 1, '芮' to 2, '冲' to 3, '辅' to 4, '禽' to 5,
            '心' to 6, '柱' to 7, '任' to 8, '英' to 9
        )

        val GODS = listOf("值符", "螣蛇", "太阴", "六合", "白虎", "玄武", "九地", "九天")
    }
}
