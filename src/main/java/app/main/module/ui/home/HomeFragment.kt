/*
 * Builds a home screen of icon grids, a user header and a membership banner, and sends taps on
 * them to other screens. initKotlinWidget sets things up in a fixed order: user header, system
 * grid, settings grid, record grid and tool grid, then a server request for extra tools. Most grid
 * contents depend on FuncSwitchUtils.isFuncSwitchOn(). EventBus handlers on the main thread
 * refresh the header, the daily count or the switch-dependent grids. Login state in UserSession
 * decides the header text and whether a tap opens the login screen instead of its target.
 */
package app.main.module.ui.home

import com.app.common.adapter.BaseCheckAdapter as AppBaseAdapter
import appcore.feature.module.common.AdBaseActivity
import common.module.user.kefu.KefuManager as CustomerServiceHelper
import common.account.base.util.QuickLoginHelper
import core.framework.base.user.UserSession
import app.main.module.util.FuncUsageStore
import app.main.module.util.DecimalUtil as NumberUtils
import appcore.feature.module.config.VipConfigCache as VipConfigHolder
import app.common.base.ResourceLookup.click.ClickUtil
import com.bumptech.glide.Glide as ImageLoader
import common.rx.lifecycle.AutoDispose as LifeBinder
import rxhttp.wrapper.param.RxHttp as HttpClient

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.AboutUsActivity
import com.cynovik.wxbz.activity.BaZiCommonCreateActivity
import com.cynovik.wxbz.activity.CalendarTabActivity
import com.cynovik.wxbz.activity.FeedbackCenterActivity
import com.cynovik.wxbz.activity.QiMenDunJiaListActivity
import com.cynovik.wxbz.activity.SetCSBasicActivity
import com.cynovik.wxbz.activity.SetDiZhiCangGanListActivity
import com.cynovik.wxbz.activity.SetGanZhiRelationListActivity
import com.cynovik.wxbz.activity.SetSheShaListActivity
import com.cynovik.wxbz.activity.WebCommonActivity
import com.cynovik.wxbz.entity.GridSpaceItemDecoration
import com.cynovik.wxbz.entity.SettingModel
import com.cynovik.wxbz.entity.ToolModel
import com.cynovik.wxbz.entity.ToolResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.loginAndVip.model.VipConfigResp
import com.cynovik.wxbz.loginAndVip.model.VipGoodsModel
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.loginAndVip.ui.UserActivity
import com.cynovik.wxbz.loginAndVip.ui.VipCenterActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * Home screen built from several icon grids. Which entries appear depends on
 * FuncSwitchUtils.isFuncSwitchOn(), so each grid can be rebuilt when event 99996 arrives.
 */
@SuppressLint("SetTextI18n")
class HomeFragment : AdBaseActivity() {

    /**
     * Lives in the companion object, so every instance shares one value; the only write shown sets
     * it to true when a customer-service chat is started from the system grid.
     */
    companion object {
        var dialogShowing: Boolean = false
    }

    /**
     * Created in setupSystemGrid and filled by refreshSettingList, so refreshSettingList must not
     * run before the system grid has been built.
     */
    private lateinit var myAdapter: HomeFragment.SettingAdapter

