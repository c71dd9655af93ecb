/*
 * Lists the user's 奇门遁甲 records page by page, with actions to open, rename and delete each one.
 * start only opens the list for a logged-in user. init wires the top bar, the add entry and the
 * RecyclerView, then loads page 1 with a loading dialog. page holds the next page to request:
 * fetchList raises it only while more pages remain, and reload sets it back to 1. reload runs
 * after a delete or rename succeeds and on EventBus tag 100030. Each row's btnDelete opens a
 * popup; from there delete asks for confirmation and rename opens a name editor.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.common.adapter.CaseListAdapter
import app.common.base.ResourceLookup.click.lastClickTime
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.dialog.EditNameBottomDialog
import com.cynovik.wxbz.dialog.QmHistMoreView
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.QmHistModel
import com.cynovik.wxbz.entity.QmHistModelItem
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 奇门遁甲 records of the user (all cases): open, rename, delete, and cast a new chart
 * ([QiMenDunJiaCreateActivity]). Same list as a chart's 奇门遁甲 tab, without the case filter.
 */
class QiMenDunJiaListActivity : AdActivity() {

    companion object {
        fun start(context: Context) {
            // Without a login the login page opens instead, and the list never starts.
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<QiMenDunJiaListActivity>()
            } else {
                LoginIndexActivity.start(context)
            }
        }
    }

    /**
     * The next page to request, starting at 1; paired with limit as the page size of 15.
     */
    private var page = 1
    private val limit = 15
    private lateinit var adapterCase: CaseListAdapter

    override fun getLayoutResId(): Int = R.layout.activity_qi_men_dun_jia_list

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("奇门遁甲")
        topBar.addLeftBackImageButton().throttle { finish() }
        findViewById<View>(R.id.viewAddQiMenDunJia).throttle { QiMenDunJiaCreateActivity.start(mContext) }
        initRecyclerView()
        fetchList(false)
    }

    private fun initRecyclerView() {
        adapterCase = CaseListAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.rvQiMenDunJia)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapterCase
        // Load-more requests the current page quietly, without the loading dialog.
        adapterCase.loadMoreModule.setOnLoadMoreListener { fetchList(true) }
        adapterCase.setOnItemClickListener { _, _, position ->
            val item = adapterCase.getItem(position) as QmHistModelItem
            QiMenDunJiaDetailActivity.startById(mContext, item.id.toString())
        }
        // btnDelete opens the more-actions popup, not an immediate delete.
        adapterCase.addChildClickViewIds(R.id.btnDelete)
        adapterCase.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btnDelete) {
                showMoreFuncDialog(view, adapterCase.getItem(position) as QmHistModelItem)
            }
        }
    }

    private fun createEmptyView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_case, null)
        view.findViewById<TextView>(R.id.tvTips).text = "还未生成过奇门遁甲！"
        return view
    }

    /** Loads the current page; [quiet] skips the loading dialog (refresh, load more). */
    private fun fetchList(quiet: Boolean) {
        // Only the first load shows the dialog; dismissLoading runs on every outcome.
        if (!quiet) showPersistentLoading("正在加载")
        RxHttp.postForm("api/dunJia/getPage/record")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("page", page)
            .add("limit", limit)
            .add("type", 0)
            .asClass(QmHistModel::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ response ->
                dismissLoading()
                // With pageCount 3: page 1 fills the list and page becomes 2; page 2 appends and
                // page becomes 3; page 3 appends and ends load-more with page left at 3.
                if (response.code == 200 && response.data.isNotEmpty()) {
                    if (page == 1) {
                        adapterCase.setList(response.data)
                    } else {
                        adapterCase.addData(response.data)
                    }
                    if (response.pageCount <= page) {
                        adapterCase.loadMoreModule.loadMoreEnd(true)
                    } else {
                        page++
                        adapterCase.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    // An empty page or a non-200 code goes here: on page 1 it shows the empty
                    // view, later it just completes load-more.
                    onLoadEmptyOrEnd()
                }
            }, {
                dismissLoading()
                // page is not raised on failure, so a load-more retry asks for the same page.
                if (page == 1) toast("加载失败") else adapterCase.loadMoreModule.loadMoreFail()
            })
    }

    private fun onLoadEmptyOrEnd() {
        if (page == 1) {
            // The empty view is set before setList(null), so clearing old rows shows it.
            adapterCase.setEmptyView(createEmptyView())
            adapterCase.setList(null)
        } else {
            adapterCase.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Quiet reload from page 1; setList replaces every row with the fresh first page.
     */
    private fun reload() {
        page = 1
        fetchList(true)
    }

    private fun showMoreFuncDialog(anchor: View, item: QmHistModelItem) {
        val popup = QmHistMoreView(mContext).addOnCallBack(object : QmHistMoreView.OnCallBack {
            override fun delete() {
                // Deletion runs only after the confirm button of this dialog.
                CommonTipsDialog.showDialog(
                    mContext,
                    content = "删除后不可恢复，是否确认删除?",
                    rightText = "确认删除",
                    rightTextColor = R.color.color_text_black,
                    listener = object : CommonTipsDialog.TipListener {
                        override fun doRightEvent(dialog: CommonTipsDialog) {
                            deleteRecord(item)
                        }
                    },
                    rightBg = R.drawable.bg_common_cancel_orange_btn
                )
            }

            override fun rename() {
                // The editor starts with the current name and sends the entered one to
                // renameRecord.
                EditNameBottomDialog(mContext, name = item.caseName) { renameRecord(item, it) }.show()
            }
        })
        XPopup.Builder(mContext).atView(anchor).asCustom(popup).show()
    }

    private fun deleteRecord(item: QmHistModelItem) {
        // The record id is part of the path; on code 200 the list reloads, otherwise a toast is
        // shown.
        RxHttp.postForm("api/dunJia/delete/${item.id}")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .asClass(CommonNetResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ res ->
                if (res.code == 200) reload() else toast("操作失败")
            }, { toast("操作失败") })
    }

    private fun renameRecord(item: QmHistModelItem, name: String) {
        RxHttp.postForm("api/dunJia/update/caseName/${item.id}")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("caseName", name)
            .asClass(CommonNetResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ res ->
                if (res.code == 200) reload() else toast("操作失败")
            }, { toast("操作失败") })
    }

    /** Tag 100030: a chart was saved or changed elsewhere. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Only tag 100030 reloads the list; other tags are ignored.
        if (event.tag == 100030) reload()
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Ignores taps within 400 ms of the view's last accepted tap; Checkable views always pass.
     */
    private fun View.throttle(block: () -> Unit) {
        setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 400L || this is Checkable) {
                lastClickTime = now
                block()
            }
        }
    }
}
