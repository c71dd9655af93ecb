package com.cynovik.wxbz.dialog

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R

/**
 * Picks the 局 of a self-chosen Qi-Men chart: the nine 阳遁 局 (positions 0-8) followed by the
 * nine 阴遁 局 (9-17). position is ticked; a tap closes the sheet and hands the position and the
 * text to onSelect.
 */
class QiMenYinYangDunDialog(
    context: Context,
    private val position: Int,
    private val current: String,
    private val onSelect: (Int, String) -> Unit
) : BaseBottomSheetDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_common_bottom_list

    override fun isCancelable(): Boolean = true

    override fun initView() {
        val options = yangDunList + yinDunList
        val rvList = setUpBottomList("自选局数")
        val adapter = DialogTextListAdapter<String>(centered = true) { it }
        rvList.layoutManager = GridLayoutManager(context, 3)
        rvList.adapter = adapter
        adapter.setList(options)
        // The position wins; the text is the fallback when the position is out of range.
        adapter.selectOnly(if (position in options.indices) position else options.indexOf(current))
        adapter.setOnItemClickListener { _, _, clicked ->
            dismiss()
            onSelect(clicked, options[clicked])
        }
    }

    companion object {
        private val JU_NUMBERS = listOf("一", "二", "三", "四", "五", "六", "七", "八", "九")

        val yangDunList: List<String> = JU_NUMBERS.map { "阳遁${it}局" }

        private val yinDunList: List<String> = JU_NUMBERS.map { "阴遁${it}局" }
    }
}
