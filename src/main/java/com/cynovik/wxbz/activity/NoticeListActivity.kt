/*
 * Shows the signed-in user's reminders as a paged list and lets each one be opened, renamed or
 * deleted through server calls. init sets up the top bar and the adapter, then loadData posts the
 * page number and page size. OnGetListSuccess either replaces the list (page 1) or appends to it,
 * and advances pageNum only while more pages remain. Load-more scrolling and an event with tag
 * 100031 both call loadData again; the event first resets pageNum to 1. Rename and delete are
 * chosen in NoticeFuncDialog, and each changes only the tapped row, once the server replies with
 * code 200.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.adapter.NoticeAdapter
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.lastClickTime
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.NoticeFuncDialog
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.NoticeListModel
import com.cynovik.wxbz.entity.NoticeListResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_notice_list.*
import rxhttp.wrapper.param.RxHttp as HttpClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class NoticeListActivity : AdActivity() {
    companion object {
        /**
         * Opens the list only when the session is logged in; otherwise it opens the login screen,
         * passing false.
         */
        fun start(context: Context) {
            if (UserSession.instance.isLogin) {
                context.startActivity<NoticeListActivity>()
            } else LoginIndexActivity.start(context,false)
        }
    }

    /**
     * Next page to request, starting at 1. It advances only after a successful page that is not
     * the last, so a failed request asks for the same page again.
     */
    private var pageNum = 1
    private var pageSize = 20

    override fun getLayoutResId(): Int = R.layout.activity_notice_list
    private lateinit var mAdapterNotice : NoticeAdapter
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle("设置提醒")
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar)!!.addLeftBackImageButton()
        // ignores clicks that follow the last one within 400 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // The right button opens the reminder creation screen without an id and uses the same 400
        // ms guard as the back button.
        val rightBtn = findViewById<QMUITopBarLayout>(R.id.topBar)!!.addRightTextButton("添加", R.id.topBarAdd)
        rightBtn.setTextColor(Color.WHITE)
        BaziHelper.setEndIcon(mContext, rightBtn, R.mipmap.add)
        rightBtn.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - rightBtn.lastClickTime > 400L || rightBtn is Checkable) {
                rightBtn.lastClickTime = currentTimeMillis
                NoticeCreateActivity.launch(mContext)
            }
        }
        // The adapter must exist before loadData runs, because the result handlers write into the
        // lateinit mAdapterNotice.
        initRecyclerView()
        loadData()
    }
    private fun initRecyclerView() {
        mAdapterNotice = NoticeAdapter()
        mAdapterNotice.setEmptyView(createEmptyView())
        rvNotice.layoutManager = LinearLayoutManager(mContext)
        rvNotice.adapter = mAdapterNotice
        // Reaching the end of the list calls loadData with the current pageNum, which
        // OnGetListSuccess has already moved to the next page.
        mAdapterNotice.loadMoreModule.isEnableLoadMore = true
        mAdapterNotice.loadMoreModule.setOnLoadMoreListener { loadData() }
        mAdapterNotice.setOnItemClickListener { adapter, view, position ->
            OnItemClick(adapter,view,position)
        }
        // Only taps on ivMore reach OnItemChildClick. Taps elsewhere on a row go to OnItemClick,
        // which opens that reminder by its id.
        mAdapterNotice.addChildClickViewIds(
            R.id.ivMore
        )
        mAdapterNotice.setOnItemChildClickListener { adapter, view, position ->
            OnItemChildClick(adapter,view,position)
        }
    }
    private fun OnItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val model = mAdapterNotice.getItem(position) as NoticeListModel
        NoticeCreateActivity.launch(mContext,model.id)
    }
    private fun OnItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id==R.id.ivMore){
            val model = mAdapterNotice.getItem(position) as NoticeListModel
            // The dialog callbacks keep the position captured here, so a later rename or delete
            // updates or removes the row at that index.
            NoticeFuncDialog(mActivity,
                model,
                object : NoticeFuncDialog.OnFuncListener {
                    override fun onEditName(id:Long,name:String) {
                        reqUpdateReminder(id,name,position)
                    }
                    override fun onDelete(id:Long,name:String) {
                        delReminder(id,position)
                    }
                    override fun onEditDetail(id:Long) {
                        NoticeCreateActivity.launch(mContext,model.id)
                    }
                }).show()

        }
    }
    private fun loadData() {
        showPersistentLoading("正在加载")
        // The form sends userId from the session, page = pageNum and limit = pageSize (20).
        // RxLife.toMain delivers the reply on the main thread and ties the subscription to this
        // activity's lifecycle.
        HttpClient.postForm("api/paiPan/getUserReminderList").apply {
            add("userId", UserSession.instance.userId)
            add("page", pageNum)
            add("limit", pageSize)
        }
            .asClass(NoticeListResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                OnGetListSuccess(it)                                   },
               {
                    OnLoadError()
                })
    }
    private fun OnGetListSuccess(it: NoticeListResp){
            dismissLoading()
            // A reply counts as a page only when its code is 200 and it holds at least one item.
            // An empty list, even with code 200, goes to OnLoadError, which clears the list at
            // page 1 so the empty view appears.
            if (it.code == 200&&it.data.isNotEmpty()) {
                if (pageNum ==1) mAdapterNotice.setList(it.data)
                else mAdapterNotice.addData(it.data)
                // Example: with pageCount 3 and pageNum 2, load-more completes and pageNum becomes
                // 3. The page-3 reply then meets pageCount <= pageNum and ends load-more.
                if (it.pageCount<=pageNum){
                    mAdapterNotice.loadMoreModule.loadMoreEnd()
                }else{
                    pageNum++
                    mAdapterNotice.loadMoreModule.loadMoreComplete()
                }
                dismissLoading()
            } else {
                OnLoadError()
            }
    }
     private fun OnLoadError(){
        dismissLoading()
        // pageNum keeps the page that failed, never below 1. At page 1 the list is emptied; deeper
        // pages mark the load-more failed so it can be retried.
        if (pageNum < 1) pageNum = 1
        if (pageNum == 1) mAdapterNotice.setList(null)
         else mAdapterNotice.loadMoreModule.loadMoreFail()
    }
    private fun delReminder(reminderId:Long,position:Int) {
        showPersistentLoading("正在删除")
        HttpClient.postForm("api/paiPan/delUserReminder").apply {
            add("userId", UserSession.instance.userId)
            add("reminderId",reminderId)
        }
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                OnDeleteSuccess(position,it)
            }, {
                OnDeleteError(it)
            })
    }
    private fun OnDeleteSuccess(position:Int,it:CommonResultResp){
        dismissLoading()
        // The row is removed only after the server confirms with code 200. Any other code keeps
        // the row and shows the server message in a warning anchored to the top bar.
        if (it.code == 200) {
            mAdapterNotice.removeAt(position)
            dismissLoading()
        } else {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar)!!,"删除失败：" + it.msg)
        }
    }

    private fun OnDeleteError(it: Throwable){
        dismissLoading()
        showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar)!!,"删除失败：" + it.message)
    }

    private fun reqUpdateReminder(reminderId:Long,reminderName:String,position:Int) {
        showPersistentLoading("正在修改")
        HttpClient.postForm("api/paiPan/updateUserReminderName").apply {
            add("userId", UserSession.instance.userId)
            add("reminderId",  reminderId)
            // The new name is sent under the form key remainderName, spelled as shown.
            add("remainderName", reminderName)
        }
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                onEditNameSuccess(position,reminderName,it)
            }, {
                onEditNameError(it)
            })
    }

    private fun onEditNameSuccess(position:Int,remainderName: String,it:CommonResultResp){
        dismissLoading()
        // On code 200 the local model is renamed in place and setData redraws that row, so the
        // list matches the server without reloading.
        if (it.code == 200) {
            val model = mAdapterNotice.getItem(position) as NoticeListModel
            model.reminderName = remainderName
            mAdapterNotice.setData(position,model)//更新pos
            dismissLoading()
        } else {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar)!!,"修改失败：" + it.msg)
        }
    }

    private fun onEditNameError(it: Throwable){
        dismissLoading()
        showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar)!!,"修改失败：" + it.message)
    }
    fun createEmptyView(): View {
        // The view is inflated with no parent and given to the adapter as the list's empty state.
        val inflater: View = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null)
        return inflater
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            // Tag 100031 resets to page 1 and reloads, so OnGetListSuccess replaces the whole list
            // instead of appending to it.
            100031 -> {
            pageNum = 1
            loadData()
            }
        }
    }
}
