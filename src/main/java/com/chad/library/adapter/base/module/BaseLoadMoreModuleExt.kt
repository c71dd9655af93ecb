// Extension functions on the served BRVAH 3 BaseLoadMoreModule, under the names the app's callers use.
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.listener.OnLoadMoreListener

/** Whether the next page loads by itself when the list scrolls to its end. */
fun BaseLoadMoreModule.UvbRxĤUvbRxཇĤ(autoLoadMore: Boolean) {
    isAutoLoadMore = autoLoadMore
}

/** Sets the listener that loads the next page. */
fun BaseLoadMoreModule.hLTpĥhLTpԁĥ(listener: OnLoadMoreListener) = setOnLoadMoreListener(listener)

/** The page loaded and more pages remain. */
fun BaseLoadMoreModule.AmfdqĝAmfdqŔĝ() = loadMoreComplete()

/** The last page loaded; no more loading. */
fun BaseLoadMoreModule.fwXqhğfwXqhŽğ() = loadMoreEnd()

/** Whether a page is loading now. */
fun BaseLoadMoreModule.ctsNpėctsNpྊė(): Boolean = isLoading
