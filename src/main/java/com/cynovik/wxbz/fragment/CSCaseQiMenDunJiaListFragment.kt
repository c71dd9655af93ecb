/*
 * Shows the paged list of Qi Men Dun Jia records saved for one case, and lets the user create,
 * open, rename and delete them. newInstance puts the case into the arguments, and lazyLoad reads
 * it, builds the adapter and requests the first page. fetchCaseList posts a paged request, then
 * replaces or appends the list, or falls to onLoadEmptyOrEnd on an empty or refused result. The
 * shared field page is the next page to ask for. Each refresh path (the two events, delete and
 * rename) sets it to 1 before calling fetchCaseList(true).
 */
package com.cynovik.wxbz.fragment

import org.greenrobot.eventbus.Subscribe

import rxhttp.wrapper.param.RxHttp as HttpClient
import rxhttp.wrapper.parse.SimpleParser as TypeParser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.QiMenDunJiaDetailActivity
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.dialog.EditNameBottomDialog
import com.cynovik.wxbz.dialog.QiMenDunJiaCreateDialog
import com.cynovik.wxbz.dialog.QmHistMoreView
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.QmHistModel
import com.cynovik.wxbz.entity.QmHistModelItem
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils

import org.greenrobot.eventbus.ThreadMode

import common.rx.lifecycle.AutoDispose as AutoDisposeUtils
import core.framework.base.user.UserSession
import app.base.common.adapter.CaseListAdapter
import appcore.feature.module.common.AdBaseActivity
import app.common.base.ResourceLookup.click.lastClickTime
import com.lxj.xpopup.XPopup.Builder as PopupHelper

/**
 * 案例奇门遁甲记录列表
 */
class CSCaseQiMenDunJiaListFragment : AdBaseActivity() {

    /**
     * Read from the "key_model" argument in lazyLoad. While it is null, no list is fetched and the
     * add button shows a toast instead of the create dialog.
     */
    private var caseModel: ComposingStickCaseModel? = null
    private lateinit var adapterCase: CaseListAdapter
    /**
     * Next page to request, starting at 1. It advances only after a page that is not the last one.
     */
    private var page = 1
    /**
     * Page size sent with every list request.
     */
    private var limit = 15

    override fun getLayoutId(): Int {
        return R.layout.fragment_case_qi_mendunjia
    }

