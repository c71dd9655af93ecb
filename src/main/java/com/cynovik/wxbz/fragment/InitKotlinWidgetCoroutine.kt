package com.cynovik.wxbz.fragment

/**
 * 初始化小部件（在协程中依次执行各项界面初始化）
 */
internal suspend fun CSReportDetailTabFragment.initKotlinWidgetCoroutine() {
    // The list view is set up before updateCaseViews fills it.
    initResultAdapter()
    updateCaseViews()
    loadUseCount()
    loadServerConfig()
    initClickListeners()
}
