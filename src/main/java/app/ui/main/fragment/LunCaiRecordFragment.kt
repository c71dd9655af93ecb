/*
 * Shows a paged list of wealth-analysis records for one case, loaded 20 at a time from the server,
 * and lets the user open, rename or delete each one. lazyLoad reads the case from the arguments,
 * builds the adapter and then loads page 1. The page counter is shared by loadData, onLoadFailed
 * and reload, so resetting it to 1 makes the next result replace the list instead of appending to
 * it. Rename and delete patch the affected adapter row in place instead of reloading, while
 * EventBus events for a new record or a user change reload from page 1.
 */
package app.ui.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bazi.core.adapter.LunCaiRecordAdapter
import app.common.base.ResourceLookup.click.lastClickTime
import appcore.feature.module.common.AdBaseActivity
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.LunCaiDetailActivity
import com.cynovik.wxbz.dialog.LunCaiFuncDialog
import com.cynovik.wxbz.entity.CommonResultResp
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.LunCaiRecordListModel
import com.cynovik.wxbz.entity.LunCaiRecordListResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.util.FuncEnum
import core.framework.base.user.UserSession
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

/**
 * 论财 tab of a chart's 报告 page: the 八字论财 records of this case (same list, rename and delete
 * as [com.cynovik.wxbz.activity.LunCaiRecordListActivity], filtered by the case's birth time and
 * sex), and a button that analyses the case's wealth, behind the FUNC_LUN_CAI gate.
 */
class LunCaiRecordFragment : AdBaseActivity() {

    /**
     * newInstance stores the case under key_model and lazyLoad reads it back with the same key, so
     * the two strings must stay equal.
     */
    companion object {
        fun newInstance(model: ComposingStickCaseModel): LunCaiRecordFragment {
            return LunCaiRecordFragment().apply {
                arguments = Bundle().apply { putSerializable("key_model", model) }
            }
        }
    }

    /**
     * This is null when the arguments hold no case of this type; loadData then shows an empty list
     * and onFuncUnlocked returns without opening anything.
     */
    private var caseModel: ComposingStickCaseModel? = null
    /**
     * This is the next page to request, starting at 1. It advances only after a page arrives that
     * is not the last.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * It is lateinit because lazyLoad builds it, so the event handlers check isInitialized before
     * reloading to avoid an uninitialized-property exception from an early event.
     */
    private lateinit var mAdapterRecord: LunCaiRecordAdapter

    override fun getLayoutId(): Int = R.layout.fragment_lun_cai_record

    override fun lazyLoad() {
        caseModel = arguments?.getSerializable("key_model") as? ComposingStickCaseModel
        initRecyclerView()
        val addView = requireView().findViewById<View>(R.id.viewAddLunCai)
        addView.setOnClickListener {
            val now = System.currentTimeMillis()
            // Taps within 400 ms of the last accepted one are ignored, using the per-view
            // lastClickTime; taps at 1000 and 1300 ms start the gate only once. A Checkable view
            // is never throttled.
            if (now - addView.lastClickTime > 400L || addView is Checkable) {
                addView.lastClickTime = now
                if (caseModel == null || caseModel?.solarTime.isNullOrEmpty()) {
                    Toast.makeText(requireContext(), "未获取到案例，请稍后重试", Toast.LENGTH_SHORT).show()
                } else {
                    // Opens the analysis at once when allowed, else after the VIP gate (onFuncUnlocked).
                    checkAdForFunc(FuncEnum.FUNC_LUN_CAI)
                }
            }
        }
        loadData()
    }

    override fun onFuncUnlocked() {
        val model = caseModel ?: return
        // The case's fields are passed one by one, and isSplitZiShi is an int flag where only 1
        // maps to true.
        LunCaiDetailActivity.start(
            requireContext(), model.caseName, model.solarCalendarFormat, model.dateFormat,
            model.address, model.latitude, model.longitude, model.sex, model.isDst, model.isSplitZiShi == 1
        )
    }

