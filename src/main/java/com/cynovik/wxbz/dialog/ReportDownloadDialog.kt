package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.DaYunYearMapModel
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom popup that picks the luck periods (岁运) to print with a chart download. Each row is one
 * entry of daYunYearMap; several can be ticked. Download closes the popup and hands onConfirm
 * the ticked periods' pillars (in list order), the case, and their stems and branches joined
 * with "," (both "" when none is ticked). A caller that only needs to know that the user
 * confirmed passes a lambda without parameters.
 */
class ReportDownloadDialog(
    context: Context,
    private val naYinYear: String,
    private val daYunYearMap: List<DaYunYearMapModel>,
    private val case: ComposingStickCaseModel,
    private val onConfirm: (ArrayList<BaZiListOnSiZhuModel>, ComposingStickCaseModel, String, String) -> Unit
) : BottomPopupView(context) {

    constructor(
        context: Context,
        naYinYear: String,
        daYunYearMap: List<DaYunYearMapModel>,
        case: ComposingStickCaseModel,
        onConfirm: () -> Unit
    ) : this(context, naYinYear, daYunYearMap, case, { _, _, _, _ -> onConfirm() })

    override fun getImplLayoutId(): Int = R.layout.dialog_report_download

    override fun onCreate() {
        super.onCreate()
        val radius = context.dialogDp(12f).toFloat()
        findViewById<View>(R.id.llReportDownload).background =
            dialogRoundRect(0xFFFFFFFF.toInt(), radius).apply {
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        val caseName = case.caseName ?: ""
        findViewById<TextView>(R.id.tvReportDownloadCase).text =
            if (naYinYear.isEmpty()) caseName else "$caseName  年命：$naYinYear"

        val adapter = DialogTextListAdapter<DaYunYearMapModel> { periodLabel(it) }
        val rvList = findViewById<RecyclerView>(R.id.rvReportDownload)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        adapter.setList(daYunYearMap)
        adapter.setOnItemClickListener { _, _, position -> adapter.toggle(position) }

        findViewById<TextView>(R.id.tvReportDownloadCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvReportDownloadConfirm).setOnClickListener {
            val pillars = ArrayList<BaZiListOnSiZhuModel>()
            adapter.selectedPositions.sorted().forEach { position ->
                daYunYearMap[position].yunPaiPanData?.let { pillars.add(it) }
            }
            val tianGanArr = pillars.joinToString(",") { it.tianGan ?: "" }
            val diZhiArr = pillars.joinToString(",") { it.diZhi ?: "" }
            dismiss()
            onConfirm(pillars, case, tianGanArr, diZhiArr)
        }
    }

    /** e.g. "1998  大运 甲子" or "1992  小运 癸亥". */
    private fun periodLabel(model: DaYunYearMapModel): String {
        val pillar = model.yunPaiPanData
        val kind = if (model.isXiaoYun == 1) "小运" else "大运"
        val ganZhi = if (pillar == null) "" else "${pillar.tianGan ?: ""}${pillar.diZhi ?: ""}"
        return "${model.daYunYear ?: ""}  $kind $ganZhi"
    }
}
