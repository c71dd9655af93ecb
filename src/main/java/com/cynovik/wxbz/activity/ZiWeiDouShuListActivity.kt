/*
 * Shows a paged list of the current user's saved Zi Wei records fetched from the server, with
 * pull-to-refresh, load-more, per-item delete and rename, and a tap to open a record's detail
 * screen. The page field is shared by every request path: a refresh or a successful rename resets
 * it to 1 so the next loadList replaces the list, while each successful load that has more pages
 * advances it for the next load-more. Refresh and load-more each return early while the other is
 * running. The launcher sends signed-out users to the login screen instead.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.adapter.ZiWeiDouShuListAdapter
import com.cynovik.wxbz.dialog.ZiWeiFuncDialog
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.ZiWeiDouShuListModel
import com.cynovik.wxbz.entity.ZiWeiDouShuListResp
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession
import com.cynovik.wxbz.util.view.getLastClickTime
import com.cynovik.wxbz.util.view.setLastClickTime

import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class ZiWeiDouShuListActivity : AdActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_zi_wei_dou_shu_list
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).also {
            it.setTitle("紫微斗数记录")
            val backButton = it.addLeftBackImageButton()
            // Ignores repeated taps within 400 ms
            backButton.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A Checkable back button passes this check every time, so only non-checkable
                // buttons are throttled. The click time is saved before finishing.
                if (currentTimeMillis - getLastClickTime(backButton) > 400L || backButton is Checkable) {
                    setLastClickTime(backButton, currentTimeMillis)
                    finish()
                }
            }
        }
        // setupRecyclerView must run first, because mAdapter is lateinit and loadList's callbacks
        // use it.
        setupRecyclerView()
        loadList()
    }

    private lateinit var mAdapter: ZiWeiDouShuListAdapter

    /**
     * Number of the next page to request. It starts at 1 and is raised only after a successful
     * load that has more pages.
     */
    private var page = 1
    /**
     * Records asked for per page.
     */
    private val limit = 15

    fun setupRecyclerView() {
        mAdapter = ZiWeiDouShuListAdapter()
        findViewById<RecyclerView>(R.id.rvZiWeiDouShu).adapter = mAdapter
        // Load-more is ignored while a pull-to-refresh is running, so pages are not appended to a
        // list that the refresh is about to replace.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            if (findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                return@setOnLoadMoreListener
            }
            loadList(showLoading = false)
        }
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            if (mAdapter.loadMoreModule.isLoading) {
                return@setOnRefreshListener
            }
            // Resetting to page 1 makes loadList replace the whole list with setList rather than
            // append to it.
            page = 1
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
            loadList()
        }
        mAdapter.addChildClickViewIds(R.id.ivMore)
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val vo = mAdapter.getItem(position) as ZiWeiDouShuListModel
            // Delete passes the adapter position captured at the tap, so the row removed is the
            // one at that position when the server answers.
            val listener =  object : ZiWeiFuncDialog.OnFuncListener {
                override fun onDelete(ziWeiId: Long, name: String) {
                    deleteRecord(ziWeiId, position)
                }

                override fun onEditName(ziWeiId: Long, name: String) {
                    renameRecord(ziWeiId, name)
                }
            }
            ZiWeiFuncDialog(mActivity, vo, listener).show()
        }
        // Only signed-in users open the detail screen. For others, startAdFlow is called and the
        // tap goes no further.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (!UserSession.instance.isLogin()) {
                startAdFlow()
                return@setOnItemClickListener
            }
            val vo = mAdapter.getItem(position) as ZiWeiDouShuListModel
            ZiWeiDouShuDetailActivity.launchActivity(mActivity, vo.id)
        }
    }

    /**
     * Load-more and rename call this with showLoading false, relying on the load-more footer or on
     * a loader that is already showing.
     */
    fun loadList(showLoading: Boolean = true) {
        if (showLoading)
            showPersistentLoading("正在加载")
        RxHttp.postForm("api/ziwei/getUserZiWeiList").add("userId", UserSession.instance.userId)
            .add("page", page).add("limit", limit).jQGEMXąjQGEMXதą(ZiWeiDouShuListResp::class.java).`IXCeWĕIXCeWֺĕ`(
                RxLife.QxOSh2ćQxOSh2ࠔć(this)
            ).subscribe({
                dismissLoading()
                // A non-200 code or an empty page is handled like a network error. An empty first
                // page shows the empty view, and an empty later page marks load-more as failed.
                if (it.code != 200 || it.data.isEmpty()) {
                    showLoadError()
                    return@subscribe
                }

                if (page == 1) {
                    mAdapter.setList(it.data)
                } else {
                    mAdapter.addData(it.data)
                }
                // Example: with pageCount 3, loading page 1 advances page to 2. Loading page 3
                // gives 3 <= 3, which ends load-more and leaves page at 3.
                if (it.pageCount <= page) {
                    mAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    page++
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
                dismissLoading()
                findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, {
                // On failure page is unchanged, so the next load-more asks for the same page
                // again.
                showLoadError()
            })
    }

    fun showLoadError() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        dismissLoading()
        // Never lets page go below 1. At page 1 the list is cleared and the empty view is shown.
        if (page < 1) {
            page = 1
        }
        if (page == 1) {
            mAdapter.setEmptyView(createEmptyView())
            mAdapter.setList(null)
        } else {
            // Past page 1, the rows already loaded stay, and only the load-more footer reports the
            // failure.
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    fun createEmptyView(): View {
        return View.inflate(mContext, R.layout.empty_view_list, null)
    }

    fun deleteRecord(ziWeiId: Long, pos: Int) {
        showPersistentLoading("正在删除")
        RxHttp.postForm("api/ziwei/delUserZiWeiName").add("userId", UserSession.instance.userId)
            .add("userZiWeiId", ziWeiId).jQGEMXąjQGEMXதą(CommonResultResp::class.java).`IXCeWĕIXCeWֺĕ`(
                RxLife.QxOSh2ćQxOSh2ࠔć(this)
            ).subscribe({ resp ->
                dismissLoading()
                if (resp.code == 200) {
                    // Only the tapped row is removed locally. The page counter is not reset and
                    // the list is not reloaded.
                    mAdapter.removeAt(pos)
                    dismissLoading()
                } else {
                    showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "删除失败：${resp.msg}")
                }
            }, {
                dismissLoading()
                showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "删除失败：${it.message}")
            })
    }

    fun renameRecord(ziWeiId: Long, ziWeiName: String) {
        showPersistentLoading("正在修改")
        RxHttp.postForm("api/ziwei/reNameUserZiWeiName").add("userId", UserSession.instance.userId)
            .add("userZiWeiId", ziWeiId).add("userZiWeiName", ziWeiName).asParser(
                object : SimpleParser<CommonNetResp>() {

                }
            ).`IXCeWĕIXCeWֺĕ`(
                RxLife.QxOSh2ćQxOSh2ࠔć(this)
            ).subscribe({ resp ->
                if (resp.code == 200) {
                    // After a successful rename, the list is reloaded from page 1. The rename's
                    // loader is then dismissed by loadList's callbacks, because loadList is called
                    // with showLoading false.
                    page = 1
                    loadList(showLoading = false)
                } else {
                    dismissLoading()
                    Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show()
                }
            }, {
                dismissLoading()
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show()
            })
    }

    companion object Launcher {
        fun start(context: Context) {
            // Signed-out callers are sent to the login screen, and the list is not opened.
            if (!UserSession.instance.isLogin()) {
                LoginIndexActivity.start(context, false)
                return
            }
            context.startActivity<ZiWeiDouShuListActivity>()
        }
    }
}
