/*
 * Shows the signed-in user's synastry chart records as a paged list with pull-to-refresh,
 * load-more, opening of a record's detail screen and deletion. loadChartList posts the user id,
 * page counter and limit, then hands the reply to onListLoaded or onListError. pageNum is the
 * shared state that decides whether a reply replaces the list or is appended to it. Refresh and
 * events tagged 10003 reset it to 1. Deletion starts from the row's more icon, which opens a
 * dialog; deleteChart sends the request and onDeleteResult removes the row only on code 200.
 */
package com.cynovik.wxbz.activity

import H9SjYu118H9SjYu1eau118.pFUaw8u104pFUaw8ud28u104.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a.TzBy6Eu100TzBy6Eua96u100
import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.base.adapter.SynastryChartAdapter
import core.framework.base.user.UserSession as UserManager
import app.common.base.ResourceLookup.click.ClickUtil as FastClickUtils
import app.common.base.ResourceLookup.click.lastClickTime as triggerLastTime
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.SynastryChartFuncDialog
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.SynastryChartListResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_synastry_chart_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.qmuiteam.qmui.widget.Bie5hČBie5hƆČ
import androidx.swiperefreshlayout.widget.Bie5hČBie5hƆČ
import com.chad.library.adapter.base.module.UvbRxĤUvbRxཇĤ
import com.chad.library.adapter.base.module.hLTpĥhLTpԁĥ
import com.chad.library.adapter.base.module.AmfdqĝAmfdqŔĝ
import com.chad.library.adapter.base.module.fwXqhğfwXqhŽğ
import com.chad.library.adapter.base.module.ctsNpėctsNpྊė

@SuppressLint("SetTextI18n")
class SynastryChartListActivity : AdActivity() {

    /**
     * Created in initAdapter, which init runs before the first load, so any callback that touches
     * it must come after init.
     */
    private lateinit var chartAdapter: SynastryChartAdapter
    /**
     * A 1-based page counter sent with each list request. At 1 a successful reply replaces the
     * list; at higher values it is appended.
     */
    private var pageNum = 1
    private var limit = 15

