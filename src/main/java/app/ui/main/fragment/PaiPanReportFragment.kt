/*
 * Shows the signed-in user's paged list of chart reports and lets them open, rename or delete a
 * report. When a refresh, login change or event arrives, pageNum goes back to 1 and loadReports
 * runs. loadReports posts a form request whose reply or error reaches handleListResult or
 * handleLoadFailure, which replace or extend the adapter's list and set the load-more state.
 * Opening a report depends on its reportStatus. Rename and delete post their own requests and then
 * patch the single row at the adapter position captured when the row was tapped.
 */
package app.ui.main.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import rxhttp.wrapper.param.RxHttp as HttpClient

import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.CSReportDetailTabActivity
import com.cynovik.wxbz.dialog.ReportFuncDialog
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.ComposingStickReportModel
import com.cynovik.wxbz.entity.ComposingStickReportResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity

import app.common.base.ResourceLookup.click.ClickUtil
import app.common.base.ResourceLookup.click.lastClickTime
import com.common.base.adapter.ReportListAdapter as ReportAdapter
import appcore.feature.module.common.AdBaseActivity
import core.framework.base.user.UserSession
import common.rx.lifecycle.AutoDispose as LifecycleBinder

import kotlinx.android.synthetic.main.fragment_pai_pan_report.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("SetTextI18n")
class PaiPanReportFragment : AdBaseActivity() {

    override fun getLayoutId() = R.layout.fragment_pai_pan_report

    /**
     * One-based page to request next; it goes up only after a page loads and there are more pages,
     * so a failed load-more asks for the same page again.
     */
    private var pageNum = 1
    private var pageLimit = 15
    /**
     * lateinit, so initAdapter must run before any loader or event handler touches it.
     */
    private lateinit var mAdapterReport: ReportAdapter

    /**
     * The adapter is set up before the first load because the load callbacks write into it.
     */
    override fun lazyLoad() {
        initAdapter()
        loadReports()
        swipeRefreshLayout?.setOnRefreshListener {
            // A refresh is ignored while a load-more is running, and the load-more listener
            // ignores calls during a refresh, so two requests never race on pageNum.
            if (mAdapterReport.loadMoreModule.isLoading) return@setOnRefreshListener
            swipeRefreshLayout.isRefreshing = true
            pageNum = 1
            loadReports()
        }
    }

