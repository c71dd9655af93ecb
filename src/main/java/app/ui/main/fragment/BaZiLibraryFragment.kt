/*
 * Shows a paged list of celebrity BaZi records of one type, fetched from a form POST endpoint 15
 * at a time. Pull-to-refresh resets to the first page, and the adapter's load-more module requests
 * the next one. lazyLoad reads the type argument, builds the adapter and starts the first request.
 * After that, loadData and onLoadFailed share the page counter, which decides whether a response
 * replaces the list or is appended to it. A VIP overlay and a touch-blocking listener are
 * refreshed after first-page loads, on VIP activation, and on event-bus and login events.
 * reloadPending carries that refresh over to view creation when no list view exists yet.
 */
package app.ui.main.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rxhttp.wrapper.param.RxHttp as HttpClient
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import com.cynovik.wxbz.entity.BaZiLibraryModel
import com.cynovik.wxbz.entity.BaZiLibraryResp
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import org.greenrobot.eventbus.Subscribe
import kotlinx.android.synthetic.main.fragment_bazi_library.*
import org.greenrobot.eventbus.ThreadMode
import common.rx.lifecycle.AutoDispose as AutoDisposer
import project.feature.main.adapter.BaZiLibraryAdapter
import appcore.feature.module.common.AdBaseActivity as BaseFragment
import com.app.common.base.BaseFragment as AbstractFragment
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.ClickUtil

@SuppressLint("SetTextI18n")
class BaZiLibraryFragment : BaseFragment() {

    private lateinit var mAdapterBaZiLib: BaZiLibraryAdapter
    /**
     * Next page to request. It starts at 1, refresh sets it back to 1, and only a successful
     * response with more pages left raises it.
     */
    private var page = 1
    private var limit = 15
    /**
     * Used when the fragment has no arguments or no "key_type" string.
     */
    private var type = "汉朝"
    /**
     * Set by a login event or a visible-to-user hint that arrives with no list view. onViewCreated
     * consumes it, and onDestroyView clears it.
     */
    private var reloadPending = false
    /**
     * Kept so the previous listener can be removed before a new one is added; without it, each
     * updateVipTips call would stack another interceptor.
     */
    private var vipTouchListener: RecyclerView.OnItemTouchListener? = null

