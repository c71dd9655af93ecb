/*
 * A bottom sheet that shows one of four prebuilt row lists in a single RecyclerView. initView
 * builds one tab per TAB_TITLES entry, in that order, and then selects the starting tab. selectTab
 * is the only place that changes what is shown: it recolours the tabs and hands the matching list
 * to the shared adapter. tabViews, TAB_TITLES and the when in selectTab all use the same index, 0
 * to 3, which is what ties each tab to basic, wuXing, shenSha or pillar.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bazi.core.adapter.MultiChartTableAdapter
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.MultiChartTableParentModel1

/**
 * Comparison tables of several cases in one sheet, with four tabs in the order of the compare
 * buttons: 基础合盘 (basic), 五行个数 (wuXing), 神煞 (shenSha) and 四柱 (pillar). position is the
 * tab shown first; a tab tap swaps the table rows.
 */
class MultiChartTableDialog(
    context: Context,
    private val basic: ArrayList<MultiChartTableParentModel1>,
    private val wuXing: ArrayList<MultiChartTableParentModel1>,
    private val shenSha: ArrayList<MultiChartTableParentModel1>,
    private val pillar: ArrayList<MultiChartTableParentModel1>,
    private val position: Int
) : BaseBottomSheetDialog(context) {

    /**
     * One adapter serves all tabs, and switching tabs only replaces its rows through setList.
     */
    private val mAdapter = MultiChartTableAdapter()
    /**
     * Filled in initView in TAB_TITLES order, so an index here is also a tab index in selectTab.
     */
    private val tabViews = ArrayList<TextView>()

    override fun getContentViewId(): Int = R.layout.dialog_multi_chart_table

    override fun isCancelable(): Boolean = true

    /**
     * The sheet opens at three quarters of the screen height, for example 1800 px on a 2400 px
     * screen.
     */
    override fun getPeekHeight(): Int = (context.resources.displayMetrics.heightPixels * 0.75f).toInt()

    override fun initView() {
        val radius = context.dialogDp(12f).toFloat()
        findViewById<View>(R.id.llMultiChartTable)!!.background =
            dialogRoundRect(0xFFFFFFFF.toInt(), radius).apply {
                // The eight values are x/y radius pairs for the top-left, top-right, bottom-right
                // and bottom-left corners. Only the top corners are rounded.
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        findViewById<View>(R.id.tvMultiChartClose)!!.setOnClickListener { dismiss() }
        val rvTable = findViewById<RecyclerView>(R.id.rvMultiChartTable)!!
        rvTable.layoutManager = LinearLayoutManager(context)
        rvTable.adapter = mAdapter

        val llTabs = findViewById<LinearLayout>(R.id.llMultiChartTabs)!!
        TAB_TITLES.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                textSize = 15f
                setOnClickListener { selectTab(index) }
            }
            tabViews.add(tab)
            // A width of 0 with weight 1 splits the row evenly, so each of the four tabs takes a
            // quarter.
            llTabs.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // The starting tab is clamped to a valid index, so 7 opens 四柱 and -1 opens 基础合盘.
        selectTab(position.coerceIn(0, TAB_TITLES.size - 1))
    }

    private fun selectTab(index: Int) {
        tabViews.forEachIndexed { i, tab ->
            tab.setTextColor(if (i == index) DIALOG_ACCENT_COLOR else DIALOG_TEXT_COLOR)
        }
        mAdapter.setList(
            when (index) {
                // The else branch is reached only with 3, because selectTab is only called with
                // indexes from TAB_TITLES.
                0 -> basic
                1 -> wuXing
                2 -> shenSha
                else -> pillar
            }
        )
    }

    private companion object {
        val TAB_TITLES = listOf("基础合盘", "五行个数", "神煞", "四柱")
    }
}
