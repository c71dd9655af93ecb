/*
 * Shows the signed-in user's case analysis reports in a paged list with pull-to-refresh and
 * load-more, and lets each row be opened, renamed or deleted. init builds the adapter, shows a
 * blocking loader and requests the first page. Later pages come from the load-more listener, while
 * a refresh or an event with tag 100020 goes back to page 1 through reloadFirstPage. currentPage
 * is the shared state: after each successful fetch it holds the next page to request, and
 * fetchReportList and onLoadFailed use it to decide whether to replace, append or end the list.
 * Rename and delete change single rows in place instead of reloading.
 */
package com.cynovik.wxbz.activity

import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.base.adapter.ReportListAdapter
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler
import app.common.base.ResourceLookup.click.lastClickTime
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.ReportFuncDialog
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.ComposingStickReportModel
import com.cynovik.wxbz.entity.ComposingStickReportResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.cs_report_list_act.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2

/**
 * @desc : 案例解析列表
 */
@SuppressLint("SetTextI18n")
class CSReportListActivity : AdActivity() {
    /**
     * Created in initRecycler, which init calls before fetchReportList and before any listener is
     * set, so the lateinit is assigned before any callback reads it.
     */
    private lateinit var mAdapterReport: ReportListAdapter

    /**
     * Page to request next; it starts at 1 and moves forward only after a successful, non-empty
     * page that is not the last.
     */
    private var currentPage: Int = 1
    private var pageLimit: Int = 15

    override fun getLayoutResId(): Int {
        return R.layout.cs_report_list_act
    }

