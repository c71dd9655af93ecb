// Extension functions on the served androidx SwipeRefreshLayout, under the names the app's callers use.
package androidx.swiperefreshlayout.widget

/** Whether the refresh indicator is showing. */
fun SwipeRefreshLayout.Bie5hČBie5hƆČ(): Boolean = isRefreshing