    companion object {
        /**
         * Stores the type under "key_type", the key lazyLoad reads back.
         */
        fun newInstance(typeName: String): AbstractFragment {
            val bundle = Bundle()
            bundle.putString("key_type", typeName)
            val fragment = BaZiLibraryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bazi_library
    }

    private fun initAdapter() {
        mAdapterBaZiLib = BaZiLibraryAdapter()
        mAdapterBaZiLib.setEmptyView(createEmptyView())
        rvBaZiLib.layoutManager = LinearLayoutManager(mContext)
        rvBaZiLib.adapter = mAdapterBaZiLib
        mAdapterBaZiLib.loadMoreModule.isEnableLoadMore = true
        mAdapterBaZiLib.loadMoreModule.setOnLoadMoreListener {
            // Load-more is ignored during a refresh, so two requests never race to write page and
            // the list.
            if (swipeRefreshLayout.isRefreshing) return@setOnLoadMoreListener
            loadData()
        }

        mAdapterBaZiLib.setOnItemClickListener { c, v, pos ->
            if (!ClickUtil.isFastClick()) {
                val item: BaZiLibraryModel = mAdapterBaZiLib.getItem(pos) as BaZiLibraryModel
                val composingStickCaseModel = ComposingStickCaseModel()
                composingStickCaseModel.sex = item.sex
                composingStickCaseModel.caseName = item.name
                ComposingStickDetailTabActivity.startWithCelebrity(
                    mContext,
                    item.id.toString(),
                    composingStickCaseModel
                )
            }
        }
    }

    override fun lazyLoad() {
        arguments?.let {
            type = it.getString("key_type") ?: "汉朝"
        }
        initAdapter()
        loadData()
        swipeRefreshLayout.setOnRefreshListener {
            // Mirrors the load-more guard: no refresh starts while a next-page request is in
            // flight.
            if (mAdapterBaZiLib.loadMoreModule.isLoading) return@setOnRefreshListener
            swipeRefreshLayout.isRefreshing = true
            page = 1
            loadData()
        }
    }

    private fun loadData() {
        HttpClient.postForm("api/baZi/getBaZiCelebrity")
            .add("appid", "YOUR_APP_ID")
            .add("type", type)
            .add("page", page)
            .add("limit", limit)
            .asClass(BaZiLibraryResp::class.java)
            .to(AutoDisposer.autoDisposeOnDestroy(this))
            .subscribe({ resp ->
                dismissLoadingDialog()
                swipeRefreshLayout.isRefreshing = false
                // A non-200 code and an empty data list both go through onLoadFailed. So an empty
                // later page reports loadMoreFail, not loadMoreEnd.
                if (resp.code != 200 || resp.data.isEmpty()) {
                    onLoadFailed()
                    return@subscribe
                }

                // Page 1 replaces the whole list and scrolls to the top; later pages append.
                if (page == 1) {
                    mAdapterBaZiLib.setList(resp.data)
                    rvBaZiLib.scrollToPosition(0)
                    updateVipTips()
                } else {
                    mAdapterBaZiLib.addData(resp.data)
                }

                // page only advances while the server reports more pages
                if (resp.pageCount <= page) {
                    // Example: with pageCount 3, page 3 ends load-more, while page 2 becomes 3 and
                    // keeps load-more enabled.
                    mAdapterBaZiLib.loadMoreModule.loadMoreEnd()
                } else {
                    page++
                    mAdapterBaZiLib.loadMoreModule.loadMoreComplete()
                }
                dismissLoadingDialog()
            }, {
                onLoadFailed()
            })
    }

    private fun onLoadFailed() {
        swipeRefreshLayout.isRefreshing = false
        dismissLoadingDialog()
        // Keeps page at 1 or above, so the first-page branch below is reached.
        if (page < 1) {
            page = 1
        }
        if (page == 1) {
            // Clearing the list lets the adapter show the empty image from createEmptyView.
            mAdapterBaZiLib.setList(null)
            updateVipTips()
        } else {
            mAdapterBaZiLib.loadMoreModule.loadMoreFail()
        }
    }

    override fun onVipActive() {
        super.onVipActive()
        updateVipTips()
    }

    private fun updateVipTips() {
        val func = FuncEnum.FUNC_BA_ZI_LIBRARY
        val available = FuncSwitchUtils.isFuncEnabled(func)
        // Safe calls leave this a no-op when the synthetic view is not present.
        viewVipUnlock?.visibility = if (available) View.GONE else View.VISIBLE
        viewVipUnlock?.setFuncTipContent(getString(R.string.text_ba_zi_library_tips), true)
        // swallows list touches while the function is not available
        vipTouchListener?.let { rvBaZiLib?.removeOnItemTouchListener(it) }
        // The check runs on every touch, not once here, so unlocking the function stops the
        // interception even before this method runs again.
        vipTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return !FuncSwitchUtils.isFuncEnabled(func)
            }
        }.also { rvBaZiLib?.addOnItemTouchListener(it) }
    }


    private fun createEmptyView(): View {
        val imgView = ImageView(mContext)
        imgView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // CENTER_INSIDE keeps the image's aspect ratio and never scales it up beyond its size.
        imgView.setImageResource(R.mipmap.img_page_empty)
        imgView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return imgView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(bean: EventBusBean) {
        // Only events tagged 99996 refresh the VIP state; all other tags are ignored.
        if (bean.tag == 99996) {
            updateVipTips()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(message: UserEvent) {
        // The flag is set as well as refreshing now, so a view created later by onViewCreated also
        // picks up the new user state.
        reloadPending = true
        updateVipTips()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        reloadPending = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the list and overlay views exist when the deferred refresh applies.
        if (reloadPending) {
            updateVipTips()
            reloadPending = false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && UserSession.getInstance().isLogin()) {
            // The synthetic reference is null before the view exists. In that case the refresh is
            // deferred to onViewCreated instead of touching missing views.
            if (rvBaZiLib == null) {
                reloadPending = true
            } else {
                updateVipTips()
            }
        }
    }
}