    /**
     * Created in setupToolGrid; updateOtherTools writes to it, including from the loadChannelTools
     * response, so the tool grid has to be set up before that request is sent.
     */
    private lateinit var mAdapterOtherTools: HomeFragment.ToolAdapter
    private var pendingFunc: FuncEnum? = null
    /**
     * Last non-empty tool list returned by the server, kept so a switch event can rebuild the tool
     * grid without a new request; stays null if the request failed or returned nothing.
     */
    private var otherTools: List<ToolModel>? = null
    /**
     * Copied by value into SettingAdapter when the system grid is built, so a later change to this
     * field does not reach that adapter's unread badge.
     */
    private var unreadCount = 0
    /**
     * Handler bound to the main looper; scheduleNextRefresh only posts an empty message with what
     * = 0 to it.
     */
    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        fun scheduleNextRefresh() {
            sendEmptyMessage(0)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * Rebuilds the tool list from scratch on each call, so repeated calls from the switch event
     * never duplicate entries.
     */
    private fun updateOtherTools(list: List<ToolModel>? = null) {
        val otherToolsList: MutableList<ToolModel> = ArrayList()
        // Built-in tools use jumpType "100" so that ToolAdapter draws iconRes locally and
        // handleToolJump routes them by pageType 1, 2 or 3.
        if (FuncSwitchUtils.isFuncSwitchOn() ){
            var tool = ToolModel()
            tool.jumpType = "100"
            tool.iconRes = R.mipmap.icon_home_bazi
            tool.pageType = 1
            otherToolsList.add(tool)
            tool = ToolModel()
            tool.jumpType = "100"
            tool.iconRes = R.mipmap.icon_home_qimen_dunjia
            tool.pageType = 2
            otherToolsList.add(tool)
            tool = ToolModel()
            tool.jumpType = "100"
            tool.iconRes = R.mipmap.icon_home_dongwu
            tool.pageType = 3
            otherToolsList.add(tool)
        }
        // Server tools are appended after the built-ins. For example, with the switch on and two
        // server tools the grid shows five icons, and the three built-ins come first.
        if (!list.isNullOrEmpty()){
            otherToolsList.addAll(list)
        }

        // With the switch off and no server tools the list is empty and the whole section is
        // hidden; otherwise the section is shown and the adapter gets the new list.
        if (otherToolsList.size <= 0) {
            requireView().findViewById<LinearLayout>(R.id.viewOtherTools).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.viewOtherTools).visibility = View.VISIBLE
            mAdapterOtherTools.setList(otherToolsList)
        }
    }

    /**
     * Fills the record grid with drawable ids as items: one fixed icon, plus five more when the
     * switch is on, so 1 icon when off and 6 when on, laid out 4 per row.
     */
    private fun setupRecordCenter() {
        val adapterDaYun = HomeFragment.IconAdapter()

        val list = arrayListOf(R.mipmap.icon_home_zhenggua_bazi)
        if (FuncSwitchUtils.isFuncSwitchOn()) {
            list.add(R.mipmap.icon_home_qimen)
            list.add(R.mipmap.icon_home_tongsheng)
            list.add(R.mipmap.icon_home_zhenggua)
            list.add(R.mipmap.icon_home_zhenggua_jiaxing)
            list.add(R.mipmap.icon_home_zhenggua_wupan)

        }

        requireView().findViewById<RecyclerView>(R.id.rvRecordCenter)
            .layoutManager = GridLayoutManager(mContext, 4)
        // Existing decorations are removed from last to first so the indexes stay valid while
        // removing. This method runs again on each switch event, and without this the spacing
        // decorations would pile up.
        for (i in requireView().findViewById<RecyclerView>(R.id.rvRecordCenter)
            .itemDecorationCount - 1 downTo 0) {
            requireView().findViewById<RecyclerView>(R.id.rvRecordCenter)
                .removeItemDecorationAt(i)
        }

        requireView().findViewById<RecyclerView>(R.id.rvRecordCenter)
            .addItemDecoration(GridSpaceItemDecoration(4, 12, 10))
        requireView().findViewById<RecyclerView>(R.id.rvRecordCenter).adapter =
            adapterDaYun
        adapterDaYun.addChildClickViewIds(R.id.ivIcon)
        // ClickUtil.isFastClick() drops rapid repeat taps before any screen is opened.
        adapterDaYun.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (ClickUtil.isFastClick()) {
                return@setOnItemChildClickListener
            }

            // The item is the drawable id itself, so each branch matches on the icon resource.
            // Only two icons are handled, and a tap on any other icon does nothing.
            val item = adapterDaYun.getItem(position)
            when (item) {
                R.mipmap.icon_home_tongsheng -> {
                    QiMenDunJiaListActivity.start(mContext)
                }

                R.mipmap.icon_home_zhenggua_jiaxing -> {
                    CalendarTabActivity.open(mContext)
                }

            }
        }

