package com.cynovik.wxbz.fragment

import com.cynovik.wxbz.dialog.CSReportSelectionDialog

/**
 * 报告选择对话框回调：记录所选报告类型并展示报告
 */
internal class ReportSelectionListener(
    private val fragment: CSReportDetailTabFragment
) : CSReportSelectionDialog.OnFuncListener {

    override fun onGenerateReportClick(selType: Int, reportYear: String) {
        // The type is recorded first, so the fragment already holds it when generateReport runs.
        fragment.reportType = selType
        fragment.generateReport(type = selType, userSelectYear = reportYear)
    }
}
