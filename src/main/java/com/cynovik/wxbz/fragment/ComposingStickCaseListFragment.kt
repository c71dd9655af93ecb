/*
 * Shows the signed-in user's saved chart cases as a paged, searchable list, filtered by a
 * horizontal row of group tabs, and lets each case be opened, renamed, deleted, moved out of a
 * group or downloaded through RxHttp server calls. Start-up builds the tabs and the list and wires
 * the buttons, then initTitle loads the groups and its callback loads the first page through
 * loadCasesFrom. The state shared across all of this is selectedGroup, page, isSearching, openMode
 * and selectedCase: each reload resets page to 1 and reads the current group and search text. Each
 * open action stores a case and a mode before checkPaiPanQuota leads to onFuncUnlocked. EventBus
 * messages switch the group, cancel the search, reload or patch a remark, and each group change is
 * posted back under tag 100021.
 */
package com.cynovik.wxbz.fragment

import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.common.adapter.BaseCheckAdapter
import com.app.common.adapter.ComposingStickCaseAdapter
import appcore.feature.module.common.AdBaseActivity
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler
import app.common.base.ResourceLookup.click.ClickUtil as FastClickGuard
import app.common.base.ResourceLookup.click.setSingleClickListener as clickWithTrigger
import com.qmuiteam.qmui.util.QMUIKeyboardHelper as AutoDisposeScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.CaseGroupEditActivity
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.dialog.CaseFuncDialog
import com.cynovik.wxbz.dialog.RemoveGroupDialog
import com.cynovik.wxbz.dialog.ReportDownloadDialog
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.ComposingStickCaseResp
import com.cynovik.wxbz.entity.ComposingStickDaYunResp
import com.cynovik.wxbz.entity.TypeAllResp
import com.cynovik.wxbz.entity.TypeModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.loginAndVip.ui.LoginActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

class ComposingStickCaseListFragment : AdBaseActivity() {

    /**
     * Mode passed to the detail screen: 0 for a plain row tap, 4 for a report or a confirmed
     * download, 5 for the onDuanShi action.
     */
    var openMode = 0
    /**
     * Next page to request, starting at 1; loadCasesFrom advances it only after a page that is not
     * the last.
     */
    var page = 1
    /**
     * Rows per page, sent as the "limit" parameter.
     */
    var pageLimit = 15
    /**
     * When true, loadCasesFrom also sends the search box text as caseName; only setSearchMode
     * changes it.
     */
    private var isSearching = false
    /**
     * Group whose cases are listed; its id is sent as groupId and is compared in initTitle to keep
     * the tab selection after a reload.
     */
    private var selectedGroup: TypeModel = TypeModel.getDefaultGroup()
    lateinit var mAdapterCase: ComposingStickCaseAdapter
    private lateinit var tabAdapter: TabAdapter
    /**
     * Case that onFuncUnlocked opens; it is set before every checkPaiPanQuota call.
     */
    var selectedCase: ComposingStickCaseModel? = null
    /**
     * View lookups keyed by view id; it is cleared in onDestroyView so that views from a destroyed
     * hierarchy are not reused.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    override fun getLayoutId(): Int = R.layout.fragment_composing_stick_case_list

    /**
     * The tabs and the case adapter must exist before initTitle runs, because its response fills
     * tabAdapter and its callback loads cases into mAdapterCase.
     */
    override fun initKotlinWidget() {
        initTabs()
        initCaseList()
        initClickListeners()
        initTitle {
            page = 1
            loadCasesFrom(true)
        }
    }

