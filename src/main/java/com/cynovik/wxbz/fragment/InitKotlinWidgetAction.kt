package com.cynovik.wxbz.fragment

class InitKotlinWidgetAction(
    private val fragment: CSReportDetailTabFragment
) {
    /**
     * Call only from a coroutine; it finishes when loadData returns.
     */
    suspend fun invokeSuspend() {
        fragment.loadData()
    }
}
