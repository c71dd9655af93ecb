/*
 * Shows the user's saved cases as a paged list, filtered by a horizontal row of group tabs, and
 * posts the chosen case on the event bus. init reads the intent extras, builds both lists in
 * initTabs, then fetches the groups. The group result checks a tab and can trigger loadCases,
 * whose responses arrive in onCaseLoaded or onCaseLoadError. page, selectedGroup and
 * selectedPosition are shared by the tab clicks, the event handler and the load callbacks, and a
 * group switch resets them to page 1 with no selection before reloading.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.common.adapter.ComposingStickCaseAdapter
import app.common.base.ResourceLookup.click.lastClickTime
import core.framework.base.user.UserSession
import common.rx.lifecycle.AutoDispose as LifecycleBinder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.ComposingStickCaseResp
import com.cynovik.wxbz.entity.TypeAllResp
import com.cynovik.wxbz.entity.TypeModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.fragment.ComposingStickCaseListFragment
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_select_composing_stick_case.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp as HttpClient

@SuppressLint("SetTextI18n")
class SelectComposingStickCaseActivity: AdActivity() {

    /*页面类型，提交时随事件带回*/
    private var type = 0
    /*剩余条数*/
    private var remainCount = 0
    /*总条数*/
    private var totalCount = 0

    /**
     * Number of the next page to request. onCaseLoaded increments it after each page that isn't
     * the last, so with pageCount 3 it goes 1, 2, 3 and then load-more ends.
     */
    private var page = 1
    /**
     * Rows per page, sent as the "limit" form field.
     */
    private var pageSize = 15

    /*选中的案例*/
    private var selectedPosition = -1
    /*选中的分组*/
    private var selectedGroup = TypeModel.defaultGroup

    /**
     * Both adapters are assigned in initTabs, and the load callbacks and event handler use them,
     * so initTabs has to run before any request is started.
     */
    private lateinit var tabAdapter: ComposingStickCaseListFragment.TabAdapter
    private lateinit var mAdapterCase: ComposingStickCaseAdapter

    companion object {
        /**
         * 打开选择案例页面，未登录时先进入登录页
         */
        fun start(context: Context, type: Int = 0, remainCount: Int = 0, totalCount: Int = 0) {
            // Without a logged-in session the login page opens instead, and these extras are never
            // passed.
            if (!UserSession.getInstance().isLogin()) {
                LoginIndexActivity.start(context, false)
                return
            }
            // init reads these keys back with a default of 0.
            context.startActivity<SelectComposingStickCaseActivity>(
                "key_type" to type,
                "key_remain_count" to remainCount,
                "key_total_count" to totalCount
            )
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_composing_stick_case
    }

    /**
     * Full-size image that the case adapter shows whenever its list is empty, for example after
     * finishCaseLoad clears page 1.
     */
    private fun createEmptyView(): View {
        val imageView = ImageView(mContext)
        imageView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        imageView.setImageResource(R.mipmap.ic_composing_stick_case_empty)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return imageView
    }

    private fun initTabs() {
        tabAdapter = ComposingStickCaseListFragment.TabAdapter()
        rv_tab.adapter = tabAdapter
        rv_tab.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv_tab.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // The first tab sits flush left and every later tab gets dp_6 of left spacing, so gaps
            // appear only between tabs.
            override fun getItemOffsets(outRect: Rect, i: Int, parent: RecyclerView) {
                super.getItemOffsets(outRect, i, parent)
                if (i == 0) {
                    outRect.left = 0
                } else {
                    outRect.left = resources.getDimensionPixelSize(R.dimen.dp_6)
                }
            }
        })
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            // 强制滚到对应的位置
            val linearLayoutManager =
                rv_tab.layoutManager as LinearLayoutManager
            linearLayoutManager.scrollToPosition(position)

            // Tab changes are ignored while a load-more is running, so a late page can't be
            // appended to the newly chosen group's list. The scroll above still happens.
            if (mAdapterCase.loadMoreModule.isLoading) return@setOnItemClickListener

            // 更新checkPosition，并请求对应分组的案例列表
            if (tabAdapter.updateCheckPosition(position)) {
                // Only a true result from updateCheckPosition switches the group. The old rows are
                // dropped, and page and selection are reset, so the new group starts from its
                // first page.
                val top: TypeModel = tabAdapter.getItem(position)
                selectedGroup = top
                mAdapterCase.setNewInstance(ArrayList())
                page = 1
                selectedPosition = -1
                mAdapterCase.updateCheckPosition(selectedPosition)
                loadCases()
            }
        }

        // 将分组设置成第一个
        tabAdapter.updateCheckPosition(0)
        // Tab 0 is checked before the groups arrive; onGroupsLoaded may move the check later.
        selectedGroup = TypeModel.defaultGroup

        // 初始化案例列表控件
        mAdapterCase = ComposingStickCaseAdapter()
        mAdapterCase.setEmptyView(createEmptyView())

        rvCase.layoutManager = LinearLayoutManager(mContext)
        rvCase.adapter = mAdapterCase
        // Reaching the end calls loadCases with the current page, which already points at the next
        // page.
        mAdapterCase.loadMoreModule.isEnableLoadMore = true
        mAdapterCase.loadMoreModule.setOnLoadMoreListener { loadCases() }
        // Tapping a case only records and highlights it; nothing is posted until the commit
        // button.
        mAdapterCase.setOnItemClickListener { _, view, position ->
            selectedPosition = position
            mAdapterCase.updateCheckPosition(selectedPosition)
        }
    }

    private fun finishCaseLoad(stopAdd: Boolean = false) {
        dismissLoading()
        // On failure or an empty page, page keeps the number that was requested, never below 1.
        // At page 1 the list is cleared so the empty view shows. Otherwise an empty page ends
        // load-more, and a failure marks it failed so the user can request the same page again.
        if (page < 1) {
            page = 1
        }
        if (page == 1) {
            mAdapterCase.setList(null)
            // remainCount is zeroed only on a failed first page; an empty first page keeps it.
            if (!stopAdd) remainCount = 0
        } else if (stopAdd) {
            // Stops further load-more requests for this group.
            mAdapterCase.loadMoreModule.loadMoreEnd(true)
        } else {
            mAdapterCase.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Fallback for a failed group request or an empty group list: only the default group is
     * listed. Cases are reset and reloaded only when the selected group's id isn't 0; otherwise
     * the current list stays.
     */
    private fun showDefaultGroup() {
        val data = ArrayList<TypeModel>()
        data.add(TypeModel.defaultGroup)
        this.tabAdapter.setNewInstance(data)
        if (selectedGroup.id != 0L) {
            this.tabAdapter.updateCheckPosition(0)
            val top: TypeModel = tabAdapter.getItem(0)
            selectedGroup = top
            selectedPosition = -1
            mAdapterCase.updateCheckPosition(selectedPosition)
            this.page = 1
            loadCases()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) { when (event.tag) {
        10008 -> {
            loadTypeGroups()
        }
        10009 -> {
            if (event.object1 == null || event.object1 !is TypeModel) return
            // 切换到事件带回的分组并重新加载
            selectedGroup = event.object1 as TypeModel
            mAdapterCase.setNewInstance(ArrayList())
            selectedPosition = -1
            mAdapterCase.updateCheckPosition(selectedPosition)
            // remainCount drops by one for each such event, and it decides the flag passed to
            // AddComposingStickActivity.
            remainCount--
            page = 1
            loadCases()
        }
    }}

    override fun init() {
        topBar.setTitle("选择案例")
        // 400毫秒内的重复点击不处理
        topBar.addLeftBackImageButton().setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            // A second tap within 400 ms is dropped unless the view is Checkable. The same check
            // guards every button in init.
            if (currentTimeMillis - view.lastClickTime > 400L || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                finish()
            }
        }

        // type is not sent with any request; it is only put back into the result event.
        this.type = intent.getIntExtra("key_type", 0)
        remainCount = intent.getIntExtra("key_remain_count", 0)
        totalCount = intent.getIntExtra("key_total_count", 0)

        initTabs()
        // The callback runs after either group outcome, so the first case page is requested even
        // when loading the groups fails.
        loadTypeGroups {
            page = 1
            loadCases()
        }

        // 点击提交按钮，选择该案例
        tvCommit.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > 400L || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                if (selectedPosition < 0) {
                    showWarnDialog(topBar, "请先选择案例")
                } else {
                    // Posts tag 10001 with the selected case and the page type, then closes.
                    EventBus.getDefault().post(EventBusBean(10001, mAdapterCase.getItem(selectedPosition), this.type))
                    finish()
                }
            }
        }
        tvAddCase.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > 400L || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                // The third argument is true only while remainCount is above 0.
                AddComposingStickActivity.start(mContext, selectedGroup, remainCount > 0)
            }
        }
        btn_edit.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > 400L || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                if (UserSession.getInstance().isLogin()) {
                    TypeActivity.start(mContext)
                } else {
                    LoginIndexActivity.start(mContext, false)
                }
            }
        }
    }

    /**
     * 加载案例列表
     */
    private fun loadCases() {
        showPersistentLoading("正在加载")
        // The page number goes in the "pageSize" field and the row count goes in "limit". The
        // request is disposed when the activity is destroyed, so no callback runs after that.
        HttpClient.postForm("api/baZi/getUserCaseBaZiList")
            .apply {
                add("appid", "YOUR_APP_ID")
                add("userId", UserSession.getInstance().userId)
                add("pageSize", page)
                add("limit", pageSize)
                add("groupId", selectedGroup.id)
            }
            .asClass(ComposingStickCaseResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe({ onCaseLoaded(it) }, { onCaseLoadError(it) })
    }

    private fun onCaseLoaded(resp: ComposingStickCaseResp) {
        dismissLoading()
        // A 200 with rows fills page 1 or appends to later pages. A 200 with no rows goes to
        // finishCaseLoad(true), and any other code is handled as a failure.
        if (resp.code == 200) {
            if (resp.data.isNotEmpty()) {
                if (page == 1) {
                    mAdapterCase.setList(resp.data)
                    // When the server count exceeds totalCount, remainCount is set to 0. For
                    // example, totalCount 10 and count 12 give 0.
                    if (totalCount < resp.count) {
                        remainCount = 0
                    }
                } else {
                    mAdapterCase.addData(resp.data)
                }
                // On the last page, where pageCount equals page, load-more ends. Otherwise page
                // moves on, so the next scroll asks for the following page.
                if (resp.pageCount == page) {
                    mAdapterCase.loadMoreModule.loadMoreEnd(true)
                } else {
                    page++
                    mAdapterCase.loadMoreModule.loadMoreComplete()
                }
            } else {
                finishCaseLoad(true)
            }
            dismissLoading()
        } else {
            finishCaseLoad()
        }
    }

    /**
     * Network or parse errors take the same path as a non-200 code.
     */
    private fun onCaseLoadError(it: Throwable) {
        finishCaseLoad()
    }

    /**
     * 加载分组列表
     */
    private fun loadTypeGroups(onCallBack: () -> Unit = {}) {
        HttpClient.postForm("api/baZi/getUserCaseGroupAll")
            .apply {
                add("appid", "YOUR_APP_ID")
                add("userId", UserSession.getInstance().userId)
            }
            .asClass(TypeAllResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe({ onGroupsLoaded(it, onCallBack) }, { onGroupsLoadError(it, onCallBack) } )
    }

    private fun onGroupsLoaded(resp: TypeAllResp, onCallBack: () -> Unit) {
        // The tab list is the default group followed by the server groups, so server group i sits
        // at tab i+1.
        if (resp.code == 200 && !resp.`object`.isNullOrEmpty()) {
            val data = ArrayList<TypeModel>()
            data.add(TypeModel.defaultGroup)
            data.addAll(resp.`object`)
            tabAdapter.setNewInstance(data)
            // 如果本地还保存了之前的分组并且还存在，那么就点击之前的
            val groupIds =  ArrayList<Long>()
            data.forEach {
                groupIds.add(it.id)
            }
            // If the previous group still exists, only its tab is checked and the current list is
            // kept. Otherwise the list resets to tab 0 and reloads.
            if (groupIds.contains(selectedGroup.id)) {
                // 选择之前的
                tabAdapter.updateCheckPosition(groupIds.indexOf(selectedGroup.id))
            } else {
                tabAdapter.updateCheckPosition(0)
                val top: TypeModel = tabAdapter.getItem(0)
                selectedGroup = top
                selectedPosition = -1
                mAdapterCase.updateCheckPosition(selectedPosition)
                page = 1
                loadCases()
            }
        } else {
            // 请求失败或没有分组，只展示默认分组
            showDefaultGroup()
        }
        // Runs after both the success branch and the fallback branch.
        onCallBack()
    }

    /**
     * Any error falls back to the default group and still runs the callback.
     */
    private fun onGroupsLoadError(it: Throwable, onCallBack: () -> Unit) {
        // 报错啦，只展示默认分组
        showDefaultGroup()
        onCallBack()
    }
}
