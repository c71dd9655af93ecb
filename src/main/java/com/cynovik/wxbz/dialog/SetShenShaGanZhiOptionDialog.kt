package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R
import com.nlf.calendar.util.LunarUtil

/**
 * Multiple choice of the stems or branches a custom 神煞 rule applies to: ganZhiType 1 offers
 * the ten stems, 2 the twelve branches, 3 the sixty 干支 pairs. The values in currentText (split
 * on 、 , ， / or spaces) start ticked. Confirm needs at least one value; it closes the sheet and
 * hands the ticked values, in table order and joined with the split character 、, to
 * doRightEvent.
 */
class SetShenShaGanZhiOptionDialog(
    context: Context,
    private val ganZhiType: Int,
    private val currentText: String,
    private val listener: TipListener
) : BaseBottomSheetDialog(context) {

    interface TipListener {
        fun doRightEvent(dialog: SetShenShaGanZhiOptionDialog, selectedValues: String, splitChar: String)
    }

    override fun getContentViewId(): Int = R.layout.dialog_common_bottom_list

    override fun isCancelable(): Boolean = true

    override fun initView() {
        val options = when (ganZhiType) {
            1 -> LunarUtil.GAN.filter { it.isNotEmpty() }
            2 -> LunarUtil.ZHI.filter { it.isNotEmpty() }
            else -> LunarUtil.JIA_ZI.toList()
        }
        val title = when (ganZhiType) {
            1 -> "选择天干"
            2 -> "选择地支"
            else -> "选择干支"
        }
        val rvList = setUpBottomList(title)
        val adapter = DialogTextListAdapter<String>(centered = true) { it }
        rvList.layoutManager = GridLayoutManager(context, if (ganZhiType == 3) 5 else 4)
        rvList.adapter = adapter
        adapter.setList(options)
        val current = currentText.split('、', ',', '，', '/', ' ').map { it.trim() }.filter { it.isNotEmpty() }
        options.forEachIndexed { index, option -> if (option in current) adapter.selectedPositions.add(index) }
        adapter.setOnItemClickListener { _, _, position -> adapter.toggle(position) }

        val tvConfirm = findViewById<TextView>(R.id.tvBottomListConfirm)!!
        tvConfirm.visibility = View.VISIBLE
        tvConfirm.setOnClickListener {
            if (adapter.selectedPositions.isEmpty()) {
                Toast.makeText(context, "请至少选择一项", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val selectedValues = adapter.selectedPositions.sorted().joinToString(SPLIT_CHAR) { options[it] }
            dismiss()
            listener.doRightEvent(this, selectedValues, SPLIT_CHAR)
        }
    }

    private companion object {
        const val SPLIT_CHAR = "、"
    }
}
