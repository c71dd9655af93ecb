/*
 * Shows the logged-in user's feedback history as a paged list. init builds the list and asks for
 * page 1, pull-to-refresh resets to page 1, and scrolling near the end asks for the next page.
 * Every request sends the shared page and limit. A page-1 result replaces the list and later pages
 * are appended. The page counter only advances after a successful, non-empty page that is not the
 * last, so a failed or empty load asks for the same page again.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.adapter.FeedbackHistoryAdapter
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as VipChecker
import app.common.base.ResourceLookup.click.lastClickTime
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.FeedbackHistoryResp
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import rxhttp.wrapper.param.RxHttp as HttpClient
import io.reactivex.rxjava3.functions.Consumer as DataConsumer
import kotlinx.android.synthetic.main.activity_feedback_history.*

/**
 * 反馈记录
 */
@SuppressLint("SetTextI18n")
class FeedbackHistoryActivity : AdActivity() {

    companion object Navigator {
        /**
         * Opens the screen only when a session is logged in, so its requests have a user id.
         * Otherwise it starts the login screen.
         */
        fun launch(context: Context) {
            if (UserSession.getInstance().isLogin()) {
                val intent = Intent(context, FeedbackHistoryActivity::class.java)
                context.startActivity(intent)
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    // Next page to request, starting at 1, and shared by refresh, load-more and the failure
    // handler.
    private var page = 1
    // Page size sent as the limit parameter.
    private var limit = 15

    private lateinit var historyAdapter: FeedbackHistoryAdapter

    override fun getLayoutResId(): Int = R.layout.activity_feedback_history

    override fun init() {
        topBar.setTitle("反馈记录").setTextColor(Color.BLACK)

        val backButton = topBar.addLeftImageButton(R.mipmap.ic_back, R.id.top_bar_left_img)
        backButton.setOnClickListener {
            // 防止 400 毫秒内重复点击
            val currentTimeMillis = System.currentTimeMillis()
            // Taps at 1000 ms and 1300 ms: the second is ignored because only 300 ms have passed.
            // A tap at 1500 ms then closes the screen.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        initRecyclerView()
        // Covers the first request only; the success and failure paths both dismiss it.
        showPersistentLoading("正在加载")
        loadPage()
        swipeRefreshLayout.setOnRefreshListener {
            // Refresh is ignored while load-more is in flight, so the two never reset and advance
            // page at the same time.
            if (historyAdapter.loadMoreModule.isLoading) {
                return@setOnRefreshListener
            }

            swipeRefreshLayout.isRefreshing = true
            page = 1
            loadPage()
        }
 }

    private fun loadPage() {
        HttpClient.postForm("api/baZi/getUserContactOnPage")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().getUserId())
            .add("page", page)
            .add("limit", limit)
            .asClass(FeedbackHistoryResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                DataConsumer<FeedbackHistoryResp> {
                    dismissLoading()

                    swipeRefreshLayout.isRefreshing = false
                    // A 200 code with an empty data list takes the failure path, which on page 1
                    // clears the list so the empty view appears.
                    if (it.code == 200 && it.data.isNotEmpty()) {
                        if (page == 1) {
                            historyAdapter.setList(it.data)
                        } else {
                            historyAdapter.addData(it.data)
                        }

                        // With pageCount 3, loading page 2 sets page to 3 and completes load-more.
                        // Loading page 3 then ends load-more, and page stays 3.
                        if (it.pageCount <= page) {
                            historyAdapter.loadMoreModule.loadMoreEnd(false)
                        } else {
                            page++
                            historyAdapter.loadMoreModule.loadMoreComplete()
                        }

                        dismissLoading()
                    } else {
                        handleLoadFailure()
                    }
                },
                DataConsumer<Throwable> {
                    handleLoadFailure()
                }
            )
    }

    private fun initRecyclerView() {
        historyAdapter = FeedbackHistoryAdapter()
        historyAdapter.setEmptyView(createEmptyView())

        rvFeedbackHistory.layoutManager = LinearLayoutManager(mContext)
        rvFeedbackHistory.adapter = historyAdapter

        // Auto load-more calls loadPage with the page already advanced by the last success.
        historyAdapter.loadMoreModule.isAutoLoadMore = true
        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more is ignored during pull-to-refresh, because refresh has just reset page to
            // 1.
            if (swipeRefreshLayout.isRefreshing) {
                return@setOnLoadMoreListener
            }

            loadPage()
        }

        historyAdapter.addChildClickViewIds(R.id.uploadTv)
        historyAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.uploadTv) {
                VipChecker.navigateAfterVipCheck(mContext)
            }
        }
    }

    private fun createEmptyView(): View {
        // Full-size, centered image that the adapter shows when its list is empty.
        val emptyView = ImageView(mContext)
        emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        emptyView.setImageResource(R.mipmap.ic)
        emptyView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return emptyView
    }

    // Shared by non-200 or empty responses and by request errors. It does not change page apart
    // from the floor below.
    private fun handleLoadFailure() {
        swipeRefreshLayout.isRefreshing = false

        dismissLoading()

        // Keeps the page that failed so it is requested again, never below 1.
        if (page < 1) {
            page = 1
        }

        // On page 1 the list is cleared so the empty view shows. Otherwise load-more is marked
        // failed so it can be retried.
        if (page == 1) {
            historyAdapter.setList(null)
        } else {
            historyAdapter.loadMoreModule.loadMoreFail()
        }
    }
}