    private fun createEmptyView(): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_view, null)
        view.findViewById<TextView>(R.id.tvEmptyText).text = "当前八字还未生成过八字论财！"
        return view
    }

    private fun initRecyclerView() {
        mAdapterRecord = LunCaiRecordAdapter()
        mAdapterRecord.setEmptyView(createEmptyView())
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvLunCai)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapterRecord
        // Scrolling to the end calls loadData again, which requests whatever value page currently
        // holds.
        mAdapterRecord.loadMoreModule.setOnLoadMoreListener { loadData() }
        // Tapping a row opens the detail screen by the record's id alone.
        mAdapterRecord.setOnItemClickListener { _, _, position ->
            LunCaiDetailActivity.startWithCaseId(requireContext(), mAdapterRecord.getItem(position).id)
        }
        // Child clicks are delivered only for views registered here, so btnMore must be added for
        // the child-click listener to fire.
        mAdapterRecord.addChildClickViewIds(R.id.btnMore)
        mAdapterRecord.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btnMore) {
                // The same position is handed to the delete and rename callbacks, which update
                // that row after the server replies.
                val item = mAdapterRecord.getItem(position)
                LunCaiFuncDialog(requireActivity(), item, object : LunCaiFuncDialog.OnFuncListener {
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

    /** Loads the next page; logged out or without a case the list stays empty. */
    private fun loadData() {
        val model = caseModel
        // When the user is logged out or there is no case, page resets to 1 and the list is
        // cleared, which shows the empty view, and no request is sent.
        if (!UserSession.getInstance().isLogin() || model == null) {
            page = 1
            mAdapterRecord.setList(null)
            return
        }
        // The server filters by user, page and limit, and by solarTime and sex, so only this
        // case's records come back. RxLife.asOnMain delivers the result on the main thread and
        // ties the subscription to this screen's lifecycle.
        RxHttp.postForm("api/paiPan/getUserWealthList")
            .add("userId", UserSession.getInstance().userId)
            .add("page", page)
            .add("limit", pageSize)
            .add("solarTime", model.solarTime)
            .add("sex", model.sex)
            .asClass(LunCaiRecordListResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ result ->
                if (result.code == 200 && result.data.isNotEmpty()) {
                    // Page 1 replaces the list so a reload drops the old rows; later pages append.
                    if (page == 1) mAdapterRecord.setList(result.data) else mAdapterRecord.addData(result.data)
                    // pageCount is the total number of pages. With pageCount 3, pages 1 and 2
                    // advance page and complete loading, and page 3 ends loading.
                    if (result.pageCount <= page) {
                        mAdapterRecord.loadMoreModule.loadMoreEnd()
                    } else {
                        // page advances only here, so a failed request asks for the same page
                        // again on the next load-more.
                        page++
                        mAdapterRecord.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    // A code other than 200 lands here as well as a successful but empty page.
                    onLoadFailed()
                }
            }, { onLoadFailed() })
    }

    /** Page 1 failing (or empty) shows the empty view; a later page only ends loading. */
    private fun onLoadFailed() {
        if (page == 1) {
            mAdapterRecord.setList(null)
        } else {
            // On a later page this uses loadMoreComplete rather than loadMoreEnd, so scrolling to
            // the end can retry the same page.
            mAdapterRecord.loadMoreModule.loadMoreComplete()
        }
    }

    private fun reload() {
        // Resetting page first makes loadData's result replace the whole list.
        page = 1
        loadData()
    }

    private fun deleteRecord(id: Long, position: Int) {
        // The loading dialog is dismissed in both the success branch and the error branch.
        showCancelableDialog("正在删除")
        RxHttp.postForm("api/paiPan/delUserWealth")
            .add("userId", UserSession.getInstance().userId)
            .add("userWealthId", id)
            .asClass(CommonResultResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ result ->
                dismissLoadingDialog()
                if (result.code == 200) {
                    // The row is removed locally at the position captured when the menu opened;
                    // the list is not reloaded.
                    mAdapterRecord.removeAt(position)
                } else {
                    Toast.makeText(requireContext(), "删除失败：" + result.msg, Toast.LENGTH_SHORT).show()
                }
            }, {
                dismissLoadingDialog()
                Toast.makeText(requireContext(), "删除失败：" + it.message, Toast.LENGTH_SHORT).show()
            })
    }

    private fun renameRecord(id: Long, name: String, position: Int) {
        showCancelableDialog("正在修改")
        // Unlike delete, this request sends no userId, only the record id and the new name.
        RxHttp.postForm("api/paiPan/renameUserWealthLog")
            .add("userWealthId", id)
            .add("userWealthLogName", name)
            .asClass(CommonResultResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ result ->
                dismissLoadingDialog()
                if (result.code == 200) {
                    // On success the row's name is changed in place and the row is redrawn with
                    // setData, keeping the rest of the item.
                    val item = mAdapterRecord.getItem(position)
                    item.wealthName = name
                    mAdapterRecord.setData(position, item)
                } else {
                    Toast.makeText(requireContext(), "修改失败：" + result.msg, Toast.LENGTH_SHORT).show()
                }
            }, {
                dismissLoadingDialog()
                Toast.makeText(requireContext(), "修改失败：" + it.message, Toast.LENGTH_SHORT).show()
            })
    }

    /** Tag 100037: a 论财 record was added. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag == 100037 && ::mAdapterRecord.isInitialized) {
            reload()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChanged(event: UserEvent) {
        // Any user change reloads page 1, and a logged-out user gets an empty list from loadData.
        if (::mAdapterRecord.isInitialized) {
            reload()
        }
    }
}
