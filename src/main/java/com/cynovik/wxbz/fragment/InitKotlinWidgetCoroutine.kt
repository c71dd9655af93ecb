package com.cynovik.wxbz.fragment

/**
 * 初始化小部件（在协程中依次执行各项界面初始化）
 */
internal suspend fun CSCaseAnalysisListFragment.initKotlinWidgetCoroutine() {
    // The list view is set up before refreshList fills it.
    initRecyclerView()
    refreshList()
    loadUseCount()
    loadServerConfig()
    bindClickListeners()
}