    override fun init() {
        topBar.setTitle("案例解析")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Views that implement Checkable skip the time check and act on every click.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        initRecycler()
        showPersistentLoading("正在加载")
        fetchReportList()

        // A refresh is ignored while a load-more request is running, and the load-more listener
        // below is ignored while refreshing, so the two never fetch at once and change currentPage
        // against each other.
        swipeRefreshLayout.setOnRefreshListener {
            if (mAdapterReport.loadMoreModule.isLoading) return@setOnRefreshListener
            swipeRefreshLayout.isRefreshing = true
            reloadFirstPage()
        }

        val addReportView = viewAddReport
        addReportView.setOnClickListener {
            // Ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - addReportView.lastClickTime > 400L || addReportView is Checkable) {
                addReportView.lastClickTime = currentTimeMillis
                // The create screen is launched from the lambda given to ButtonStyler.checkTipThen
                // along with the tip key, so that call decides whether and when it opens.
                ButtonStyler.checkTipThen(mContext, "key_game_tips_pai_pan_report") {
                    CSReportCreateActivity.launch(mContext)
                }
            }
        }
    }

    /**
     * Resetting to 1 makes fetchReportList replace the whole list with setList instead of
     * appending.
     */
    private fun reloadFirstPage() {
        currentPage = 1
        fetchReportList()
    }

    private fun initRecycler() {
        mAdapterReport = ReportListAdapter()
        mAdapterReport.setEmptyView(createEmptyView())
        rvReport.layoutManager = LinearLayoutManager(mContext)
        rvReport.adapter = mAdapterReport
        mAdapterReport.loadMoreModule.isEnableLoadMore = true
        mAdapterReport.loadMoreModule.setOnLoadMoreListener {
            if (swipeRefreshLayout.isRefreshing) return@setOnLoadMoreListener
            fetchReportList()
        }
        // A tapped row follows the same status rules as the dialog's report action.
        mAdapterReport.setOnItemClickListener { _, view, position ->
            val model = mAdapterReport.getItem(position)
            showReportDetail(model)
        }
        // Only child views registered here reach the child click listener.
        mAdapterReport.addChildClickViewIds(R.id.ivSetting)
        mAdapterReport.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivSetting -> {
                    val item = mAdapterReport.getItem(position)
                    // The dialog gets the row's id and current name, and its callbacks hand the id
                    // back together with the position captured at click time.
                    val dialog = ReportFuncDialog(
                        mActivity,
                        item.id,
                        item.paiPanReportName
                    )
                    dialog.setOnFuncListener(object : ReportFuncDialog.OnFuncListener {
                        override fun onEditName(id: Long, name: String) {
                            updateReportName(id, name, position)
                        }

                        override fun onDelete(id: Long, name: String) {
                            deleteReport(id, position)
                        }

                        override fun onReport(id: Long, name: String) {
                            showReportDetail(item)
                        }
                    })
                    dialog.show()
                }
            }
        }
    }

    /**
     * position is the adapter index at the time of the click. The row at that index gets the new
     * name only when the reply code is 200; otherwise the old name stays and a warning shows the
     * server's msg.
     */
    private fun updateReportName(id: Long, name: String, position: Int) {
        showPersistentLoading("正在修改")
        // The first callback receives the parsed reply with code and msg; the second receives a
        // failure whose message is shown.
        SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/updateUserPaiPanReportName")
            .JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
            .JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().getUserId())
            .JhNDFĦJhNDFξĦ("reportId", id)
            .JhNDFĦJhNDFξĦ("paiPanReportName", name)
            .jQGEMXąjQGEMXதą(CommonResultResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ({
                dismissLoading()
                if (it.code == 200) {
                    val item = mAdapterReport.getItem(position)
                    item.paiPanReportName = name
                    mAdapterReport.setData(position, item)
                    dismissLoading()
                    return@pFUaw8ĄpFUaw8നĄ
                }

                showWarnDialog(topBar, "修改失败：${it.msg}")
            }, {
                dismissLoading()
                showWarnDialog(topBar, "修改失败：${it.message}")
            })
    }

    /**
     * On code 200 the row is removed locally rather than by refetching, so currentPage and the
     * other loaded rows stay as they are.
     */
    private fun deleteReport(id: Long, position: Int) {
        showPersistentLoading("正在删除")
        SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/DelUserPaiPanReport")
            .JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
            .JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().getUserId())
            .JhNDFĦJhNDFξĦ("reportId", id)
            .jQGEMXąjQGEMXதą(CommonResultResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ({
                dismissLoading()
                if (it.code == 200) {
                    mAdapterReport.removeAt(position)
                    dismissLoading()
                    return@pFUaw8ĄpFUaw8നĄ
                }
                showWarnDialog(topBar, "删除失败：${it.msg}")
            }, {
                dismissLoading()
                showWarnDialog(topBar, "删除失败：${it.message}")
            })
    }

    /**
     * Status 1 opens the detail tabs with the report's date and sex, plus its type and id passed
     * as strings. Status -1 warns that generation failed and the used count was refunded, 0 warns
     * that it is still being generated, and any other value does nothing.
     */
    private fun showReportDetail(item: ComposingStickReportModel) {
        when (item.reportStatus) {
            -1 -> {
                showWarnDialog(
                    topBar,
                    "案例解析生成失败，消耗的次数已返还至您账户"
                )
                return
            }
            1 -> {
                CSReportDetailTabActivity.start(
                    mContext,
                    item.dateFormat,
                    item.sex,
                    reportType = item.reportType.toString(),
                    reportId = item.id.toString()
                )
            }
            0 -> {
                showWarnDialog(
                    topBar,
                    "正在生成案例解析中，请稍后进行查看"
                )
                return
            }
        }
    }

    /**
     * Requests page currentPage with pageLimit rows. With pageCount 3: page 1 replaces the list
     * and moves currentPage to 2; page 2 is appended and moves it to 3; page 3 is appended and,
     * since 3 <= 3, load-more ends with currentPage left at 3.
     */
    private fun fetchReportList() {
        SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/getUserPaiPanReportList")
            .JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
            .JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().getUserId())
            .JhNDFĦJhNDFξĦ("pageSize", currentPage)
            .JhNDFĦJhNDFξĦ("limit", pageLimit)
            .jQGEMXąjQGEMXதą(ComposingStickReportResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ({
                dismissLoading()
                swipeRefreshLayout.isRefreshing = false
                // A non-200 code and an empty page are handled alike: on page 1 the list is
                // cleared so the empty view shows, and on later pages load-more is marked as
                // failed.
                if (it.code != 200 || it.data.isEmpty()) {
                    onLoadFailed()
                    return@pFUaw8ĄpFUaw8നĄ
                }
                if (currentPage == 1) {
                    mAdapterReport.setList(it.data)
                } else {
                    mAdapterReport.addData(it.data)
                }
                // Because currentPage advances only here, a failed page keeps its number and the
                // next load-more asks for it again.
                if (it.pageCount <= currentPage) {
                    mAdapterReport.loadMoreModule.loadMoreEnd()
                } else {
                    currentPage++
                    mAdapterReport.loadMoreModule.loadMoreComplete()
                }
                dismissLoading()
            }, {
                // On the failure path, onLoadFailed also stops the refresh spinner and the loader.
                onLoadFailed()
            })
    }

    private fun onLoadFailed() {
        swipeRefreshLayout.isRefreshing = false
        dismissLoading()
        // Keeps the page that failed so the next request retries it, and never lets it drop
        // below 1. A failure on page 1 clears the list so the empty view appears.
        if (currentPage < 1) {
            currentPage = 1
        }
        // 如果是第一页，显示空视图（无数据界面）
        if (currentPage == 1) {
            mAdapterReport.setList(null)
        } else {
            mAdapterReport.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Delivered on the main thread; tag 100020 restarts from page 1 and any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        when (event.tag) {
            100020 -> {
                reloadFirstPage()
            }
        }
    }

    /**
     * An image that fills the list area and is centred, shrunk only if it is larger than the
     * space; the adapter shows it when the list is empty.
     */
    private fun createEmptyView(): View {
        val imageView = ImageView(mContext)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.layoutParams = params
        imageView.setImageResource(R.mipmap.fs11)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return imageView
    }

    companion object {
        /**
         * Opens the list only for a logged-in session; otherwise it goes to the login screen with
         * false as the second argument.
         */
        fun start(context: Context) {
            if (UserSession.getInstance().isLogin) {
                context.startActivity<CSReportListActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }


}
