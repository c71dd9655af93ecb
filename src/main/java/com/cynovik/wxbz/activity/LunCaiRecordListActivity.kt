/*
 * Shows the signed-in user's saved 八字论财 records as a paged list, and lets the user open, delete,
 * rename or add one. init sets up the top bar and the adapter, then requests the first page. The
 * adapter's load-more callback and an event tagged 100037 both call loadData again, which reads
 * and advances the shared page counter. Delete and rename each send one request and, on code 200,
 * change only the row at the position captured when its menu opened, so the list is not reloaded.
 * New records come from the create screen, or from picking a saved case, whose result returns
 * through an event tagged 10001.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bazi.core.adapter.LunCaiRecordAdapter
import core.framework.base.user.UserSession
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.chad.library.adapter.base.module.AmfdqĝAmfdqŔĝ
import com.chad.library.adapter.base.module.UvbRxĤUvbRxཇĤ
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.LunCaiFuncDialog
import com.cynovik.wxbz.dialog.SelectFuncWayDialog
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.LunCaiRecordListModel
import com.cynovik.wxbz.entity.LunCaiRecordListResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
class LunCaiRecordListActivity : AdActivity() {

    companion object {
        /**
         * Signed-out callers are sent to the login screen instead, so this list only opens with a
         * session whose userId the requests can send.
         */
        fun start(context: Context) {
            if (UserSession.getInstance().isLogin) {
                context.startActivity<LunCaiRecordListActivity>()
            } else {
                //去登录
                LoginIndexActivity.start(context , false)
            }
        }
    }

    
    /**
     * Next page to request. It rises only after a successful page that is not the last, and
     * onLoadFailed keeps it so the same page is requested again, never below 1.
     */
    private var page = 1
    /**
     * Sent as "limit" on every page request, so the server is asked for up to 20 records per page.
     */
    private var pageSize = 20
    /**
     * Assigned in setupRecyclerView, which init calls before loadData, so every request callback
     * finds the adapter already set.
     */
    private lateinit var mAdapterRecord: LunCaiRecordAdapter

    override fun getLayoutResId(): Int = R.layout.activity_lun_cai_record_list

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("八字论财")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { v ->

            val lastClickTime = getLastClickTime(v)
            val currentTimeMillis = System.currentTimeMillis()
            // Debounce: a second tap within 400 ms of the last recorded tap on the same view is
            // ignored, unless the view is Checkable. For example, taps at 1000 and 1300 ms close
            // the screen once.
            if (currentTimeMillis - lastClickTime > 400L || v is Checkable) {
                setLastClickTime(v, currentTimeMillis)
                finish()
            }
        }

        // Order matters: the adapter must exist before loadData's callbacks use it.
        setupRecyclerView()
        loadData()
        setupAddButton()
    }

    private fun createEmptyView(): View {
        // Inflated with no parent, so the adapter decides where the empty view goes.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, null)
        view.findViewById<TextView>(R.id.tvEmptyText).text = "暂未生成过八字论财！"
        return view
    }

    private fun setupRecyclerView() {
        mAdapterRecord = LunCaiRecordAdapter()
        // Shown whenever the list is empty, including after onLoadFailed clears page 1.
        mAdapterRecord.setEmptyView(createEmptyView())
        
        findViewById<RecyclerView>(R.id.rvLunCai).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvLunCai).adapter = mAdapterRecord

        mAdapterRecord.loadMoreModule.UvbRxĤUvbRxཇĤ(true)
        // Each load-more trigger requests the current value of page, which loadData has already
        // advanced past the last page it loaded.
        mAdapterRecord.loadMoreModule.setOnLoadMoreListener { loadData() }

        // 点击查看详情
        mAdapterRecord.setOnItemClickListener { adapter, view, position ->
            val item = mAdapterRecord.getItem(position)
            // Opens the detail screen by the record's id. Record contents are not passed along.
            LunCaiDetailActivity.startWithCaseId(mContext, item.id)
        }

        // 更多操作：删除、重命名
        mAdapterRecord.addChildClickViewIds(R.id.btnMore)
        // The position is captured here and reused later by the delete or rename callback.
        mAdapterRecord.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btnMore) {
                val item = mAdapterRecord.getItem(position)
                LunCaiFuncDialog(mActivity, item, object : LunCaiFuncDialog.OnFuncListener{
                    override fun onDelete(bean: LunCaiRecordListModel) {
                        deleteRecord(bean.id, position)
                    }

                    override fun onEditName(lunCaiId: Long, name: String) {
                        renameRecord(lunCaiId, name, position)
                    }
                }).show()
            }
        }
    }

    private fun loadData() {
        showPersistentLoading("正在加载")
        RxHttp.fwXqhğfwXqhŽğ("api/paiPan/getUserWealthList")
            .add("userId", UserSession.getInstance().userId)
            .add("page", page)
            .add("limit", pageSize)
            .asClass(LunCaiRecordListResp::class.java)
            .to(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe({ result ->
                dismissLoading()
                // An empty data list counts as a failure. At page 1 this clears the list and shows
                // the empty view; on a later page it marks load-more as failed.
                if (result.code == 200 && !result.data.isEmpty()) {
                    // Page 1 replaces the list, so a refresh after the 100037 event drops the old
                    // rows; later pages append.
                    if (page == 1) {
                        mAdapterRecord.setList(result.data)
                    } else {
                        mAdapterRecord.addData(result.data)
                    }
                    // The last page stops load-more and leaves page unchanged. For example, with
                    // pageCount 3: page 1 loads and page becomes 2; page 3 loads and loading ends
                    // with page still 3.
                    if (result.pageCount <= page) {
                        mAdapterRecord.loadMoreModule.loadMoreEnd()
                    } else {
                        page++
                        mAdapterRecord.loadMoreModule.AmfdqĝAmfdqŔĝ()
                    }
                    dismissLoading()
                } else {
                    onLoadFailed()
                }
            }) { _ ->
                onLoadFailed()
        }
    }

    private fun deleteRecord(uid : Long , pos : Int) {
        showPersistentLoading("正在删除")
        RxHttp.fwXqhğfwXqhŽğ("api/paiPan/delUserWealth")
            .add("userId", UserSession.getInstance().userId)
            .add("userWealthId", uid)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe ({ result ->
                dismissLoading()
                if (result.code == 200) {
                    // Removes the row locally on success, without reloading. Page numbering is not
                    // adjusted for the removed row.
                    mAdapterRecord.removeAt(pos)
                    dismissLoading()
                } else {
                    // The top bar is passed as the view to which the warning dialog is attached.
                    showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "删除失败："+ result.msg)

                }
            }, {
                dismissLoading()
                showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "删除失败："+ it.message)
            })
    }

    private fun renameRecord(lunCaiId: Long, name: String, pos: Int) {
        showPersistentLoading("正在修改")
        RxHttp.fwXqhğfwXqhŽğ("api/paiPan/renameUserWealthLog")
            .add("userWealthId", lunCaiId)
            .add("userWealthLogName", name)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe ({ result ->
                dismissLoading()
                if (result.code == 200) {
                    // The existing item is changed in place, and setData then refreshes that one
                    // row.
                    val item = mAdapterRecord.getItem(pos)
                    item.wealthName = name
                    mAdapterRecord.setData(pos, item)

                    dismissLoading()
                } else {
                    showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "修改失败：" + result.msg)
                }
            }, {
                dismissLoading()
                showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "修改失败：" + it.message)
            })
    }

    /**
     * Both a non-200 or empty response and a request error end here.
     */
    private fun onLoadFailed() {
        dismissLoading()
        // Keeps the page of the failed request. At page 1 the list is cleared;
        // otherwise the load-more module stays active so the user can try again.
        if (page < 1) page = 1
        if (page == 1) {
            mAdapterRecord.setList(null)
        } else {
            // Keeps the page number, so the next load-more retries the same page.
            mAdapterRecord.loadMoreModule.loadMoreFail()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.getTag()) {
            // Resets to the first page and reloads, so the list is replaced rather than appended.
            100037 ->  {
                page = 1
                loadData()
            }
            10001 -> {
                // The value 4 matches the one passed to SelectComposingStickCaseActivity.start in
                // setupAddButton, so only cases picked from this screen open a new record.
                if (event.object1 is ComposingStickCaseModel && event.object2 == 4) {
                    val caseModel = event.object1 as ComposingStickCaseModel
                    // The stored solar date in the detail screen's form, e.g. "2000年01月02日
                    // 03:04" becomes "2000-01-02 03:04" (a date already in that form stays).
                    val birthDate = caseModel.solarCalendarFormat
                    // The last argument turns the integer isSplitZiShi into a Boolean: 1 gives
                    // true, and any other value gives false.
                    LunCaiDetailActivity.start(
                        mContext, caseModel.caseName, birthDate,
                        caseModel.solarTime, caseModel.address, caseModel.latitude, caseModel.longitude, caseModel.sex, caseModel.isDst, caseModel.isSplitZiShi == 1
                    )
                }
            }
        }
    }

    private fun setupAddButton() {
        val view = findViewById<LinearLayout>(R.id.viewAddLunCai)
        view.setOnClickListener { v ->
            val lastClickTime = getLastClickTime(v)
            val currentTimeMillis = System.currentTimeMillis()
            // Same 400 ms debounce as the back button, so a double tap opens only one dialog.
            if (currentTimeMillis - lastClickTime > 400L || v is Checkable) {
                setLastClickTime(v, currentTimeMillis)
                SelectFuncWayDialog(mActivity, object : SelectFuncWayDialog.OnFuncListener {
                    override fun onAddCase() {
                        // Creating a new case here skips the quota check that onSelUserCase makes.
                        BaZiCommonCreateActivity.start(mContext , FuncEnum.FUNC_LUN_CAI.key)
                    }

                    override fun onSelUserCase() {
                        val check = FuncSwitchUtils.checkFuncQuota(FuncEnum.FUNC_LUN_CAI)
                        if (!check) {
                            // When FuncSwitchUtils.checkFuncQuota returns false, startAdFlow is
                            // called instead, and the case picker is not opened in this call.
                            startAdFlow()
                            return
                        }

                        SelectComposingStickCaseActivity.start(mContext , 4)
                    }

                }).show()
            }
        }
    }
}