    private fun initAdapter() {
        mAdapterReport = ReportAdapter()
        // The empty view is created now for the current login state and is rebuilt whenever the
        // list is cleared.
        mAdapterReport.setEmptyView(createEmptyView())

        rvReport?.layoutManager = LinearLayoutManager(mContext)
        rvReport?.adapter = mAdapterReport

        // 设置加载更多
        mAdapterReport.loadMoreModule.isEnableLoadMore = true
        mAdapterReport.loadMoreModule.setOnLoadMoreListener {
            if (swipeRefreshLayout.isRefreshing) return@setOnLoadMoreListener
            loadReports()
        }

        // Tapping a row opens it the same way the dialog's report action does.
        mAdapterReport.setOnItemClickListener { _, view, position ->
            val item = mAdapterReport.getItem(position) as ComposingStickReportModel
            showReportDetail(item)
        }
        mAdapterReport.addChildClickViewIds(R.id.iv_content)
        // The position is captured at tap time, so the rename and delete callbacks patch that same
        // adapter index when their replies arrive.
        mAdapterReport.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_content) {
                val item = mAdapterReport.getItem(position) as ComposingStickReportModel
                val reportId = item.id
                val reportName = item.paiPanReportName
                val reportFuncDialog = ReportFuncDialog(mActivity, reportId, reportName)
                reportFuncDialog.setOnFuncListener(object : ReportFuncDialog.OnFuncListener{
                    override fun onReport(reportId: Long, reportName: String) {
                        showReportDetail(item)
                    }

                    override fun onEditName(reportId: Long, reportName: String) {
                        editReportName(reportId, reportName, position)
                    }

                    override fun onDelete(reportId: Long, reportName: String) {
                        deleteReport(reportId, position)
                    }
                })
                reportFuncDialog.show()
            }
        }
    }

    private fun showReportDetail(reportItem: ComposingStickReportModel) {
        // -1 means generation failed, 0 means it is still running, and 1 opens the detail screen;
        // any other status does nothing.
        when (reportItem.reportStatus) {
            -1 -> showSuccessDialog(rvReport, "案例解析生成失败，消耗的次数已返还至您账户")
            0 -> showSuccessDialog(rvReport, "正在生成案例解析中，请稍后进行查看")
            1 -> {
                CSReportDetailTabActivity.start(
                    mContext, reportItem.dateFormat, reportItem.sex,
                    reportType = reportItem.reportType.toString(),
                    reportId = reportItem.id.toString()
                )
            }
        }
    }

    /**
     * 拉取报告列表
     */
    private fun loadReports() {
        // Signed-out users get the empty, login-prompting state and no request is sent.
        if (!UserSession.instance.isLogin()) {
            showEmptyState()
            return
        }
        // Sends the user id, pageNum and pageLimit; the subscription is tied to the screen's
        // destroy so callbacks stop after teardown.
        HttpClient.postForm("api/baZi/getUserPaiPanReportList")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.instance.userId)
            .add("pageSize", pageNum)
            .add("limit", pageLimit)
            .asClass(ComposingStickReportResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    handleListResult(resp)
                },
                { throwable ->
                    handleLoadError(throwable)
                }
            )
    }

    /**
     * 删除报告
     */
    fun deleteReport(reportId: Long, position: Int) {
        // The dialog stays up until handleDeleteResult or handleDeleteError dismisses it.
        showCancelableDialog("正在删除")
        HttpClient.postForm("api/baZi/DelUserPaiPanReport")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.instance.userId)
            .add("reportId", reportId)
            .asClass(CommonResultResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    handleDeleteResult(position, resp)
                },
                { throwable ->
                    handleDeleteError(throwable)
                }
            )
    }

    /**
     * 修改报告名称
     */
    fun editReportName(reportId: Long, reportName: String, position: Int) {
        showCancelableDialog("正在修改")
        // The new name is sent to the server, and the local row changes only after a 200 reply.
        HttpClient.postForm("api/baZi/updateUserPaiPanReportName")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.instance.userId)
            .add("reportId", reportId)
            .add("paiPanReportName", reportName)
            .asClass(CommonResultResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    handleEditResult(position, reportName, resp)
                },
                { throwable ->
                    handleEditError(throwable)
                }
            )
    }

    /**
     * A user event such as login or logout clears the list, then reloads from page 1; if the user
     * is now signed out, loadReports leaves the login prompt in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        showEmptyState()
        resetAndLoad()
    }

    private fun showEmptyState() {
        dismissLoadingDialog()
        swipeRefreshLayout?.isRefreshing = false
        // The empty view is rebuilt so its text and button match the current login state.
        mAdapterReport.setEmptyView(createEmptyView())
        mAdapterReport.setList(null)
    }

    private fun createEmptyView(): View {
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.item_empty_report, null)!!
        val tvDes = emptyView.findViewById<TextView>(R.id.tvDes)
        val tvAction = emptyView.findViewById<TextView>(R.id.tvAction)
        // Signed out shows a login button; signed in hides the button and shows a no-data message.
        if (!UserSession.instance.isLogin()) {
            tvDes.text = "未登录，登录后可查看案例解析"
            tvAction.text = "去登录"
            tvAction.setOnClickListener {
                // Two guards apply: this view's own 400 ms lastClickTime window, and then
                // ClickUtil's global fast-click check.
                val currentTimeMillis = System.currentTimeMillis()
                // 400 毫秒内的重复点击不处理，Checkable 控件除外
                if (currentTimeMillis - tvAction.lastClickTime > 400L || tvAction is Checkable) {
                    tvAction.lastClickTime = currentTimeMillis
                    if (!ClickUtil.isFastClick()) {
                        LoginIndexActivity.start(mContext, false)
                    }
                }
            }
        } else {
            tvDes.text = "暂无案例解析数据"
            tvAction.visibility = View.GONE
        }
        return emptyView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(obj: EventBusBean) {
        when (obj.tag) {
            // Only these two tags trigger a reload from page 1; other tags are ignored.
            100038, 100020 -> {
                resetAndLoad()
            }
        }
    }

    private fun resetAndLoad() {
        pageNum = 1
        loadReports()
    }


    private fun handleListResult(resp: ComposingStickReportResp) {
        dismissLoadingDialog()
        swipeRefreshLayout?.isRefreshing = false
        // A 200 reply with an empty data list counts as a failure, so on page 1 it shows the empty
        // view.
        if (resp.code == 200 && resp.data.isNotEmpty()) {
            // Page 1 replaces the list, because it comes from a refresh or reset, and later pages
            // append.
            if (pageNum == 1) {
                mAdapterReport.setList(resp.data)
            } else {
                mAdapterReport.addData(resp.data)
            }
            // Example: with pageCount 3 and pageNum 1, pageNum becomes 2 and more can load; once
            // page 3 arrives, 3 <= 3 ends load-more.
            if (resp.pageCount <= pageNum) {
                mAdapterReport.loadMoreModule.loadMoreEnd()
            } else {
                pageNum++
                mAdapterReport.loadMoreModule.loadMoreComplete()
            }
            dismissLoadingDialog()
        } else {
            handleLoadFailure()
        }
    }

    private fun handleLoadError(throwable: Throwable) {
        handleLoadFailure()
    }

    private fun handleLoadFailure() {
        swipeRefreshLayout?.isRefreshing = false
        dismissLoadingDialog()
        // The page number is clamped to at least 1 before choosing how to show the failure.
        if (pageNum < 1) {
            pageNum = 1
        }
        // A failed first page clears the list to the empty view, while a failed later page keeps
        // the rows and marks load-more as failed so it can be retried.
        if (pageNum == 1) {
            mAdapterReport.setEmptyView(createEmptyView())
            mAdapterReport.setList(null)
        } else {
            mAdapterReport.loadMoreModule.loadMoreFail()
        }
    }

    private fun handleDeleteResult(position: Int, resp: CommonResultResp) {
        dismissLoadingDialog()
        if (resp.code == 200) {
            // The row is removed by the position captured when it was tapped.
            mAdapterReport.removeAt(position)
            dismissLoadingDialog()
        } else {
            showTip(rvReport, "删除失败：" + resp.msg)
        }
    }

    private fun handleDeleteError(throwable: Throwable) {
        dismissLoadingDialog()
        showTip(rvReport, "删除失败：" + throwable.message)
    }

    private fun handleEditResult(position: Int, name: String, resp: CommonResultResp) {
        dismissLoadingDialog()
        if (resp.code == 200) {
            // The stored model is changed in place, and setData then redraws that row with the new
            // name.
            val data = mAdapterReport.getItem(position) as ComposingStickReportModel
            data.paiPanReportName = name
            mAdapterReport.setData(position, data)
            dismissLoadingDialog()
        } else {
            showTip(rvReport, "修改失败：" + resp.msg)
        }
    }

    /**
     * Keeps the old name and shows the error message as a tip.
     */
    private fun handleEditError(throwable: Throwable) {
        dismissLoadingDialog()
        showTip(rvReport, "修改失败：" + throwable.message)
    }
}
