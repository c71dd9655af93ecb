/*
 * Lists the user's rule switches of one rule type in two RecyclerViews, the TianGan list and the
 * DiZhi list. Both are filled from a single form POST that runs after the adapters are built.
 * Tapping a row records which list and position it came from, then opens a detail screen for that
 * row's model. When an EventBus event with tag 100024 carries a RulesSwitchModel, that model
 * replaces the row at the remembered position in the remembered list. The companion entry point
 * opens this screen only for a logged-in user.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.ListItemDecoration
import com.cynovik.wxbz.entity.RuleType
import com.cynovik.wxbz.entity.RulesSwitchListResp
import com.cynovik.wxbz.entity.RulesSwitchModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import app.bazi.core.adapter.RulesSwitchAdapter
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.ClickUtil
import app.common.base.ResourceLookup.click.lastClickTime
import common.rx.lifecycle.AutoDispose as LifeBinder
import kotlinx.android.synthetic.main.act_set_gan_zhi_relation_list.*
import rxhttp.wrapper.param.RxHttp as HttpClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class SetGanZhiRelationListActivity : AdActivity() {
    /**
     * Position of the last tapped row, and isTianGanSelected below says which list it belongs to;
     * doEvent reads both to choose the row to replace.
     */
    private var selectedPosition = 0
    private var isTianGanSelected = true

    lateinit var mAdapterTianGan: RulesSwitchAdapter
    lateinit var mAdapterDiZhi: RulesSwitchAdapter

    override fun getLayoutResId(): Int = R.layout.act_set_gan_zhi_relation_list

    override fun init() {
        topBar.setTitle("刑、冲、破、害、合关系")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 400 ms
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // Both adapters must be assigned here before requestRules, since its success handler calls
        // setList on the two lateinit adapters.
        initTianGanList()
        initDiZhiList()
        requestRules()
    }

    fun initTianGanList() {
        mAdapterTianGan = RulesSwitchAdapter()
        rvRelationTianGan.layoutManager = LinearLayoutManager(mContext)
        rvRelationTianGan.addItemDecoration(ListItemDecoration(mContext))
        rvRelationTianGan.adapter = mAdapterTianGan
        // Selection state is written before the detail screen opens, so a later update event knows
        // which row to replace.
        mAdapterTianGan.setOnItemClickListener { _, _, position ->
            val bean = mAdapterTianGan.getItem(position)
            selectedPosition = position
            isTianGanSelected = true
            SetGanZhiRelationDetailActivity.start(mContext, bean)
        }
    }

    fun initDiZhiList() {
        mAdapterDiZhi = RulesSwitchAdapter()
        rvRelationDiZhi.layoutManager = LinearLayoutManager(mContext)
        rvRelationDiZhi.addItemDecoration(ListItemDecoration(mContext))
        rvRelationDiZhi.adapter = mAdapterDiZhi
        mAdapterDiZhi.setOnItemClickListener { _, _, position ->
            if (ClickUtil.isFastClick()) return@setOnItemClickListener
            val bean = mAdapterDiZhi.getItem(position)
            selectedPosition = position
            isTianGanSelected = false
            SetGanZhiRelationDetailActivity.start(mContext, bean)
        }
    }

    fun requestRules() {
        showPersistentLoading("正在加载")
        HttpClient.postForm("api/paiPan/getUserSeting")
            .add("userId", UserSession.getInstance().userId)
            .add("ruleType", RuleType.TYPE_GAN_ZHI_RELATION.value)
            .asClass(RulesSwitchListResp::class.java)
            .`as`(LifeBinder.autoDisposeOnDestroy(this))
            .subscribe({ resp ->
                dismissLoading()
                // Any code other than 200 leaves both lists unchanged; the loading indicator is
                // dismissed on every response and on error.
                if (resp.code == 200) {
                    val obj = resp.obj
                    mAdapterTianGan.setList(obj.tianGanList)
                    mAdapterDiZhi.setList(obj.diZhiList)
                }
            }, {
                dismissLoading()
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Events with other tags, or with a payload that is not a RulesSwitchModel, are ignored.
        if (event.tag == 100024) {
            val any = event.getObject1()
            if (any is RulesSwitchModel) {
                if (isTianGanSelected) {
                    mAdapterTianGan.setData(selectedPosition, any)
                } else {
                    mAdapterDiZhi.setData(selectedPosition, any)
                }
            }
        }
    }

    companion object {
        /**
         * A user who is not logged in is sent to LoginIndexActivity with false instead, so callers
         * need no login check of their own.
         */
        fun startIfLoggedIn(context: Context) {
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<SetGanZhiRelationListActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