    companion object {
        /**
         * Opens the list only for a logged-in user; otherwise it opens the login screen, passing
         * false.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                TzBy6Eu100TzBy6Eua96u100.jQGEMXąjQGEMXதą(context, SynastryChartListActivity::class.java, emptyArray())
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Events with any other tag are ignored. This tag restarts paging at the first page, so
        // the reloaded reply replaces the whole list.
        when (event.tag) {
            10003 -> {
                pageNum = 1
                loadChartList()
            }
        }
    }

    override fun init() {
        topBar.H9SjYĘH9SjYǪĘ("合盘记录")
        val backButton = topBar.Bie5hČBie5hƆČ()
        // Ignore repeated taps within 400 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable back view skips the interval check and finishes on every tap.
            if (currentTimeMillis - backButton.triggerLastTime > 400L || backButton is Checkable) {
                backButton.triggerLastTime = currentTimeMillis
                finish()
            }
        }

        initAdapter()
        // The loading view stays until onListLoaded or restorePageState dismisses it.
        showPersistentLoading("正在加载")
        loadChartList()

        swipeRefreshLayout.setOnRefreshListener { onRefresh() }
    }

    private fun initAdapter() {
        chartAdapter = SynastryChartAdapter()
        // The adapter shows this image when it holds no rows, for example after restorePageState
        // clears the list.
        chartAdapter.setEmptyView(createEmptyView())

        rvSynastryChart.layoutManager = LinearLayoutManager(mContext)
        rvSynastryChart.adapter = chartAdapter

        chartAdapter.loadMoreModule.UvbRxĤUvbRxཇĤ(true)
        // Load-more goes through onLoadMore, which requests the current pageNum; a previous
        // success has already advanced it.
        chartAdapter.loadMoreModule.hLTpĥhLTpԁĥ { onLoadMore() }

        chartAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        // Only ivMore is registered, so onItemChildClick receives taps from that view alone.
        chartAdapter.addChildClickViewIds(R.id.ivMore)
        chartAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    private fun createEmptyView(): View {
        val ivEmpty = ImageView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setImageResource(R.mipmap.empty_pic)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        return ivEmpty
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_synastry_chart_list
    }

    private fun loadChartList() {
        val request = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/getUserHePanList")
        request.JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
        request.JhNDFĦJhNDFξĦ("userId", UserManager.getInstance().getUserId())
        // The page counter is sent under the pageSize key.
        request.JhNDFĦJhNDFξĦ("pageSize", pageNum)
        request.JhNDFĦJhNDFξĦ("limit", limit)

        request.jQGEMXąjQGEMXதą(SynastryChartListResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ(
                { resp -> onListLoaded(resp) },
                { err -> onListError(err) }
            )
    }

    private fun onListLoaded(resp: SynastryChartListResp) {
        dismissLoading()
        swipeRefreshLayout.isRefreshing = false

        // A 200 reply with no rows is handled like a failure. On page 1 it clears the list; on
        // later pages it marks load-more as failed.
        if (resp.code == 200 && resp.data.isNotEmpty()) {
            if (pageNum == 1) {
                chartAdapter.setList(resp.data)
            } else {
                chartAdapter.addData(resp.data)
            }

            // Example: pageCount 3 with pageNum 1 moves pageNum to 2 for the next load-more. At
            // pageNum 3, the test 3 > 3 is false, so the counter stays and the other branch runs.
            if (resp.pageCount > pageNum) {
                pageNum++
                chartAdapter.loadMoreModule.AmfdqĝAmfdqŔĝ()
            } else {
                chartAdapter.loadMoreModule.fwXqhğfwXqhŽğ()
            }
            dismissLoading()
        } else {
            restorePageState()
        }
    }

    private fun onListError(err: Throwable) {
        restorePageState()
    }

    private fun restorePageState() {
        swipeRefreshLayout.isRefreshing = false
        dismissLoading()
        // On failure the page counter already points at the failed page and never drops below 1;
        // when it is 1 the list is cleared.
        if (pageNum < 1) pageNum = 1

        // setList(null) leaves no rows, so the empty image can appear. On later pages the loaded
        // rows stay, and only the load-more module is told the load failed.
        if (pageNum == 1) {
            chartAdapter.setList(null)
        } else {
            chartAdapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun onLoadMore() {
        // Returns without loading when the swipe layout's check is true; otherwise it requests the
        // current pageNum.
        if (swipeRefreshLayout.Bie5hČBie5hƆČ()) {
            return
        }
        loadChartList()
    }

    private fun onRefresh() {
        // Refresh is dropped when the load-more module's check is true. Otherwise paging restarts
        // at 1, and the spinner is set by hand because the request starts from code.
        if (chartAdapter.loadMoreModule.ctsNpėctsNpྊė()) {
            return
        }
        pageNum = 1
        swipeRefreshLayout.isRefreshing = true
        loadChartList()
    }

    private fun onItemClick(adapter: Any, view: View, position: Int) {
        // Rapid repeat taps are dropped before the row's id goes to the detail screen.
        if (FastClickUtils.isFastClick()) {
            return
        }
        val item = chartAdapter.getItem(position)
        SynastryChartDetailActivity.start(mContext, item.id)
    }

    private fun onItemChildClick(adapter: Any, view: View, position: Int) {
        if (view.id == R.id.ivMore) {
            // The id and the adapter position are captured now and used later, when the delete
            // callback fires.
            val item = chartAdapter.getItem(position)
            val dialog = SynastryChartFuncDialog(
                mContext, item.id
            )
            dialog.setOnFuncListener(
                object : SynastryChartFuncDialog.OnFuncListener {
                    override fun onDelete(id: Long) {
                        // After a successful delete, this tapped position, not the id, decides
                        // which row is removed.
                        deleteChart(id, position)
                    }
                }
            )
            dialog.show()
        }
    }

    private fun deleteChart(id: Long, position: Int) {
        showPersistentLoading("正在删除")

        val request = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/delUserHePan")
        request.JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
        request.JhNDFĦJhNDFξĦ("userId", UserManager.getInstance().getUserId())
        // The server request names the record only by its id; the position is used only inside the
        // activity.
        request.JhNDFĦJhNDFξĦ("hePanId", id)

        request.jQGEMXąjQGEMXதą(CommonResultResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ(
                { resp -> onDeleteResult(position, resp) },
                { err -> onDeleteError(err) }
            )
    }

    private fun onDeleteResult(position: Int, resp: CommonResultResp) {
        dismissLoading()

        // On any other code the row stays, and the server's msg is shown in a warning dialog
        // anchored to the top bar.
        if (resp.code == 200) {
            chartAdapter.removeAt(position)
            dismissLoading()
        } else {
            showWarnDialog(topBar, "删除失败：" + resp.msg)
        }
    }

    private fun onDeleteError(err: Throwable) {
        dismissLoading()
        // A request error shows the throwable's message, and the list is left unchanged.
        showWarnDialog(topBar, "删除失败：" + err.message)
    }
}
