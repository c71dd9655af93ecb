/*
 * Restarts the fragment's case list load when its view is clicked, after the same per-view
 * timestamp throttle the other listeners use. The reload only runs while neither a load-more nor a
 * pull-to-refresh is in progress. This keeps a fresh first-page request from overlapping one
 * already pending.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.cynovik.wxbz.R
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class ResetSearchClickListener(
    private val view: View,
    private val interval: Long,
    fragment: ComposingStickCaseListFragment
) :
    View.OnClickListener {
    private val fragment: ComposingStickCaseListFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The comparison is strict, so with interval 500 a click exactly 500 ms after the last one
        // is still dropped.
        if (now - view.getLastClickTime() > interval || view is Checkable) {
            view.setLastClickTime(now)

            val mTvSearchReset = view as QMUIAlphaTextView
            val adapter = fragment.mAdapterCase
            if (!adapter.loadMoreModule.isLoading && !fragment.requireView()
                    .findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing
            ) {
                QMUIKeyboardHelper.hideKeyboard(fragment.requireView().findViewById<EditText>(R.id.et_search))
                // Passes true where the search listener passes false.
                fragment.setSearchMode(true)
                // Empties the adapter and rewinds page to 1 before loading, so the reload starts
                // from an empty list at the first page.
                fragment.mAdapterCase.setNewInstance(ArrayList())
                fragment.page = 1
                fragment.loadCasesFrom(true)
            }
        }
    }
}
