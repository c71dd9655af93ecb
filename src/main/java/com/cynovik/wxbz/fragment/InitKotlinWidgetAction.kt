package com.cynovik.wxbz.fragment

class InitKotlinWidgetAction(
    private val fragment: CSReportDetailTabFragment
) {
    /**
     * Call only from a coroutine; it finishes when loadUseCount returns.
     */
    suspend fun invokeSuspend() {
        fragment.loadUseCount()
    }
}
