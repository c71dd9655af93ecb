/*
 * Shows the user's switch settings for one rule type, loaded from the server, and keeps a row
 * current after it is edited elsewhere. init sets up the top bar, builds the list and then
 * requests the data. Tapping a row stores its position and opens the detail screen for that item.
 * A main-thread EventBus event carrying a RulesSwitchModel then replaces the row at the stored
 * position, so the click and the event share selectedPosition.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.ListItemDecoration
import com.cynovik.wxbz.entity.RuleType
import com.cynovik.wxbz.entity.RulesSwitchListResp
import com.cynovik.wxbz.entity.RulesSwitchModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp as HttpClient
import common.rx.lifecycle.AutoDispose as LifecycleBinder
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.common.base.ResourceLookup.click.ClickUtil
import app.bazi.core.adapter.RulesSwitchAdapter

@SuppressLint("SetTextI18n")
class SetSheShaListActivity : AdActivity() {
    companion object {
        /**
         * Opens this screen only for a logged-in user; otherwise it opens the login screen with
         * false as its flag.
         */
        fun start(context: Context) {
            if (UserSession.getInstance().isLogin) {
                context.startActivity(Intent(context, SetSheShaListActivity::class.java))
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    private lateinit var mAdapterShenSha: RulesSwitchAdapter
    /**
     * Row that doEvent overwrites; it starts at 0, so an event that arrives before any tap
     * replaces the first row.
     */
    private var selectedPosition = 0

    override fun getLayoutResId(): Int = 2131492960

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("神煞设置")
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        // Ignores repeated taps within 400 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the delay. For example, a tap at 1000 ms and another at 1300 ms
            // differ by 300, which is not over 400, so the second tap does nothing.
            if (currentTimeMillis - getLastClickTime(backButton) > 400L || backButton is Checkable) {
                setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        setupRecyclerView()
        loadData()
    }

    private fun setupRecyclerView() {
        mAdapterShenSha = RulesSwitchAdapter()
        findViewById<RecyclerView>(R.id.rvShenSha).run {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(ListItemDecoration(mContext))
            adapter = mAdapterShenSha
        }
        mAdapterShenSha.setOnItemClickListener { _, view, position ->
            if (ClickUtil.isFastClick()) return@setOnItemClickListener
            val item = mAdapterShenSha.getItem(position)
            selectedPosition = position
            SetShenShaDetailActivity.start(mContext, item)
        }
    }

    private fun loadData() {
        showPersistentLoading("正在加载")
        // The form carries the user id and rule type, and autoDisposeOnDestroy ends the
        // subscription when the activity is destroyed.
        val request = HttpClient.postForm("api/paiPan/getUserSeting")
        request.add("userId", UserSession.getInstance().userId)
        request.add("ruleType", RuleType.TYPE_SHEN_SHA_SETTING.value)
        request.asClass(RulesSwitchListResp::class.java)
            .`as`(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe({ resp -> onSettingsLoaded(resp) }, { dismissLoading() })
    }

    private fun onSettingsLoaded(resp: RulesSwitchListResp) {
        dismissLoading()
        // Any other code leaves the list unchanged and shows nothing.
        if (resp.code == 200) {
            mAdapterShenSha.setList(resp.obj.userSetints)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Events with another tag or payload type are ignored.
        if (event.tag == 100024) {
            val obj = event.object1
            if (obj is RulesSwitchModel) {
                mAdapterShenSha.setData(selectedPosition, obj)
            }
        }
    }
}
