/*
 * Bottom sheet with two inputs, a grid of report types and a year wheel. initView wires both, and
 * only the generate button reads them back. The type grid keeps one selected position through
 * selectOnly, so the position read on generate is the type number. Cancel closes the sheet without
 * calling the listener.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R
import java.util.Calendar

/**
 * Picks what to generate before a case analysis is made: the report type (0 总盘 … 6 婚姻, the
 * index is the type) and the year it is read for (1924-2099, the current year at first).
 * Generate closes the sheet and hands both to the listener; the year goes as text, e.g. "2025".
 */
class CSReportSelectionDialog(
    context: Context,
    private val listener: OnFuncListener
) : BaseBottomSheetDialog(context) {

    fun interface OnFuncListener {
        fun onGenerateReportClick(reportType: Int, reportYear: String)
    }

    override fun getContentViewId(): Int = R.layout.dialog_cs_report_selection

    override fun isCancelable(): Boolean = true

    override fun initView() {
        val radius = context.dialogDp(12f).toFloat()
        // cornerRadii takes x/y pairs clockwise from the top-left. The four trailing zeros leave
        // the bottom corners square, against the screen edge.
        findViewById<View>(R.id.llReportSelection)!!.background =
            dialogRoundRect(0xFFFFFFFF.toInt(), radius).apply {
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        val typeAdapter = DialogTextListAdapter<String>(centered = true) { it }
        val rvType = findViewById<RecyclerView>(R.id.rvReportSelectionType)!!
        // Four columns lay the seven types out in two rows, four and then three.
        rvType.layoutManager = GridLayoutManager(context, 4)
        rvType.adapter = typeAdapter
        typeAdapter.setList(REPORT_TYPES)
        // The sheet opens on 总盘, type 0.
        typeAdapter.selectOnly(0)
        typeAdapter.setOnItemClickListener { _, _, position -> typeAdapter.selectOnly(position) }

        val yearPicker = findViewById<NumberPicker>(R.id.npReportSelectionYear)!!
        yearPicker.minValue = MIN_YEAR
        yearPicker.maxValue = MAX_YEAR
        // With wrapping off, scrolling past 2099 does not jump back to 1924.
        yearPicker.wrapSelectorWheel = false
        // coerceIn keeps the start year inside the picker range; a device year of 2100 would start
        // the wheel at 2099.
        yearPicker.value = Calendar.getInstance().get(Calendar.YEAR).coerceIn(MIN_YEAR, MAX_YEAR)

        findViewById<TextView>(R.id.tvReportSelectionCancel)!!.setOnClickListener { dismiss() }
        val tvGenerate = findViewById<TextView>(R.id.tvReportSelectionGenerate)!!
        tvGenerate.background = dialogRoundRect(DIALOG_ACCENT_COLOR, context.dialogDp(22f).toFloat())
        tvGenerate.setOnClickListener {
            // Falls back to 0 when nothing is selected; each tap goes through selectOnly and
            // leaves one position set.
            val reportType = typeAdapter.selectedPositions.firstOrNull() ?: 0
            // The sheet is dismissed first, so the listener runs with it already closed.
            dismiss()
            listener.onGenerateReportClick(reportType, yearPicker.value.toString())
        }
    }

    private companion object {
        const val MIN_YEAR = 1924
        const val MAX_YEAR = 2099
        val REPORT_TYPES = listOf("总盘", "财运", "爱情", "亲情", "父母", "事业", "婚姻")
    }
}
