/*
 * Runs a keyword search over the fragment's case list on click, or sends a logged-out user to the
 * login screen. Clicks are throttled per view by a stored timestamp, except for checkable views. A
 * search only starts when no load-more or refresh is running. An empty keyword shows a tip
 * anchored to the edit button instead. Otherwise the keyboard is hidden and the adapter emptied,
 * then page is reset to 1 and cases are reloaded, in that order.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class SearchClickListener(private val view: View,private val interval: Long,private val fragment: ComposingStickCaseListFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - view.getLastClickTime() > interval || view is Checkable) {
            // The timestamp is recorded before the login check, so a click that only opens the
            // login screen still starts a new interval.
            view.setLastClickTime(now)

            val mBtnSearch = view as QMUIAlphaTextView?
            if (UserSession.getInstance().isLogin) {
                val adapter = fragment.mAdapterCase
                if (!adapter.loadMoreModule.isLoading && !fragment.requireView()
                        .findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing
                ) {
                    // The text is not trimmed, so a keyword of only spaces counts as non-empty and
                    // triggers a search.
                    val searchKeyWords = fragment.requireView().findViewById<EditText>(R.id.et_search).text
                        .toString()
                    if (searchKeyWords.isEmpty()) {
                        fragment.showTip(fragment.requireView().findViewById<QMUIAlphaImageButton?>(R.id.btn_edit), "请输入搜索内容")
                    } else {
                        QMUIKeyboardHelper.hideKeyboard(fragment.requireView().findViewById<EditText>(R.id.et_search))
                        // The search turns search mode on (keeping the text), while the reset listener clears it.
                        fragment.setSearchMode(false)
                        fragment.mAdapterCase.setNewInstance(ArrayList())
                        fragment.page = 1
                        fragment.loadCasesFrom(true)
                    }
                }
            } else {
                LoginIndexActivity.start(fragment.mContext, false)
            }
        }
    }
}
