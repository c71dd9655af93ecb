/*
 * Shows the user's earthly-branch hidden-stem rule settings as a list, loaded from the server for
 * the logged-in user and rule type. Tapping a row remembers its position and opens the detail
 * screen. An EventBus event carrying an edited RulesSwitchModel then replaces that row. A
 * confirmed reset clears every model locally, refreshes the list and then asks the server to reset
 * the stored settings. The adapter is shared by all these paths, so init must build it before any
 * request or event touches it.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.ListItemDecoration
import com.cynovik.wxbz.entity.RuleType
import com.cynovik.wxbz.entity.RulesSwitchListResp
import com.cynovik.wxbz.entity.RulesSwitchModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import app.bazi.core.adapter.RulesSwitchAdapter
import core.framework.base.user.UserSession as UserManager
import app.common.base.ResourceLookup.click.ClickUtil as ClickUtils
import app.common.base.ResourceLookup.click.lastClickTime
import common.rx.lifecycle.AutoDispose as LifecycleBinder
import rxhttp.wrapper.param.RxHttp as HttpClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

//地支藏干
@SuppressLint("SetTextI18n")
class SetDiZhiCangGanListActivity : AdActivity() {

    /**
     * Users who are not logged in are sent to the login screen instead, so this screen always has
     * a user id to send.
     */
    companion object Launcher {
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin) {
                context.startActivity<SetDiZhiCangGanListActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    //用户修改配置，修改了那条数据,用数组的position下标记录即可
    private var selectedPosition = 0
    /**
     * Assigned in initRecyclerView; the load callback, the reset dialog and doEvent all read it,
     * so they fail if it runs first.
     */
    private lateinit var mAdapterCangGan: RulesSwitchAdapter

    /**
     * 重置数据
     */
    private fun resetUserSettings() {
        // The list is already reset locally before this request, and the response is not
        // inspected, so a failed request leaves the screen showing defaults the server never
        // stored.
        HttpClient.postForm("api/paiPan/resetUserSeting")
            .add("userId", UserManager.getInstance().userId)
            .add("ruleType", RuleType.TYPE_DI_ZHI_CANG_GAN.value)
            .asClass(CommonNetResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this@SetDiZhiCangGanListActivity))
            .subscribe({ _ ->
                this@SetDiZhiCangGanListActivity.dismissLoading()
            }, { _ ->
                this@SetDiZhiCangGanListActivity.dismissLoading()
            })
    }

    /**
     * 加载用户数据
     */
    private fun loadUserSettings() {
        /*调用加载接口*/
        this@SetDiZhiCangGanListActivity.showPersistentLoading("正在加载")
        // The subscription is disposed when the activity is destroyed, so the callbacks cannot
        // touch a finished screen.
        HttpClient.postForm("api/paiPan/getUserSeting")
            .add("userId", UserManager.getInstance().userId)
            .add("ruleType", RuleType.TYPE_DI_ZHI_CANG_GAN.value)
            .asClass(RulesSwitchListResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this@SetDiZhiCangGanListActivity))
            .subscribe({
                // Loading is dismissed on both success and error, so the persistent indicator
                // never stays up.
                this@SetDiZhiCangGanListActivity.dismissLoading()
                // Any other code leaves the current list unchanged without telling the user.
                if (it.code == 200) {
                    val obj = it.obj
                    mAdapterCangGan.setList(obj.userSetints)
                }
            }, { _ ->
                this@SetDiZhiCangGanListActivity.dismissLoading()
            })
    }

    /**
     * 重置
     */
    private fun showResetDialog() {
        CommonTipsDialog.showDialog(
            mContext,
            "重置提醒",
            getString(R.string.text_reset_tips),
            headImage = 2131231111,
            rightText = "确认重置",
            rightTextColor = 2131100027,
            listener = object : CommonTipsDialog.TipListener {
                // Only the default behaviour runs; nothing is reset.
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    super.doLeftEvent(dialog)
                }

                override fun doRightEvent(dialog: CommonTipsDialog) {
                    // Each model resets its own fields in place, and setList with the same list
                    // then redraws every row.
                    mAdapterCangGan.data.forEach {
                        it.resetUserSettingParams()
                    }
                    mAdapterCangGan.setList(mAdapterCangGan.data)
                    // The toast appears before the server is asked, whatever the request later
                    // returns.
                    Toast.makeText(this@SetDiZhiCangGanListActivity, "重置成功", Toast.LENGTH_SHORT)
                        .show()
                    //发起重置网络请求
                    resetUserSettings()
                }
            },
            rightBackground = 2131231144
        )
    }

    private fun initRecyclerView() {
        mAdapterCangGan = RulesSwitchAdapter()
        val rvDiZhiCangGan = findViewById<RecyclerView>(R.id.rvDiZhiCangGan)
        rvDiZhiCangGan.layoutManager = LinearLayoutManager(mContext)
        rvDiZhiCangGan.addItemDecoration(
            ListItemDecoration(
                mContext
            )
        )
        rvDiZhiCangGan.adapter = mAdapterCangGan
        // Storing the position lets doEvent put the edited model back into the same row.
        mAdapterCangGan.setOnItemClickListener { _, view, position ->
            if (ClickUtils.isFastClick()) {
                return@setOnItemClickListener
            }
            val bean = mAdapterCangGan.getItem(position)
            selectedPosition = position
            SetDiZhiCangGanDetailActivity.start(mContext, bean)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Only tag 100025 with a RulesSwitchModel payload is handled; any other event is ignored.
        if (event.tag == 100025) {
            val obj = event.object1
            if (obj is RulesSwitchModel) {
                // If the list was reloaded or reset after the tap, selectedPosition may point at a
                // different row than the one that was edited.
                mAdapterCangGan.setData(selectedPosition, obj)
            }
        }

    }

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("地支藏干")
        topBar.addLeftBackImageButton().apply {
            // lastClickTime here is the back button's own: with a last click at 1000 ms, a click
            // at 1300 ms (gap 300) is ignored and one at 1500 ms (gap 500) finishes the screen.
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // ignore repeated clicks within 400 ms; checkable views always pass
                if (currentTimeMillis - lastClickTime > 400L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    finish()
                }
            }
        }
        // The adapter must exist before loadUserSettings, whose success callback calls setList on
        // it.
        initRecyclerView()
        loadUserSettings()
        val tvReset = findViewById<TextView>(R.id.tvReset)
        tvReset.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 400 ms; checkable views always pass
            if (currentTimeMillis - tvReset.lastClickTime > 400L || tvReset is Checkable) {
                tvReset.lastClickTime = currentTimeMillis
                showResetDialog()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return 2131492954
    }


}
