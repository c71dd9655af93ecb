/*
 * Builds the comparison table data on the caller's coroutine context, then on the main thread
 * hides the loading indicator and shows a table dialog for the given position.
 */
package com.cynovik.wxbz.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cynovik.wxbz.dialog.MultiChartTableDialog

suspend fun MultiChartDetailTabActivity.initAdapterCompareInfo(position: Int) {
    buildTableData()

    // 在主线程中刷新并弹出对比表格
    withContext(Dispatchers.Main) {
        dismissLoading()
        MultiChartTableDialog(
            mContext,
            basicParents,
            wuXingParents,
            shenShaParents,
            pillarParents,
            position
        ).show()
    }
}
