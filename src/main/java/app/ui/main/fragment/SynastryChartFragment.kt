/*
 * Shows the signed-in user's synastry chart reports as a paged list, with swipe-to-refresh,
 * automatic load-more, opening an item's detail and deleting an item from a function dialog.
 * lazyLoad builds the adapter first and then calls loadData, whose response callback fills or
 * extends the list and moves the shared page counter. Refresh, login events and tagged events set
 * that counter back to 1 before reloading. Failures go through onLoadFailed, which either empties
 * the list to the empty view or marks load-more as failed. The empty view is built from the
 * current login state and offers a login button when the user is signed out.
 */
package app.ui.main.fragment

import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.ClickUtil
import app.common.base.ResourceLookup.click.lastClickTime
import com.common.base.adapter.SynastryChartAdapter as ChartAdapter
import appcore.feature.module.common.AdBaseActivity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.SynastryChartDetailActivity
import com.cynovik.wxbz.dialog.SynastryChartFuncDialog
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.SynastryChartListModel
import com.cynovik.wxbz.entity.SynastryChartListResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("SetTextI18n")
class SynastryChartFragment : AdBaseActivity() {
    private lateinit var chartAdapter: ChartAdapter
    /**
     * The next page to request. It moves forward only after a successful page that is not the
     * last, so it names the page a load-more will fetch.
     */
    private var page = 1
    /**
     * Page size sent with each list request.
     */
    private var limit = 15

    private fun loadData() {
        // When signed out, no request is made, and the spinner and refresh indicator are stopped
        // so the screen does not stay waiting.
        if (!UserSession.instance.isLogin()) {
            dismissLoadingDialog()
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            return
        }
        // The first lambda handles the parsed response and the second handles a request failure;
        // both stop the refresh indicator.
        SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/getUserHePanList")
            .JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
            .JhNDFĦJhNDFξĦ("userId", UserSession.instance.userId)
            .JhNDFĦJhNDFξĦ("pageSize", page)
            .JhNDFĦJhNDFξĦ("limit", limit)
            .jQGEMXąjQGEMXதą(SynastryChartListResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ({
                dismissLoadingDialog()
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                // A 200 response with an empty list is treated like a failure, so an empty first
                // page ends up showing the empty view.
                if (it.code == 200 && it.data.isEmpty().not()) {
                    if (page == 1) {
                        chartAdapter.setList(it.data)
                    } else {
                        chartAdapter.addData(it.data)
                    }
                    // Example with pageCount 3: page 1 succeeds and page becomes 2 with
                    // loadMoreComplete, then page 2 succeeds and page becomes 3; page 3 meets
                    // pageCount <= page, so loadMoreEnd runs and page stays 3.
                    if (it.pageCount <= page) {
                        chartAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        page++
                        chartAdapter.loadMoreModule.loadMoreComplete()
                    }
                    dismissLoadingDialog()
                } else {
                    onLoadFailed()
                }
            }) { onLoadFailed() }
    }

    private fun onLoadFailed() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        dismissLoadingDialog()
        // Keeps the counter at 1 or more so the branch below chooses the first-page handling.
        if (page < 1) page = 1
        // When page 1 fails, the list is emptied and the empty view rebuilt. On later pages
        // only the load-more is marked failed, so the user can try the same page again.
        if (page == 1) {
            resetList()
            chartAdapter.setList(null)
        } else {
            chartAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * position is the adapter index captured when the dialog opened; the row is removed from the
     * adapter only after the server answers 200.
     */
    private fun deleteHePan(hePanId: Long, position: Int) {
        showCancelableDialog("正在删除")
        SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/delUserHePan")
            .JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
            .JhNDFĦJhNDFξĦ("userId", UserSession.instance.userId)
            .JhNDFĦJhNDFξĦ("hePanId", hePanId)
            .jQGEMXąjQGEMXதą(CommonResultResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ({
                dismissLoadingDialog()
                if (it.code == 200) {
                    chartAdapter.removeAt(position)
                    dismissLoadingDialog()
                } else {
                    // When the server rejects the delete, its message is shown and the row stays
                    // in the list.
                    showTip(view?.findViewById<RecyclerView>(R.id.rvSynastryChart), "删除失败：" + it.msg)
                }
            }, {
                dismissLoadingDialog()
                showTip(view?.findViewById<RecyclerView>(R.id.rvSynastryChart), "删除失败：" + it.message)
            })
    }

    /**
     * initAdapter must run before loadData, because the response callback uses the lateinit
     * adapter.
     */
    override fun lazyLoad() {
        initAdapter()
        loadData()
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            // Refresh is ignored while a load-more is running, and the load-more listener ignores
            // calls while refreshing, so the two never change page at the same time.
            if (chartAdapter.loadMoreModule.isLoading) return@setOnRefreshListener
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            page = 1
            loadData()
        }
    }

    private fun resetList() {
        dismissLoadingDialog()
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        // A new empty view is set so its text and button match the login state at this moment.
        chartAdapter.setEmptyView(createEmptyView())
        chartAdapter.setList(null)
    }

    private fun createEmptyView(): View {
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null)
        val tvHint = emptyView.findViewById<TextView>(R.id.tvHint)
        val viewButton = emptyView.findViewById<TextView>(R.id.viewButton)
        // Signed out: a hint plus a login button. Signed in: the hint alone, with the button
        // hidden.
        if (!UserSession.instance.isLogin()) {
            tvHint.text = "未登录，登录后可查看合盘报告"
            viewButton.text = "去登录"
            viewButton.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 400 毫秒内的重复点击不处理
                if (currentTimeMillis - viewButton.lastClickTime > 400L || viewButton is Checkable) {
                    viewButton.lastClickTime = currentTimeMillis
                    if (!ClickUtil.isFastClick()) {
                        LoginIndexActivity.start(mContext, false)
                    }
                }
            }
        } else {
            tvHint.text = "暂无合盘报告数据"
            viewButton.visibility = View.GONE
        }
        return emptyView
    }

