/*
 * Relays a report choice from the selection dialog to the fragment. The fragment stores the report
 * type first, then opens the detail dialog with the year passed as funcType.
 */
package com.cynovik.wxbz.fragment

import com.cynovik.wxbz.dialog.CSReportSelectionDialog

class ReportSelectionListener(
    private val fragment: CSReportDetailTabFragment
) : CSReportSelectionDialog.OnFuncListener {
    override fun onGenerateReportClick(reportType: Int, reportYear: String) {
        fragment.setReportType(reportType)
        fragment.showDetailDialog(reportType = reportType, funcType = reportYear)
    }
}
