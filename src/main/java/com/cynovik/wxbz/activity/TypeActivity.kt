/*
 * Shows the user's case groups as a paged list and lets the user add a group or delete one,
 * reporting each change over EventBus. init sets up the top bar and the add button, then calls
 * initRefresh to attach the pull-to-refresh and load-more handlers, then initAdapter, which builds
 * the list and calls autoRefresh. That refresh reaches onRefresh and then loadData. The page
 * counter is shared by these methods: onRefresh resets it to 1, and handleListResponse moves it
 * forward only when a page returns data. Both the success and error paths of the list request
 * finish by closing the refresh layout's states.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.app.common.adapter.BaseCheckAdapter as BaseRecyclerAdapter
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.ClickUtil
import app.common.base.ResourceLookup.click.lastClickTime
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.hLTpĥhLTpԁĥ
import com.scwang.smart.refresh.layout.ULPCZěULPCZਬě
import com.scwang.smart.refresh.layout.ORxjimĔORxjimǀĔ
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.TypeAddDialog
import com.cynovik.wxbz.dialog.TypeDeleteDialog
import com.cynovik.wxbz.entity.TypeModel
import com.cynovik.wxbz.entity.TypeResp
import com.cynovik.wxbz.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import rxhttp.wrapper.param.RxHttp

class TypeActivity:AdActivity() {
    /**
     * Starts this activity from any Context and passes no extras.
     */
    companion object Launcher{
        fun start(mContext: Context) {
            AnkoInternals.internalStartActivity(mContext, TypeActivity::class.java, emptyArray())
        }
    }

    /**
     * Assigned in initAdapter; the first load only runs after that, because autoRefresh is the
     * last step there.
     */
    lateinit var adapter: TypeAdapter

    fun initRefresh() {
        val refreshLayout =findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
        refreshLayout.setOnRefreshListener({ onRefresh( it) })
        refreshLayout.setOnLoadMoreListener({  onLoadMore(it)})
    }
    /**
     * The 1-based number of the next page to request; loadData reads it, and only
     * handleListResponse increments it.
     */
    var page = 1
    val pageSize = 20

    /**
     * Sends the current page, the page size, the app id and the user id. RxLife ties the
     * subscription to this activity's lifecycle.
     */
    fun loadData() {
        RxHttp.fwXqhğfwXqhŽğ("api/baZi/getUserCaseGroup")
            .JhNDFĦJhNDFξĦ("page", this.page)
            .JhNDFĦJhNDFξĦ("limit", this.pageSize)
            .JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
            .JhNDFĦJhNDFξĦ("userId", UserSession.instance.userId)
            .jQGEMXąjQGEMXதą(TypeResp::class.java)
            .to(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe(
                { resp ->
                    handleListResponse(resp)
                },
                { e ->
                    onLoadError(e)
                }
            )
    }
    /**
     * Worked example with pageSize 20: page 1 returns 20 groups, which replace the list, and page
     * becomes 2. A load-more then returns 5 groups, which are appended, and page becomes 3. A
     * further empty page leaves page at 3, so the next load-more asks for page 3 again.
     */
    private fun handleListResponse(resp: TypeResp) {
        if (resp.code == 200) {
            if (this.page == 1) {
                this.adapter.setNewInstance(resp.data)
                this.adapter.setEmptyView(R.layout.layout_empty_type)
                // Checks the adapter's data after replacing it, so a null or empty first page
                // leaves page at 1.
                if (!this.adapter.data.isNullOrEmpty()){
                    this.page++
                }
            } else {
                if (!resp.data.isNullOrEmpty()){
                    this.adapter.addData(resp.data)
                    this.page++
                }
            }
        }else{
            // On a non-200 code the list keeps its current rows, and page does not move.
            if (this.page == 1) {
                this.adapter.setEmptyView(R.layout.layout_empty_type)
            }
        }
        val refreshLayout =findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
        // end the running refresh / load-more states
        refreshLayout.apply {
            if (this.hLTpĥhLTpԁĥ()) {
                this.ULPCZěULPCZਬě()
            }
            this.ORxjimĔORxjimǀĔ()

        }
    }
    /**
     * Leaves page unchanged, so the next refresh or load-more repeats the failed request.
     */
    private fun onLoadError(e: Throwable) {
        if (this.page == 1) {
            this.adapter.setEmptyView(R.layout.layout_empty_type)
        }
        val refreshLayout =findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
        // end the running refresh / load-more states
        refreshLayout.apply {
            if (this.hLTpĥhLTpԁĥ()) {
                this.ULPCZěULPCZਬě()
            }
            this.ORxjimĔORxjimǀĔ()

        }
    }
    /**
     * Resets the page so that handleListResponse replaces the list instead of appending to it.
     */
    private fun onRefresh(it: RefreshLayout) {
        this.page = 1
        this.loadData()
    }

    /**
     * Requests whatever page the counter holds.
     */
    private fun onLoadMore(it: RefreshLayout) {
        this.loadData()
    }
    fun initAdapter(){
        adapter = TypeAdapter()
        val rvType = findViewById<RecyclerView>(R.id.rvType).apply {
            this.adapter=this@TypeActivity.adapter
        }
        rvType.apply {
            this.layoutManager=LinearLayoutManager(mContext)
        }
        // Registers the row's btn_edit view for child clicks; pressing it opens the delete dialog.
        adapter.addChildClickViewIds(R.id.btn_edit)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Ignores a second press that comes too soon, as judged by ClickUtil.
                if (ClickUtil.isFastClick()) return

                if (view.getId() == R.id.btn_edit) {
                    XPopup.Builder(mContext)
                        .asCustom(
                            TypeDeleteDialog(mContext, this@TypeActivity.adapter.getItem(position)) {
                                deleteGroup(it)
                            }
                        )
                        .show()
                }
            }
        })
        val refreshLayout =findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
        refreshLayout.apply {
            // Starts the first load by firing the refresh listener that initRefresh attached.
            this.autoRefresh()
        }
    }
    /**
     * Asks the server to delete the group by its id. The loading indicator is dismissed on both
     * success and error.
     */
    private fun deleteGroup(model: TypeModel) {
        showLoading("删除中...")
        RxHttp.fwXqhğfwXqhŽğ("api/baZi/delUserCaseGroup")
            .JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
            .JhNDFĦJhNDFξĦ("userId", UserSession.instance.userId)
            .JhNDFĦJhNDFξĦ("groupId", model.id)
            .jQGEMXąjQGEMXதą(TypeResp::class.java)
            .to(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe(   { resp ->
                dismissLoading()
                if (resp.code == 200) {
                    showTipDialog(findViewById<QMUITopBarLayout>(R.id.topBar),"删除成功")
                    // Posts the codes 10008 and 2 together with the deleted model, so listeners
                    // can tell a delete from an add.
                    EventBus.getDefault().post(EventBusBean(10008, 2, model))
                    // Removes the row locally without reloading, so the page counter is not reset.
                    adapter.remove(model)
                } else {
                    // Adds the server's msg to the failure text when one is present; otherwise it
                    // ends with a plain mark.
                    showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar),"删除失败"+if (resp.msg.isNullOrEmpty()) "！" else "，${resp.msg}！")
                }
            },{ e ->
                dismissLoading()
                showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar),"删除失败！")
            })
    }
    override fun getLayoutResId(): Int {
       return R.layout.activity_type
    }

    /**
     * Wires the UI. The calls at the end must stay in this order, because autoRefresh needs the
     * refresh listener to be attached already.
     */
    override fun init() {
       findViewById<QMUITopBarLayout>(R.id.topBar).apply {
           this.setTitle("编辑分组")
           val view: View = this.addLeftBackImageButton()
           view.setOnClickListener {
               // ignore repeated clicks within 400 ms
               val currentTimeMillis = System.currentTimeMillis()
               // Checkable views skip the 400 ms gap. lastClickTime is an extension property
               // stored per view.
               if (currentTimeMillis - view.lastClickTime > 400L || view is Checkable) {
                   view.lastClickTime = currentTimeMillis
                   finish()
               }
           }
       }
       val btnAdd = findViewById<QMUIAlphaTextView>(R.id.btn_add)
       btnAdd.setOnClickListener {
           // ignore repeated clicks within 400 ms
           val currentTimeMillis = System.currentTimeMillis()
           if (currentTimeMillis - btnAdd.lastClickTime > 400L || btnAdd is Checkable) {
               btnAdd.lastClickTime = currentTimeMillis
               XPopup.Builder(mContext)
                   .asCustom(
                       TypeAddDialog(mContext) { groupName ->
                           showLoading("新建中...")
                           // Creates a group with the name the dialog returns, using the same app
                           // id and user id as the list request.
                           RxHttp.fwXqhğfwXqhŽğ("api/baZi/addUserCaseGroup")
                               .JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
                               .JhNDFĦJhNDFξĦ("userId", UserSession.instance.userId)
                               .JhNDFĦJhNDFξĦ("groupName", groupName)
                               .jQGEMXąjQGEMXதą(TypeResp::class.java)
                               .to(RxLife.QxOSh2ćQxOSh2ࠔć(this@TypeActivity))
                               .subscribe(   { resp ->
                                   dismissLoading()
                                   if (resp.code == 200) {
                                       showTipDialog(findViewById<QMUITopBarLayout>(R.id.topBar),"新建成功")
                                       // Reloads from page 1 so the new group appears in its place
                                       // on the server's list.
                                       findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).autoRefresh()
                                       // Posts 10008 with 1 and no model, unlike the delete event.
                                       EventBus.getDefault().post(EventBusBean(10008, 1))
                                   } else {
                                       showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar),"新建失败"+if (resp.msg.isNullOrEmpty()) "！" else "，${resp.msg}！")
                                   }
                               },{ e ->
                                   dismissLoading()
                                   showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar),"新建失败")
                               })
                       }
                   )
                   .show()
           }
       }
        initRefresh()
        initAdapter()
    }


    /**
     * Binds each TypeModel to a layout_type_item row.
     */
    class TypeAdapter: BaseRecyclerAdapter<TypeModel, BaseViewHolder> {
        constructor() : super(R.layout.layout_type_item)

        override fun convert(
            holder: BaseViewHolder,
            item: TypeModel
        ) {
            // Sets the button's visibility in both branches so that a recycled row never keeps the
            // state of its previous item. Groups with id 0 get no edit button, so they cannot be
            // deleted from this screen.
            if (item.id==0L){
                holder.setGone(R.id.btn_edit,true)
            }else{
                holder.setVisible(R.id.btn_edit,true)
            }
            holder.setText(R.id.item_name,item.groupName)
            // Shows the group's caseSize inside the count label.
            holder.setText(R.id.item_num,"共${item.caseSize}案例")
        }

    }
}