    /**
     * A change in login state rebuilds the empty view and reloads page 1; if the user is now
     * signed out, loadData stops early and only the login prompt remains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        resetList()
        reloadFromFirstPage()
    }

    // 重新从第一页开始加载数据
    private fun reloadFromFirstPage() {
        page = 1
        loadData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Only events tagged 10003 trigger a reload; other tags are ignored.
        if (event.tag == 10003) {
            reloadFromFirstPage()
        }
    }

    private fun initAdapter() {
        chartAdapter = ChartAdapter()
        chartAdapter.setEmptyView(createEmptyView())
        view?.findViewById<RecyclerView>(R.id.rvSynastryChart)?.layoutManager = LinearLayoutManager(mContext)
        view?.findViewById<RecyclerView>(R.id.rvSynastryChart)?.adapter = chartAdapter
        // Auto load-more calls the listener as the list end comes near, and loadData then requests
        // the page already advanced by the last success.
        chartAdapter.loadMoreModule.isAutoLoadMore = true
        chartAdapter.loadMoreModule.setOnLoadMoreListener {
            if (view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing == true) {
                return@setOnLoadMoreListener
            }
            loadData()
        }
        chartAdapter.setOnItemClickListener {  _, _, position ->
            if (ClickUtil.isFastClick()) return@setOnItemClickListener
            // Opens the detail screen with the tapped item's id.
            val item = chartAdapter.getItem(position) as SynastryChartListModel
            SynastryChartDetailActivity.start(mContext, item.id)
        }
        chartAdapter.addChildClickViewIds(R.id.ivFunc)
        chartAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivFunc) {
                //操作
                val item = chartAdapter.getItem(position)
                // The dialog reports a delete with an id, and deleteHePan pairs it with this row's
                // position.
                val dialog = SynastryChartFuncDialog(mContext, item!!.id)
                dialog.setOnFuncListener(object : SynastryChartFuncDialog.OnFuncListener {
                    override fun onDelete(id: Long) {
                        deleteHePan(id, position)
                    }
                })
                dialog.show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chart
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
