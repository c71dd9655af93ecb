// Extension functions on the served SmartRefreshLayout (refresh-layout-kernel), under the names the app's callers use.
package com.scwang.smart.refresh.layout

import com.scwang.smart.refresh.layout.api.RefreshLayout

/** Whether a refresh is running. */
fun SmartRefreshLayout.hLTpĥhLTpԁĥ(): Boolean = isRefreshing

/** Ends the running refresh. */
fun SmartRefreshLayout.ULPCZěULPCZਬě(): RefreshLayout = finishRefresh()

/** Ends the running load-more. */
fun SmartRefreshLayout.ORxjimĔORxjimǀĔ(): RefreshLayout = finishLoadMore()
