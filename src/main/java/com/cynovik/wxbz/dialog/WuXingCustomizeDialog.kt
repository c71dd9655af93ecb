package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R

/**
 * Lets the user override one computed opinion of a saved case. kind 0 picks one 衰旺 label,
 * 1 one 格局, 2 the 喜用神 and 3 the 忌用神 elements (several may be ticked, joined with 、 in
 * 金木水火土 order). The computed value is shown for reference and the manual value starts
 * ticked. Confirm hands the choice to onResult; "恢复系统判断" hands "" (the manual value is
 * cleared and the computed one shows again). Both close the sheet first.
 */
class WuXingCustomizeDialog(
    context: Context,
    private val kind: Int,
    private val computed: String,
    private val manual: String,
    private val onResult: (String) -> Unit
) : BaseBottomSheetDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_common_bottom_list

    override fun isCancelable(): Boolean = true

    override fun initView() {
        val multiple = kind == 2 || kind == 3
        val options = when (kind) {
            0 -> STRENGTH_LABELS
            1 -> PATTERN_LABELS
            else -> ELEMENT_LABELS
        }
        val title = when (kind) {
            0 -> "自定义衰旺"
            1 -> "自定义格局"
            2 -> "自定义喜用神"
            else -> "自定义忌用神"
        }
        val rvList = setUpBottomList(title)
        val tvSubTitle = findViewById<TextView>(R.id.tvBottomListSubTitle)!!
        tvSubTitle.text = "系统判断：${computed.ifEmpty { "--" }}"
        tvSubTitle.visibility = View.VISIBLE

        val adapter = DialogTextListAdapter<String>(centered = true) { it }
        rvList.layoutManager = GridLayoutManager(context, if (kind == 1) 4 else 5)
        rvList.adapter = adapter
        adapter.setList(options)
        if (multiple) {
            options.forEachIndexed { index, option -> if (manual.contains(option)) adapter.selectedPositions.add(index) }
        } else {
            adapter.selectOnly(options.indexOf(manual))
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (multiple) adapter.toggle(position) else adapter.selectOnly(position)
        }

        val tvConfirm = findViewById<TextView>(R.id.tvBottomListConfirm)!!
        tvConfirm.visibility = View.VISIBLE
        tvConfirm.setOnClickListener {
            if (adapter.selectedPositions.isEmpty()) {
                Toast.makeText(context, "请选择后再确定", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val result = adapter.selectedPositions.sorted().joinToString("、") { options[it] }
            dismiss()
            onResult(result)
        }
        val tvReset = findViewById<TextView>(R.id.tvBottomListExtra)!!
        tvReset.text = "恢复系统判断"
        tvReset.background = dialogRoundRect(0xFFF2F2F2.toInt(), context.dialogDp(22f).toFloat())
        tvReset.visibility = View.VISIBLE
        tvReset.setOnClickListener {
            dismiss()
            onResult("")
        }
    }

    private companion object {
        val STRENGTH_LABELS = listOf("身旺", "偏旺", "平和", "偏弱", "身弱", "从强", "从弱", "假从强", "假从弱", "未知")
        val PATTERN_LABELS = listOf(
            "建禄格", "劫财格", "食神格", "伤官格", "正财格", "偏财格", "正印格", "偏印格", "正官格", "七杀格",
            "曲直格", "炎上格", "稼樯格", "从革格", "润下格", "从儿格", "从财格", "从杀格", "从强格", "从弱格"
        )
        val ELEMENT_LABELS = listOf("金", "木", "水", "火", "土")
    }
}