        adapterDaYun.setList(list)
    }

    /**
     * Four fixed entries; the click handler in setupSystemGrid matches on iconRes, so an icon and
     * its action must stay paired. Only the customer-service entry has a non-empty desc, so it is
     * the only one whose tvDesc is shown.
     */
    private fun refreshSettingList(){
        val settings: MutableList<SettingModel> = ArrayList()
        settings.add(SettingModel("个人中心", R.mipmap.home_person))
        settings.add(SettingModel("联系客服", R.mipmap.home_kf, "(9:00-18:00)"))
        settings.add(SettingModel("反馈中心", R.mipmap.home_feedback))
        settings.add(SettingModel("关于我们", R.mipmap.home_about))
        myAdapter.setList(settings)
    }

    /**
     * setupSystemGrid creates myAdapter and setupToolGrid creates mAdapterOtherTools before
     * loadChannelTools, whose response writes into that adapter.
     */
    override fun initKotlinWidget() {
        registerEventBus()
        refreshUserInfo()
        setupUserClicks()
        setupSystemGrid()
        setupSettingGrid()
        setupRecordCenter()
        setupToolGrid()
        loadChannelTools()
        refreshHandler.scheduleNextRefresh()


        updateVipEntry()

    }

    /**
     * Uses the nullable view so nothing happens when the view is gone. Otherwise the switch alone
     * decides whether both the banner and ivRuleVipTag are shown or hidden.
     */
    private fun updateVipEntry() {
        val viewVip = view?.findViewById<ConstraintLayout>(R.id.viewVip)
        if (viewVip != null) {
            if (FuncSwitchUtils.isFuncSwitchOn()) {
                viewVip.visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivRuleVipTag).visibility = View.VISIBLE
            } else {
                viewVip.visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivRuleVipTag).visibility = View.GONE
            }
        }
    }

    /**
     * 今日起盘次数
     */
    private fun updateRecordText(){
        // Reads today's count for FUNC_PAI_PAN_COUNT. Zero or less shows the not-yet message, and
        // a count of 3 gives a line containing "3".
        val countPaiPan = FuncUsageStore.getTodayCount(FuncEnum.FUNC_PAI_PAN_COUNT)
        if (countPaiPan <= 0) {
            requireView().findViewById<TextView>(R.id.tvDesc).setText("你今日还未起盘！")
        } else {
            requireView().findViewById<TextView>(R.id.tvDesc)
                .setText("你今日已经完成" + countPaiPan + "次起盘！")
        }
    }

    /**
     * 设置列表
     */
    private fun setupSettingGrid() {
        val adapterDaYun = HomeFragment.IconAdapter()

        val list = arrayListOf(
            R.mipmap.icon_setting_gz_relation,
            R.mipmap.icon_setting_dz_hide,
            R.mipmap.icon_setting_shensha

        )
        // Three columns fit the three fixed icons. With the switch on, five more are added for
        // eight in all, and four columns give two full rows.
        var spanIn = 3
        if (FuncSwitchUtils.isFuncSwitchOn()){
            spanIn = 4
            list.addAll(
                arrayListOf(
                    R.mipmap.icon_setting_arrange,
                    R.mipmap.ic_setting_basic,
                    R.mipmap.icon_setting_location,
                    R.mipmap.icon_setting_notify,
                    R.mipmap.icon_setting_display
                )

            )

        }


        requireView().findViewById<RecyclerView>(R.id.rv_setting)
            .layoutManager = GridLayoutManager(mContext, spanIn, RecyclerView.VERTICAL, false)
        // Removed for the same reason as in setupRecordCenter: this grid is rebuilt on each switch
        // event, and the new decoration must match the current span count.
        for (i in requireView().findViewById<RecyclerView>(R.id.rv_setting)
            .itemDecorationCount - 1 downTo 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_setting)
                .removeItemDecorationAt(i)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_setting)
            .addItemDecoration(GridSpaceItemDecoration(spanIn, 12, 10))
        requireView().findViewById<RecyclerView>(R.id.rv_setting).adapter =
            adapterDaYun
        adapterDaYun.addChildClickViewIds(R.id.ivIcon)
        adapterDaYun.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (ClickUtil.isFastClick()) {
                return@setOnItemChildClickListener
            }

            // Only the first four icons have actions; location, notify and display fall through
            // with no effect.
            val item = adapterDaYun.getItem(position)
            when(item){
                R.mipmap.icon_setting_gz_relation -> {
                    SetGanZhiRelationListActivity.startIfLoggedIn(mContext)
                }
                R.mipmap.icon_setting_dz_hide -> {
                    SetDiZhiCangGanListActivity.start(mContext)
                }

                R.mipmap.icon_setting_shensha -> {
                    SetSheShaListActivity.start(mContext)
                }

                R.mipmap.icon_setting_arrange -> {
                    SetCSBasicActivity.start(mContext)
                }
            }

        }

        adapterDaYun.setList(list)
    }

    /**
     * 系统菜单
     */
    private fun setupSystemGrid() {
        requireView().findViewById<RecyclerView>(R.id.rv_system).layoutManager =
            GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        // Added without first clearing old decorations, because this method runs only from
        // initKotlinWidget.
        requireView().findViewById<RecyclerView>(R.id.rv_system)
            .addItemDecoration(GridSpaceItemDecoration(4, 5, 12))

        myAdapter = HomeFragment.SettingAdapter(unreadCount)
        requireView().findViewById<RecyclerView>(R.id.rv_system).adapter = myAdapter
        myAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (ClickUtil.isFastClick()) {
                return@setOnItemClickListener
            }
            // Dispatch is by iconRes, not position, so the order of entries in refreshSettingList
            // can change without breaking the click handling.
            val model = myAdapter.getItem(position) as SettingModel
            when (model.iconRes) {
                R.mipmap.home_person -> openUserCenter()
                R.mipmap.home_kf -> {
                    // Logged-in users start the chat and the shared flag is set; logged-out users
                    // go to the login screen with false as the second argument.
                    if (UserSession.getInstance().isLogin()) {
                        CustomerServiceHelper.getInstance().startChat()
                        dialogShowing = true
                    } else {
                        LoginIndexActivity.start(mContext, false)
                    }
                }

                R.mipmap.home_feedback -> FeedbackCenterActivity.start(mContext)
                R.mipmap.home_about -> this@HomeFragment.startActivity<AboutUsActivity>()

            }
        }

        refreshSettingList()

    }


    /**
     * Runs on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when(event.tag){
            10005 -> {
                updateRecordText()
            }

            // Rebuilds every part that depends on the switch. The tool grid is rebuilt from the
            // cached otherTools, so if the request failed only the built-in tools remain.
            99996 -> {
                updateVipEntry()
                setupSettingGrid()
                setupRecordCenter()
                updateOtherTools(otherTools)
                refreshSettingList()

            }


        }
    }

    /**
     * Any UserEvent re-reads the session and redraws the whole header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserInfo()

    }

    /**
     * 更新用户信息
     */
    private fun refreshUserInfo() {
        if (UserSession.getInstance().isLogin()) {
            val user = UserSession.getInstance().getUser()
            requireView().findViewById<QMUIRadiusImageView2>(R.id.ivHead)
                .setImageResource(R.mipmap.test)
            // The name comes from username when loginType is "1" and from nickName for any other
            // value.
            if ("1" == user.loginType) {
                requireView().findViewById<TextView>(R.id.tvPersonal).text = user.username
            } else {
                requireView().findViewById<TextView>(R.id.tvPersonal).text = user.nickName
            }

            // The banner first gets the generic no-price text; loadVipConfig may replace it with a
            // promotion price once its request succeeds.
            updateVipDesc()
            updateRecordText()
            loadVipConfig()
        } else {
            requireView().findViewById<QMUIRadiusImageView2>(R.id.ivHead)
                .setImageResource(R.mipmap.home_head_avar);
            requireView().findViewById<TextView>(R.id.tvPersonal).text = "点我登录"
            requireView().findViewById<TextView>(R.id.tvDesc).text = "点击登录，享受更多服务"
            updateVipDesc()
            // Posted on tvPersonal, so the number prefetch runs on the main thread 500 ms after
            // the logged-out header is drawn.
            requireView().findViewById<TextView>(R.id.tvPersonal).postDelayed({
                QuickLoginHelper.getInstance().prefetchMobileNumber()
            }, 500)
        }
    }

    /**
     * 会员描述
     */
    private fun updateVipDesc(promotionPrice: String = "" ) {

        // Members see the title and description from the session. Non-members see a fixed title,
        // and the description depends on promotionPrice.
        if (UserSession.getInstance().isVip()) {
            requireView().findViewById<TextView>(R.id.tvVipDesc)
                .setText(UserSession.getInstance().getVipDesc())

            requireView().findViewById<TextView>(R.id.ivVip).text = "会员中心"
            requireView().findViewById<TextView>(R.id.tvVipTitle)
                .setText(UserSession.getInstance().getVipTitle())
        } else {
            requireView().findViewById<TextView>(R.id.ivVip).text = "开通会员"
            requireView().findViewById<TextView>(R.id.tvVipTitle).text = "开通会员,尊享专项特权"

            // This is a text comparison, so only an empty string or exactly "0" gives the generic
            // line; "30.00" gives the discount sentence with 30.00 in it.
            if (!TextUtils.isEmpty(promotionPrice) && !TextUtils.equals("0",promotionPrice) ){
                requireView().findViewById<TextView>(R.id.tvVipDesc).text = "永久会员限时活动立减"+promotionPrice+"元"
            }else{
                requireView().findViewById<TextView>(R.id.tvVipDesc).text = "限时活动开启"
            }
        }
    }

    /**
     * 会员配置
     */
    private fun loadVipConfig() {
        // Sends a request only when logged in. On code 200 it stores the config, then finds the
        // price entry to show.
        if (UserSession.getInstance().isLogin()) {
            HttpClient.postForm("api/getVipConfig")
                .add( "userId", UserSession.getInstance().getUserId() )
                .asClass(VipConfigResp::class.java)
                .to( LifeBinder.autoDisposeOnDestroy(this) )
                .subscribe({ data ->
                    if (data.code == 200) {
                        VipConfigHolder.save(data.data)
                        var item: VipGoodsModel = VipGoodsModel()
                        // The loop does not stop early, so the last entry whose productKey is "0"
                        // wins. If none matches, the freshly built VipGoodsModel is used.
                        for (productItem in data.data.vipPriceList) {
                            if( TextUtils.equals(productItem.productKey, "0") ){
                                item = productItem
                            }
                        }

                        // subPrice is formatted with two decimals, and the resulting text then
                        // goes through the empty-or-"0" check in updateVipDesc.
                        val promotionPrice: String = NumberUtils.formatTwoDecimals( item.subPrice )
                        updateVipDesc(promotionPrice)
                    }
                }, { e ->
                    e.printStackTrace()
                })
        }
    }


    /**
     * Opens the user screen when logged in; otherwise it opens login with false, while
     * openVipCenter passes true.
     */
    private fun openUserCenter(){
        if (UserSession.getInstance().isLogin()) {
            startActivity<UserActivity>()

        } else {
            LoginIndexActivity.start(context, false)
        }
    }

    private fun openVipCenter(){
        if (UserSession.getInstance().isLogin()) {
            VipCenterActivity.start(mContext)
        } else {
            LoginIndexActivity.start(context, true)
        }
    }

    /**
     * 用户点击
     */
    private fun setupUserClicks() {
        // Each of the two listeners keeps its own lastClickTime, so a tap on one area does not
        // block the other.
        val viewUserInfo = requireView().findViewById<ConstraintLayout>(R.id.viewUserInfo)
        viewUserInfo.setOnClickListener(
            object : View.OnClickListener {
                private var lastClickTime = 0L

                // ignore repeated clicks within 400 ms
                override fun onClick(view: View) {
                    val now = System.currentTimeMillis()
                    // A tap passes only if more than 400 ms have passed since the last accepted
                    // tap. Starting from 0 the first tap always passes; after taps at 1000 and
                    // 1300, the second is ignored and one at 1401 passes.
                    if (now - lastClickTime > 400L) {
                        lastClickTime = now
                        openUserCenter()
                    }
                }
            }
        )


        val viewVip = requireView().findViewById<ConstraintLayout>(R.id.viewVip)
        viewVip.setOnClickListener(
            object : View.OnClickListener {
                private var lastClickTime = 0L

                // ignore repeated clicks within 400 ms
                override fun onClick(view: View) {
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime > 400L) {
                        lastClickTime = now
                        openVipCenter()
                    }
                }
            }
        )
    }

    class ToolAdapter : AppBaseAdapter<ToolModel, BaseViewHolder>(
        R.layout.item_tool_tab1
    ) {

        protected override fun convert(holder: BaseViewHolder, item: ToolModel) {
            var iv = holder.getView<QMUIAlphaImageButton>(R.id.ivIcon);
            // Built-in tools ("100") use a local drawable; any other jumpType loads item.icon
            // through the image loader, sized to the view's current width and height and
            // center-cropped.
            if (item.jumpType == "100") {
                iv.setImageResource(item.iconRes)
            } else {
                ImageLoader.with(context).load(item.icon)
                    .override(iv.width,iv.height)
                    .centerCrop()
                    .into(iv)
            }
        }
    }

    /**
     * Items are drawable resource ids, which the click handlers in the grid setup methods compare
     * against directly.
     */
    class IconAdapter : AppBaseAdapter<Int, BaseViewHolder>(R.layout.item_tool_tab1) {

        protected override fun convert(holder: BaseViewHolder, item: Int) {
            holder.getView<QMUIAlphaImageButton>(R.id.ivIcon).setImageResource(item)
        }
    }
    class SettingAdapter(private val unreadCount: Int) : AppBaseAdapter<SettingModel, BaseViewHolder>(
        R.layout.item_tool_tab
    ) {

        protected override fun convert(holder: BaseViewHolder, item: SettingModel) {
            holder.getView<ImageView>(R.id.ivSettingIcon).setImageResource(item.iconRes);
            holder.setText(R.id.tvText, item.text);
            // An empty desc hides tvDesc with setGone, so it takes no space in the layout.
            if (item.desc.length > 0) {
                holder.setVisible(R.id.tvDesc, true);
                holder.setText(R.id.tvDesc, item.desc);
            } else {
                holder.setGone(R.id.tvDesc, true);
            }

            // The badge shows only on the customer-service entry with a count above zero: 7 shows
            // "7", 150 shows "99+".
            if (item.iconRes == R.mipmap.home_kf && unreadCount > 0) {
                holder.setVisible(R.id.tvUnreadCount, true)
                holder.setText(R.id.tvUnreadCount, (if (unreadCount > 99) "99+" else unreadCount).toString())
            } else {
                holder.setGone(R.id.tvUnreadCount, true)
            }
        }
    }

    /**
     * 工具列表
     */
    private fun setupToolGrid() {

        // Called once from initKotlinWidget, so the decoration is added without clearing; the list
        // itself comes later from updateOtherTools.
        mAdapterOtherTools = HomeFragment.ToolAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_tools).adapter = mAdapterOtherTools
        requireView().findViewById<RecyclerView>(R.id.rv_tools)
            .layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_tools)
            .addItemDecoration(GridSpaceItemDecoration(4, 12, 10))
        mAdapterOtherTools.addChildClickViewIds(R.id.ivIcon)
        //添加按钮的监听
        mAdapterOtherTools.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (ClickUtil.isFastClick()) {
                return@setOnItemChildClickListener
            }

            val item = mAdapterOtherTools.getItem(position)
            handleToolJump(item)
        }
    }

    /**
     * Sends the app id and the build's channel string. A 200 response with data is cached and
     * shown after the built-ins. An empty list, another code or an error leaves otherTools as it
     * was and shows only the built-ins.
     */
    private fun loadChannelTools() {
        HttpClient.postForm("api/appChannelDownload/getChannelDownload")
            .add("appid", "YOUR_APP_ID")
            .add("channel", getString(R.string.app_channel))
            .asClass(ToolResp::class.java)
            .to(LifeBinder.autoDisposeOnDestroy(this))
            .subscribe({ response ->
                if (response.code == 200 && !response.data.isNullOrEmpty()) {

                    otherTools = response.data
                    updateOtherTools(response.data)
                } else {
                    updateOtherTools()
                }
            }, { e ->
                updateOtherTools()
            })
    }

    /**
     * Routes by jumpType; a value outside "1", "2", "3" and "100" does nothing.
     */
    private fun handleToolJump(tool: ToolModel) {
        when (tool.jumpType) {
            "1" -> {
                // Builds a market details URI for packageName and limits the intent to
                // channelPackageName; if starting it throws, for example because no such app can
                // handle it, the catch tries downloadUrl instead.
                val uri = Uri.parse("market://details?id=" + tool.packageName);
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    intent.setPackage(tool.channelPackageName);
                    startActivity(intent);
                } catch (e: Exception) {
                    e.printStackTrace();
                    // The fallback opens downloadUrl in any app that can view it; if that fails
                    // too, the user gets toast 01.
                    try {
                        val uri = Uri.parse(tool.downloadUrl)
                        // 创建Intent
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(requireActivity(), "打开失败，请联系客服(01)", Toast.LENGTH_SHORT).show()
                        e.printStackTrace()
                    }

                }
            }

            "2" -> {
                // Requires login, then treats downloadUrl as a class name inside this app. An
                // empty value or a failed start shows toast 02.
                if (!UserSession.getInstance().isLogin()) {
                    LoginIndexActivity.start(mContext, false)
                    return
                }
                if (tool.downloadUrl.isEmpty()) {
                    Toast.makeText(requireActivity(), "打开失败，请联系客服(02)", Toast.LENGTH_SHORT).show()
                    return
                }

                val intent = Intent()
                intent.setClassName(mContext, tool.downloadUrl)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(requireActivity(), "打开失败，请联系客服(02)", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }

            "3" -> {
                // Opens downloadUrl in the in-app web page with an empty title argument; an empty
                // URL shows toast 03 instead.
                if (tool.downloadUrl.isEmpty()) {
                    Toast.makeText(requireActivity(), "打开失败，请联系客服(03)", Toast.LENGTH_SHORT).show()
                    return
                }
                WebCommonActivity.start(mContext, "", tool.downloadUrl)
            }
            "100" -> {
                // Built-in tools also require login. pageType 1 opens the common create screen
                // with the FUNC_ZI_WEI_DOU_SHU key, 2 the list screen and 3 the calendar tabs; any
                // other value does nothing.
                if (!UserSession.getInstance().isLogin()) {
                    LoginIndexActivity.start(mContext, false)
                    return
                }

                when (tool.pageType) {
                    1 -> {
                        BaZiCommonCreateActivity.start(mContext, FuncEnum.FUNC_ZI_WEI_DOU_SHU.key)

                    }

                    2 -> {
                        QiMenDunJiaListActivity.start(mContext)
                    }

                    3 -> CalendarTabActivity.open(mContext)
                }
            }
        }
    }
    override fun onFuncUnlocked() {
        // The dispatch is posted on rv_setting, so it runs on the main thread after the current
        // message. It opens the screen that matches pendingFunc, and null or any other value does
        // nothing.
        requireView().findViewById<RecyclerView>(R.id.rv_setting).post {
            when(pendingFunc){
                FuncEnum.FUNC_GAN_ZHI_RELATIONS -> {
                    SetGanZhiRelationListActivity.startIfLoggedIn(mContext)
                }

                FuncEnum.FUNC_CANG_GAN_SETING -> {
                    SetDiZhiCangGanListActivity.start(mContext)
                }
                FuncEnum.FUNC_SHEN_SHA_SETING -> {
                    SetSheShaListActivity.start(mContext)
                }
                FuncEnum.FUNC_PAI_PAN_SETTING -> {
                    SetCSBasicActivity.start(mContext)
                }
                else -> {}
            }

        }
    }
}