    /**
     * initRecyclerView must run before fetchCaseList. For a logged-out user, fetchCaseList calls
     * onLoadEmptyOrEnd at once, and that touches the lateinit adapterCase.
     */
    override fun lazyLoad() {
        caseModel = arguments?.getSerializable("key_model") as ComposingStickCaseModel?
        initRecyclerView()
        fetchCaseList()
        val addView = requireView().findViewById<LinearLayout>(R.id.viewAddQiMenDunJia)
        // 400ms 内的重复点击不处理
        addView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // An ignored click does not update lastClickTime. With clicks at 1000, 1300 and 1500
            // ms, the click at 1300 is dropped (300 ≤ 400) and the click at 1500 is accepted (500
            // > 400). Checkable views skip the throttle.
            if (currentTimeMillis - addView.lastClickTime > 400L || addView is Checkable) {
                addView.lastClickTime = currentTimeMillis
                // When the feature is not allowed, the ad entry check runs instead of the create
                // dialog.
                if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_QI_MENG_DUN_JIA)) {
                    checkAdOnEntry()
                } else if (caseModel != null) {
                    QiMenDunJiaCreateDialog(mActivity, caseModel!!).show()
                } else {
                    Toast.makeText(
                        requireActivity(), "未获取到案例，请稍后重试", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }


    /**
     * isRefresh only suppresses the blocking loading dialog and does not reset page, so callers
     * that want page 1 set it themselves first.
     */
    fun fetchCaseList(isRefresh: Boolean = false) {
        if (UserSession.getInstance().isLoggedIn() && caseModel != null) {
            if (!isRefresh) {
                showCancelableDialog("正在加载")
            }

            // The request carries the next page number, the page size, type 0 and the case's
            // solarTime and sex.
            HttpClient.postForm("api/dunJia/getPage/record")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserSession.getInstance().userId)
                .add("page", page)
                .add("limit", limit)
                .add("type", 0)
                .add("solarTime", caseModel?.solarTime)
                .add("sex", caseModel?.sex)
                .asClass(QmHistModel::class.java)
                .to(AutoDisposeUtils.autoDisposeOnDestroy(this)).subscribe(
                    { response ->
                        dismissLoadingDialog()
                        // A non-200 code or an empty page goes to onLoadEmptyOrEnd, while a failed
                        // request keeps the list and shows a message.
                        if (response.code == 200 && response.data.isNotEmpty()) {
                            // Page 1 replaces the whole list and scrolls to the top. Later pages
                            // are appended.
                            if (page == 1) {
                                adapterCase.setList(response.data)
                                requireView().findViewById<RecyclerView>(R.id.rvQiMenDunJia).scrollToPosition(0);
                            } else {
                                adapterCase.addData(response.data)
                            }
                            // With pageCount 3, a response for page 3 ends load-more. A response
                            // for page 2 moves page to 3 and leaves load-more open.
                            if (response.pageCount <= page) {
                                adapterCase.loadMoreModule.loadMoreEnd(true)
                            } else {
                                page++
                                adapterCase.loadMoreModule.loadMoreComplete()
                            }
                            dismissLoadingDialog()
                        } else {
                            onLoadEmptyOrEnd()
                        }
                    }, { e ->
                        dismissLoadingDialog()
                        Toast.makeText(requireActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                        // page is unchanged on failure, so a retried load-more asks for the same
                        // page again. A failed first page leaves the list as it was.
                        if (page > 1) {
                            adapterCase.loadMoreModule.loadMoreFail()
                        }
                    })
        } else {
            // A logged-out user or a missing case is treated like an empty first result.
            dismissLoadingDialog()
            onLoadEmptyOrEnd()
        }
    }

    fun initRecyclerView() {
        // A new adapter is created on each call, and the RecyclerView is looked up again for each
        // assignment.
        adapterCase = CaseListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvQiMenDunJia).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvQiMenDunJia).adapter = adapterCase
        // Load-more passes true so that scrolling does not pop the blocking dialog. page was
        // already advanced by the previous success.
        adapterCase.loadMoreModule.setOnLoadMoreListener { fetchCaseList(true) }
        // Registering the id is what lets the child click listener below receive taps on
        // btnDelete.
        adapterCase.addChildClickViewIds(R.id.btnDelete)
        adapterCase.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btnDelete) {
                showMoreFuncDialog(position)
            }
        }
        // Items are cast to QmHistModelItem, and the detail screen is opened by the item's id as a
        // string.
        adapterCase.setOnItemClickListener { adapter, view, position ->
            val e = adapterCase.getItem(position) as QmHistModelItem

            QiMenDunJiaDetailActivity.startById(mActivity, e.id.toString())
        }
    }

    /**
     * Inflated fresh with no parent each time, so every empty state gets its own view.
     */
    fun createEmptyView(): View {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_case, null)
        view.findViewById<TextView>(R.id.tvTips).text = "当前八字还未生成过奇门遁甲！"

        return view
    }

    /**
     * Captures the item at position when the menu opens. Delete and rename then act on that item
     * even if the list changes meanwhile.
     */
    fun showMoreFuncDialog(position: Int) {
        val e = adapterCase.getItem(position) as QmHistModelItem

        // asCustom attaches the menu view to the popup builder, and the popup is then shown
        // through that view.
        val popupHelper = PopupHelper(mActivity)
        val popupView = QmHistMoreView(mActivity).addOnCallBack(object : QmHistMoreView.OnCallBack {
            override fun delete() {
                // Delete is only sent after the user confirms in this dialog.
                CommonTipsDialog.showDialog(
                    mContext,
                    content = "删除后不可恢复，是否确认删除?",
                    rightText = "确认删除",
                    rightTextColor = R.color.color_text_black,
                    listener = object : CommonTipsDialog.TipListener {
                        override fun doRightEvent(dialog: CommonTipsDialog) {
                            // The delete request is started before the dialog is dismissed.
                            deleteCase(e)
                            dialog.dismiss()
                        }

                    },
                    rightBg = R.drawable.bg_common_cancel_orange_btn
                )
            }

            override fun rename() {
                // Prefills the current name. The dialog hands the entered text to renameCase.
                EditNameBottomDialog(mActivity, name = e.caseName) { renameCase(e, it) }.show()
            }
        })
        popupHelper.asCustom(popupView)
        popupView.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: EventBusBean) {
        // Only events tagged 100030 reload the list, from page 1 and without the loading dialog.
        // Other tags are ignored.
        if (event.tag == 100030) {
            page = 1
            fetchCaseList(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage2(event: UserEvent) {
        // Every UserEvent reloads from page 1. After a logout this clears the list through
        // onLoadEmptyOrEnd.
        page = 1
        fetchCaseList(true)
    }

    /**
     * The item id goes in the URL path. On code 200 the list reloads from page 1. Any other code
     * or a failed request only shows a toast.
     */
    fun deleteCase(item: QmHistModelItem) {
        HttpClient.postForm("api/dunJia/delete/${item.id}")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .asParser(object : TypeParser<CommonNetResp>() {})
            .to(AutoDisposeUtils.autoDisposeOnDestroy(this)).subscribe(
                { res: CommonNetResp ->
                    if (res.code == 200) {
                        page = 1
                        fetchCaseList(true)
                    } else {
                        Toast.makeText(requireActivity(), "操作失败", Toast.LENGTH_SHORT).show()
                    }
                }, { e: Throwable ->
                    Toast.makeText(requireActivity(), "操作失败", Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * Same flow as deleteCase, with the new name sent as caseName.
     */
    fun renameCase(item: QmHistModelItem, str: String) {
        HttpClient.postForm("api/dunJia/update/caseName/${item.id}")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("caseName", str)
            .asParser(object : TypeParser<CommonNetResp>() {})
            .to(AutoDisposeUtils.autoDisposeOnDestroy(this)).subscribe(
                { res: CommonNetResp ->
                    if (res.code == 200) {
                        //修改完名字后刷新列表
                        page = 1
                        fetchCaseList(true)
                    } else {
                        Toast.makeText(requireActivity(), "操作失败", Toast.LENGTH_SHORT).show()
                    }
                }, { e: Throwable ->
                    Toast.makeText(requireActivity(), "操作失败", Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * Called when a response is not 200, a page is empty, or no request could be made.
     */
    fun onLoadEmptyOrEnd() {
        dismissLoadingDialog()
        // page already names the page that was asked for, so it is kept, at least 1. A later page
        // ends the load-more; page 1 replaces the list by the empty view.
        if (page < 1) {
            page = 1
        }

        if (page == 1) {
            adapterCase.setEmptyView(createEmptyView())
            // Clearing the list makes the adapter show the empty view that was just set.
            adapterCase.setList(null)
        } else {
            // A later page that comes back empty closes load-more and keeps the rows already
            // shown.
            adapterCase.loadMoreModule.loadMoreEnd()
        }
    }

    companion object {
        /**
         * The model is stored under "key_model", the same key lazyLoad reads, so it must be
         * serializable.
         */
        fun newInstance(model: ComposingStickCaseModel): AdBaseActivity {
            val fragment = CSCaseQiMenDunJiaListFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_model", model)
            fragment.arguments = bundle
            return fragment
        }
    }

}