    override fun onFuncUnlocked() {
        super.onFuncUnlocked()
        // Posting to the search button's queue delays the open until the current UI work is done;
        // if that view can't be found, nothing is opened.
        findCachedView(R.id.btn_search)?.post {
            selectedCase?.let { openDetailTab(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // Rebuilds the empty view for the new login state and clears the rows, then drops any
        // search before the groups and the first page are loaded again.
        showEmptyState()
        setSearchMode(true)
        initTitle {
            page = 1
            loadCasesFrom(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Tag 10008 only reloads the group tabs; initTitle itself reloads the cases if the
        // selected group has disappeared.
        if (event.tag == 10008) {
            initTitle()
        } else if (event.tag == 10009) {
            // switch group
            if (event.object1 != null && event.object1 is TypeModel) {
                // The list is cleared and the search is reset, so the new group's first page
                // replaces the old rows; passing false shows the cancelable loading dialog.
                selectedGroup = event.object1 as TypeModel
                setSearchMode(true)
                mAdapterCase.setList(ArrayList())
                page = 1
                loadCasesFrom(false)
            }
        } else if (event.tag == 100011) {
            // Tag 100011 cancels a search, so it does nothing unless the cancel button is visible,
            // which setSearchMode(false) arranges.
            val btnCancel = findCachedView(R.id.btn_cancel) as QMUIAlphaTextView?
            if (btnCancel == null || btnCancel.visibility != View.VISIBLE) {
                return
            }
            // A cancel arriving during a load-more or a refresh is dropped, so two loads never
            // write the list at the same time.
            if (mAdapterCase.loadMoreModule.isLoading) {
                return
            }
            val refreshLayout = findCachedView(R.id.refreshLayout) as SwipeRefreshLayout?
            if (refreshLayout != null && refreshLayout.isRefreshing) {
                return
            }
            AutoDisposeScope.hideKeyboard(findCachedView(R.id.et_search) as EditText?)
            setSearchMode(true)
            mAdapterCase.setNewInstance(ArrayList())
            page = 1
            loadCasesFrom(true)
        } else if (event.tag == 100036) {
            page = 1
            loadCasesFrom(true)
        } else if (event.tag == 100013) {
            // Tag 100013 carries an edited case; every row with the same id gets its remark and is
            // redrawn, because the loop does not stop at the first match.
            if (event.object1 != null && event.object1 is ComposingStickCaseModel) {
                val model = event.object1 as ComposingStickCaseModel
                if (mAdapterCase.data.isEmpty()) {
                    return
                }
                val size = mAdapterCase.data.size
                for (i in 0 until size) {
                    val caseModel = mAdapterCase.data[i]
                    if (caseModel.id == model.id) {
                        caseModel.caseRemark = model.caseRemark
                        mAdapterCase.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    private fun initTabs() {
        tabAdapter = TabAdapter()
        (findCachedView(R.id.rv_tab) as RecyclerView?)?.adapter = tabAdapter
        (findCachedView(R.id.rv_tab) as RecyclerView?)?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        (findCachedView(R.id.rv_tab) as RecyclerView?)?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
                super.getItemOffsets(outRect, position, parent)
                // The first tab sits flush with the edge and every later tab is offset by dp_10,
                // so the gaps fall only between tabs.
                if (position == 0) {
                    outRect.left = 0
                } else {
                    outRect.left = resources.getDimensionPixelSize(R.dimen.dp_10)
                }
            }
        })
        tabAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                (((findCachedView(R.id.rv_tab) as RecyclerView?)?.layoutManager) as LinearLayoutManager).scrollToPosition(position)
                if (mAdapterCase.loadMoreModule.isLoading) {
                    return
                }
                if ((findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing) {
                    return
                }
                // The switch happens only when updateCheckPosition returns true; the group is then
                // posted under tag 100021 and the first page is reloaded without any search.
                if (tabAdapter.updateCheckPosition(position)) {
                    selectedGroup = tabAdapter.getItem(position)
                    mAdapterCase.setNewInstance(ArrayList())
                    EventBus.getDefault().post(EventBusBean(100021, selectedGroup))
                    setSearchMode(true)
                    page = 1
                    loadCasesFrom()
                }
            }
        })
        // The first tab, the default group, starts checked and is announced under tag 100021
        // before any groups come from the server.
        tabAdapter.updateCheckPosition(0)
        selectedGroup = TypeModel.getDefaultGroup()
        EventBus.getDefault().post(EventBusBean(100021, selectedGroup))
    }

    private fun initCaseList() {
        mAdapterCase = ComposingStickCaseAdapter()
        mAdapterCase.setEmptyView(createEmptyView())
        (findCachedView(R.id.rv_list) as RecyclerView?)?.adapter = mAdapterCase
        (findCachedView(R.id.rv_list) as RecyclerView?)?.layoutManager = LinearLayoutManager(mContext)
        mAdapterCase.loadMoreModule.isEnableLoadMore = true
        // Load-more is skipped while a pull-to-refresh is running; the refresh listener below
        // skips a refresh while load-more runs, so only one of them loads at a time.
        mAdapterCase.loadMoreModule.setOnLoadMoreListener {
            if (!(findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing) {
                loadCasesFrom(true)
            }
        }
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout?)?.setOnRefreshListener {
            if (!mAdapterCase.loadMoreModule.isLoading) {
                page = 1
                (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout?)?.isRefreshing = true
                loadCasesFrom(true)
            }
        }
        mAdapterCase.setOnItemClickListener { _, _, position ->
            // Ignore repeated taps in quick succession
            if (!FastClickGuard.isFastClick()) {
                // The tapped case is stored for onFuncUnlocked, and openMode 0 marks a plain open.
                selectedCase = mAdapterCase.getItem(position)
                openMode = 0
                checkPaiPanQuota()
            }
        }
        mAdapterCase.addChildClickViewIds(R.id.iv_func)
        // Only the iv_func child registered above reaches this listener; it opens the action
        // dialog for that row.
        mAdapterCase.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_func) {
                showCaseFuncDialog(position)
            }
        }
    }

    private fun showCaseFuncDialog(position: Int) {
        // The row position is captured here and reused by the delete, rename and remove-group
        // callbacks after their server calls.
        val item = mAdapterCase.getItem(position)
        val dialog = CaseFuncDialog(mActivity, item)
        dialog.setOnFuncListener(object : CaseFuncDialog.OnFuncListener {
            override fun onDelete(caseId: Long, name: String) {
                deleteCase(caseId, position)
            }

            override fun onDesc(model: ComposingStickCaseModel) {
                // Only the remark in the adapter data is changed; no redraw is requested here.
                val size = mAdapterCase.data.size
                for (i in 0 until size) {
                    if (model.id == mAdapterCase.data[i].id) {
                        mAdapterCase.data[i].caseRemark = model.caseRemark
                        break
                    }
                }
            }

            override fun onDownload(model: ComposingStickCaseModel) {
                doDownloadPaiPan(model)
            }

            override fun onDuanShi(model: ComposingStickCaseModel) {
                // Same path as a row tap, but openMode 5 is set and the case comes from the
                // dialog.
                openMode = 5
                selectedCase = model
                checkPaiPanQuota()
            }

            override fun onEditName(caseId: Long, name: String) {
                updateCaseName(caseId, name, position)
            }

            override fun onRemoveGroup(caseId: Long, name: String, groupId: Long) {
                // The action dialog is passed on so that the remove-group flow can close it once
                // the removal is done.
                doRemoveGroup(dialog, caseId, groupId, position)
            }

            override fun onReport(model: ComposingStickCaseModel) {
                openMode = 4
                selectedCase = model
                checkPaiPanQuota()
            }
        })
        dialog.show()
    }

    private fun createEmptyView(): View {
        // A fresh view is built on each call, so the tip and the button follow the login state at
        // that moment.
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view_simple, null)
        val tvTip = emptyView.findViewById<TextView>(R.id.tv_tip)
        val tvBtn = emptyView.findViewById<TextView>(R.id.tv_btn)
        // Logged out: the button leads to LoginActivity, with 400 ms between accepted taps; logged
        // in: the button is hidden.
        if (!UserSession.getInstance().isLogin()) {
            tvTip.text = "未登录，登录后可查看排盘记录"
            tvBtn.text = "去登录"
            tvBtn.clickWithTrigger(400L) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            }
        } else {
            tvTip.text = "暂无排盘数据"
            tvBtn.visibility = View.GONE
        }
        return emptyView
    }

    private fun initClickListeners() {
        val btnEdit = findCachedView(R.id.btn_edit) as QMUIAlphaImageButton?
        btnEdit?.clickWithTrigger(400L) {
            startActivity(Intent(mContext, CaseGroupEditActivity::class.java))
        }
        val btnSearch = findCachedView(R.id.btn_search) as QMUIAlphaTextView?
        btnSearch?.clickWithTrigger(400L) {
            AutoDisposeScope.hideKeyboard(findCachedView(R.id.et_search) as EditText?)
            // false enters search mode: the typed text is kept, the cancel button shows and
            // isSearching makes loadCasesFrom send the text.
            setSearchMode(false)
            mAdapterCase.setNewInstance(ArrayList())
            page = 1
            loadCasesFrom(true)
        }
        val btnCancel = findCachedView(R.id.btn_cancel) as QMUIAlphaTextView?
        btnCancel?.clickWithTrigger(400L) {
            AutoDisposeScope.hideKeyboard(findCachedView(R.id.et_search) as EditText?)
            // true leaves search mode, clears the text and lists the whole current group again.
            setSearchMode(true)
            mAdapterCase.setNewInstance(ArrayList())
            page = 1
            loadCasesFrom(true)
        }
        // Focus is taken off the search box whenever the keyboard closes; the listener returns
        // false.
        AutoDisposeScope.setVisibilityEventListener(mActivity) { isOpen, _ ->
            if (!isOpen) {
                (findCachedView(R.id.et_search) as EditText?)?.clearFocus()
            }
            false
        }
    }

    private fun initTitle(onCallBack: () -> Unit = {}) {
        // The group id before the request is kept so the callback can tell whether the fallback
        // below already switched groups and reloaded.
        val groupBefore = selectedGroup.id
        RxHttp.postForm("api/baZi/getUserCaseGroupAll")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .asClass(TypeAllResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    val groups = resp.`object`
                    if (!groups.isNullOrEmpty()) {
                        val adapterData = ArrayList<TypeModel>()
                        // The default group is always the first tab, ahead of the groups returned
                        // by the server.
                        adapterData.add(TypeModel.getDefaultGroup())
                        adapterData.addAll(groups)
                        tabAdapter.setNewInstance(adapterData)
                        val groupIds = ArrayList<Long>()
                        for (model in adapterData) {
                            groupIds.add(model.id)
                        }
                        // If the selected group still exists, only its tab is checked again;
                        // otherwise the search is reset and the first tab is chosen, announced and
                        // reloaded.
                        if (groupIds.contains(selectedGroup.id)) {
                            tabAdapter.updateCheckPosition(groupIds.indexOf(selectedGroup.id))
                        } else {
                            (findCachedView(R.id.et_search) as EditText?)?.setText("")
                            setSearchMode(true)
                            tabAdapter.updateCheckPosition(0)
                            selectedGroup = tabAdapter.getItem(0)
                            EventBus.getDefault().post(EventBusBean(100021, selectedGroup))
                            page = 1
                            loadCasesFrom()
                        }
                    } else {
                        // An empty group list from the server is handled the same way as a failed
                        // request.
                        resetGroupTabs()
                    }
                } else {
                    resetGroupTabs()
                }
                // The callback runs after success, a non-200 code and a network error alike, unless
                // the fallback to the first tab changed the group and so has reloaded the cases.
                if (selectedGroup.id == groupBefore) onCallBack()
            }) {
                resetGroupTabs()
                if (selectedGroup.id == groupBefore) onCallBack()
            }
    }

    /**
     * Leaves only the default tab; a reload happens only when another group was selected,
     * otherwise initTitle's callback does the loading.
     */
    private fun resetGroupTabs() {
        val adapterData = ArrayList<TypeModel>()
        adapterData.add(TypeModel.getDefaultGroup())
        tabAdapter.setNewInstance(adapterData)
        // With id 0 nothing is reloaded here; any other id falls back to the first tab, which is
        // posted under tag 100021 before the first page is fetched.
        if (selectedGroup.id != 0L) {
            (findCachedView(R.id.et_search) as EditText?)?.setText("")
            setSearchMode(true)
            tabAdapter.updateCheckPosition(0)
            selectedGroup = tabAdapter.getItem(0)
            EventBus.getDefault().post(EventBusBean(100021, selectedGroup))
            page = 1
            loadCasesFrom()
        }
    }

    /**
     * Used when nobody is logged in: it stops both loading indicators and shows the empty view
     * with its login prompt.
     */
    private fun showEmptyState() {
        dismissLoadingDialog()
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
        mAdapterCase.setEmptyView(createEmptyView())
        mAdapterCase.setList(null)
    }

    private fun onCaseListFailed() {
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
        dismissLoadingDialog()
        // page holds the next page to request, because it is only advanced after a successful page
        // that is not the last, so it is kept and the failed page is requested again. On page 1
        // the list is cleared and the empty view is shown; on a later page load-more is marked
        // failed.
        if (page < 1) {
            page = 1
        }
        // Page 1 is the whole list, so on failure no rows are kept.
        if (page == 1) {
            mAdapterCase.setEmptyView(createEmptyView())
            mAdapterCase.setList(null)
        } else {
            mAdapterCase.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Loads the page held in page for selectedGroup; a caller that wants a fresh list must set
     * page to 1 first. true skips the cancelable dialog; false, the default, shows it.
     */
    fun loadCasesFrom(showFullScreenLoading: Boolean = false) {
        // Without a login no request is made and the empty view with its login prompt is shown
        // instead.
        if (!UserSession.getInstance().isLogin()) {
            showEmptyState()
            return
        }
        if (!showFullScreenLoading) {
            showCancelableDialog("正在加载")
        }
        // The page number is sent under the "pageSize" key and the row count under "limit".
        val endpoint = RxHttp.postForm("api/baZi/getUserCaseBaZiList")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("pageSize", page)
            .add("limit", pageLimit)
            .add("groupId", selectedGroup.id)
        if (isSearching) {
            endpoint.add("caseName", (findCachedView(R.id.et_search) as EditText).text.toString())
        }
        endpoint.asClass(ComposingStickCaseResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissLoadingDialog()
                // A 200 reply with no rows goes to onCaseListFailed, so an empty page 1 shows the
                // empty view and an empty later page marks load-more failed.
                if (resp.code == 200 && !resp.data.isEmpty()) {
                    // Page 1 replaces the rows, which covers refresh, group switch and search;
                    // later pages are appended.
                    if (page == 1) {
                        mAdapterCase.setList(resp.data)
                    } else {
                        mAdapterCase.addData(resp.data)
                    }
                    // Example: pageCount 3. Pages 1 and 2 advance page to 2 and then 3 and
                    // complete the load; at page 3, 3 <= 3 ends load-more and page stays 3.
                    if (resp.pageCount <= page) {
                        mAdapterCase.loadMoreModule.loadMoreEnd()
                    } else {
                        page++
                        mAdapterCase.loadMoreModule.loadMoreComplete()
                    }
                    dismissLoadingDialog()
                    (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
                } else {
                    onCaseListFailed()
                }
            }) {
                onCaseListFailed()
            }
    }

    /**
     * On success only the row at the captured position is renamed in place; on failure a tip shows
     * the server message or the error.
     */
    private fun updateCaseName(caseId: Long, caseName: String, position: Int) {
        showCancelableDialog("正在修改")
        RxHttp.postForm("api/baZi/updateUserCaseName")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("caseId", caseId)
            .add("caseName", caseName)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissLoadingDialog()
                if (resp.code == 200) {
                    val item = mAdapterCase.getItem(position)
                    item.caseName = caseName
                    mAdapterCase.setData(position, item)
                    dismissLoadingDialog()
                } else {
                    showTip(findCachedView(R.id.rv_list) as RecyclerView?, "修改失败：" + resp.msg)
                }
            }) { e ->
                showTip(findCachedView(R.id.rv_list) as RecyclerView?, "修改失败：" + e.message)
            }
    }

    /**
     * On a 200 reply the row at the captured position is removed without reloading the page.
     */
    private fun deleteCase(caseId: Long, position: Int) {
        showCancelableDialog("正在删除")
        RxHttp.postForm("api/baZi/DelUserCase")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("caseId", caseId)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissLoadingDialog()
                if (resp.code == 200) {
                    mAdapterCase.removeAt(position)
                    dismissLoadingDialog()
                } else {
                    showTip(findCachedView(R.id.rv_list) as RecyclerView?, "删除失败：" + resp.msg)
                }
            }) { e ->
                showTip(findCachedView(R.id.rv_list) as RecyclerView?, "删除失败：" + e.message)
            }
    }

    private fun doRemoveGroup(dialog: CaseFuncDialog, caseId: Long, groupId: Long, position: Int) {
        val builder = XPopup.Builder(mContext)
        builder.dismissOnTouchOutside(false)
        // The dialog gets the current tab list and the case's group; its callback closes the
        // action dialog.
        val removeGroupDialog: BasePopupView = RemoveGroupDialog(mContext, groupId, tabAdapter.data, caseId) {
            dialog.dismiss()
            // The row is removed only if the captured position still holds this case, so a list
            // changed in the meantime loses no other row.
            if (mAdapterCase.getItem(position).id == caseId) {
                mAdapterCase.removeAt(position)
            }
        }
        builder.asCustom(removeGroupDialog)
        removeGroupDialog.show()
    }

    private fun openDetailTab(model: ComposingStickCaseModel) {
        // Only the id, the selected group and saveType 0 are passed to the detail screen; the
        // other fields of the list row are not copied.
        val clone = ComposingStickCaseModel()
        clone.id = model.id
        clone.groupModel = selectedGroup
        clone.saveType = 0
        ComposingStickDetailTabActivity.start(mContext, clone, openMode)
    }

    /**
     * isReset true leaves search mode and clears the text; false enters it and keeps the text;
     * either way the search box loses focus.
     */
    fun setSearchMode(isReset: Boolean) {
        if (isReset) {
            findCachedView(R.id.btn_search)?.visibility = View.VISIBLE
            findCachedView(R.id.btn_cancel)?.visibility = View.GONE
            isSearching = false
            findCachedView(R.id.et_search)?.clearFocus()
            (findCachedView(R.id.et_search) as EditText?)?.setText("")
        } else {
            findCachedView(R.id.btn_search)?.visibility = View.GONE
            findCachedView(R.id.btn_cancel)?.visibility = View.VISIBLE
            isSearching = true
            findCachedView(R.id.et_search)?.clearFocus()
        }
    }

    private fun checkPaiPanQuota() {
        // When the function switch is on, checkAdWithFunc handles the quota for
        // FUNC_PAI_PAN_COUNT; otherwise the case opens at once through onFuncUnlocked.
        if (FuncSwitchUtils.isFuncSwitchOn()) {
            checkAdWithFunc(FuncEnum.FUNC_PAI_PAN_COUNT, 1)
        } else {
            onFuncUnlocked()
        }
    }

    /**
     * 展示排盘选择下载
     */
    private fun doDownloadPaiPan(model: ComposingStickCaseModel?) {
        // Without the download permission a VIP tip is shown and no request is made.
        if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_DOWNLOAD_PAI_PAN)) {
            ButtonStyler.showVipTip(mContext, ArrayList(), "选择岁运下载，或者自定义排盘信息和断事笔记。下载排盘格式为图片！", functionId = 1003, needLoginCharge = true)
            return
        }
        if (model != null) {
            showDefaultLoading()
            RxHttp.postForm("api/baZi/getPaiPanDaYun")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserSession.getInstance().userId)
                .add("caseId", model.id)
                .asClass(ComposingStickDaYunResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe({ resp ->
                    dismissLoadingDialog()
                    // A dialog is shown only when the reply is 200 and carries a non-empty map;
                    // the other cases each show their own tip.
                    if (resp.code == 200 && resp.obj != null) {
                        val daYunYearMap = resp.obj!!.daYunYearMap
                        if (!daYunYearMap.isNullOrEmpty()) {
                            val builder = XPopup.Builder(mContext)
                            builder.dismissOnTouchOutside(false)
                            // Confirming the download runs the same open path as a report:
                            // openMode 4, then the quota check.
                            val downloadDialog: BasePopupView = ReportDownloadDialog(mActivity as BaseActivity, resp.obj!!.naYinYear, resp.obj!!.daYunYearMap, model) {
                                selectedCase = model
                                openMode = 4
                                checkPaiPanQuota()
                            }
                            builder.asCustom(downloadDialog)
                            downloadDialog.show()
                        } else {
                            showTip(findCachedView(R.id.rv_list) as RecyclerView?, "大运数据为空！")
                        }
                    } else if (resp.code == 200) {
                        showTip(findCachedView(R.id.rv_list) as RecyclerView?, "数据为空！")
                    } else {
                        showTip(findCachedView(R.id.rv_list) as RecyclerView?, "数据获取失败" + (if (resp.msg.isNullOrEmpty()) "！" else "：" + resp.msg))
                    }
                }) {
                    dismissLoadingDialog()
                    showTip(findCachedView(R.id.rv_list) as RecyclerView?, "数据获取失败！！！")
                }
        } else {
            showTip(findCachedView(R.id.rv_list) as RecyclerView?, "数据为空！！！")
        }
    }

    /**
     * Lookups that find nothing are not cached, so a view that appears later is still found.
     */
    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun clearCachedViews() {
        viewCache.clear()
    }

    /**
     * The cache is cleared after the parent's teardown, so views of the old hierarchy are never
     * returned later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    /**
     * Tab adapter over the groups; the row at baseCheckPosition is drawn selected and shows its
     * indicator line.
     */
    class TabAdapter : BaseCheckAdapter<TypeModel, BaseViewHolder>(R.layout.item_bazi_group_layout) {
        override fun convert(holder: BaseViewHolder, item: TypeModel) {
            holder.setText(R.id.tv_group, item.groupName)
            // The checked tab is found by comparing the item's position with baseCheckPosition, so
            // each rebind follows updateCheckPosition.
            holder.getView<TextView>(R.id.tv_group).isSelected = baseCheckPosition == getItemPosition(item)
            if (baseCheckPosition == getItemPosition(item)) {
                holder.setVisible(R.id.item_line, true)
            } else {
                holder.setVisible(R.id.item_line, false)
            }
            val tvGroup = holder.getView<TextView>(R.id.tv_group)
            // Measuring with UNSPECIFIED gives the label's natural width, which is then compared
            // with the dp_100 cap.
            tvGroup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // Cap the indicator line at the maximum tab width
            if (tvGroup.measuredWidth > context.resources.getDimensionPixelSize(R.dimen.dp_100)) {
                holder.getView<View>(R.id.item_line).layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.dp_100)
            }
        }
    }
}
