/*
 * Lets the user pick two saved cases, saves them as a 合盘, then opens the saved result. The
 * companion lets only logged-in users in and can pass a first case as the "key_model" extra. Each
 * tap on a case slot records that side in editingRight, then opens the case picker. The picker's
 * choice comes back through EventBus to doEvent, which fills that side. startSynastry checks both
 * sides, posts the save, and on success hands off to openSaved, which fetches one row of the list
 * to find the new 合盘's id.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.lastClickTime
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.SynastryChartDetailResp
import com.cynovik.wxbz.entity.SynastryChartListResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 新建合盘: pick two saved cases (the first may come from the chart that opened the page), then
 * the pair is analysed and saved (api/paiPan/saveUserHePan). The saved 合盘 opens in
 * [SynastryChartDetailActivity] and the lists refresh (tag 10003). A sample 合盘 can be viewed too.
 */
@SuppressLint("SetTextI18n")
class SynastryChartCreateActivity : AdActivity() {

    companion object {
        /** The case picker returns its choice under this type (EventBusBean.object2). */
        private const val SELECT_TYPE = 1

        /**
         * Same as passing a null model, so both slots start empty.
         */
        fun openSynastryChart(context: Context) {
            openSynastryChart(context, null)
        }

        /** [model]: the case shown first; null leaves both places empty. */
        fun openSynastryChart(context: Context, model: ComposingStickCaseModel?) {
            // A logged-out user is sent to login and this page is not opened at all.
            if (!UserSession.getInstance().isLogin()) {
                LoginIndexActivity.start(context)
                return
            }
            // Without a model no extra is added, and the cast in init then yields null for
            // leftCase.
            if (model == null) {
                context.startActivity<SynastryChartCreateActivity>()
            } else {
                context.startActivity<SynastryChartCreateActivity>("key_model" to model)
            }
        }
    }

    /**
     * Both must be non-null and have different ids before startSynastry sends anything.
     */
    private var leftCase: ComposingStickCaseModel? = null
    private var rightCase: ComposingStickCaseModel? = null
    /** Which place the next picked case fills: false left, true right. */
    private var editingRight = false

    override fun getLayoutResId(): Int = R.layout.activity_synastry_chart_create

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("合盘")
        topBar.addLeftBackImageButton().throttle { finish() }
        // A missing extra, or one of another type, gives null through the safe cast, leaving the
        // left slot empty.
        leftCase = intent.getSerializableExtra("key_model") as? ComposingStickCaseModel
        showCases()
        findViewById<View>(R.id.viewCase1).throttle { pickCase(false) }
        findViewById<View>(R.id.viewCase2).throttle { pickCase(true) }
        findViewById<View>(R.id.tvStartSynastry).throttle { startSynastry() }
        findViewById<View>(R.id.tvExample).throttle { SynastryChartDetailActivity.start(mContext, 0, true) }
    }

    /**
     * The side is stored before the picker opens because the result arrives later in doEvent,
     * which reads editingRight to decide which slot it replaces.
     */
    private fun pickCase(right: Boolean) {
        editingRight = right
        SelectComposingStickCaseActivity.start(mContext, SELECT_TYPE)
    }

    private fun showCases() {
        bindCase(leftCase, R.id.tvCaseName1, R.id.tvCaseInfo1)
        bindCase(rightCase, R.id.tvCaseName2, R.id.tvCaseInfo2)
    }

    /**
     * Sex 1 is shown as 女 and any other value as 男; for example caseName "A" with sex 1 becomes
     * "A（女）", with sex 0 "A（男）".
     */
    private fun bindCase(model: ComposingStickCaseModel?, nameId: Int, infoId: Int) {
        val name = findViewById<TextView>(nameId)
        val info = findViewById<TextView>(infoId)
        if (model == null) {
            name.text = "添加命主"
            info.text = "点击选择已保存的案例"
        } else {
            name.text = model.caseName + "（" + (if (model.sex == 1) "女" else "男") + "）"
            info.text = "公历：" + model.solarTimeText
        }
    }

    /**
     * Other tags, payload types or object2 values are ignored. Picking the same case for both
     * slots is accepted here and only rejected when the save starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        val model = event.object1
        if (event.tag == 10001 && model is ComposingStickCaseModel && event.object2 == SELECT_TYPE) {
            if (editingRight) rightCase = model else leftCase = model
            showCases()
        }
    }

    private fun startSynastry() {
        val left = leftCase
        val right = rightCase
        if (left == null || right == null) {
            showWarnDialog(findViewById(R.id.topBar), "请先添加合盘命主")
            return
        }
        // Cases are compared by id, so two distinct objects with the same id still count as the
        // same case.
        if (left.id == right.id) {
            showWarnDialog(findViewById(R.id.topBar), "请选择两个不同的案例")
            return
        }
        // On success the loading view stays up through openSaved, which dismisses it; every
        // failure branch here dismisses it first.
        showPersistentLoading("正在合盘")
        RxHttp.postForm("api/paiPan/saveUserHePan")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("userCaseIdLeft", left.id)
            .add("solarTimeLeft", left.solarTime)
            .add("sexLeft", left.sex)
            .add("userCaseNameLeft", left.caseName)
            .add("userCaseIdRight", right.id)
            .add("solarTimeRight", right.solarTime)
            .add("sexRight", right.sex)
            .add("userCaseNameRight", right.caseName)
            .asClass(SynastryChartDetailResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    // The refresh event is posted before the lookup, so the lists update even if
                    // openSaved then fails.
                    EventBus.getDefault().post(EventBusBean(10003))
                    openSaved()
                } else {
                    dismissLoading()
                    showWarnDialog(findViewById(R.id.topBar), "合盘失败：" + resp.msg)
                }
            }, { e ->
                dismissLoading()
                showWarnDialog(findViewById(R.id.topBar), "合盘失败：" + e.message)
            })
    }

    /** Opens the 合盘 just saved: the newest one of the user's list. */
    private fun openSaved() {
        // The save has already succeeded when this runs, so both the error path and an empty
        // result only tell the user where to find it.
        RxHttp.postForm("api/baZi/getUserHePanList")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            // As in the 合盘 lists, "pageSize" carries the page number and "limit" the row count.
            .add("pageSize", 1)
            .add("limit", 1)
            .asClass(SynastryChartListResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp ->
                dismissLoading()
                // An empty data list gives null here, which leads to the fallback message even
                // when code is 200.
                val saved = resp.data.firstOrNull()
                if (resp.code == 200 && saved != null) {
                    SynastryChartDetailActivity.start(mContext, saved.id)
                    // The page closes only when the detail page opened; in the fallback the user
                    // stays here.
                    finish()
                } else {
                    showWarnDialog(findViewById(R.id.topBar), "合盘已保存，请在合盘记录中查看")
                }
            }, {
                dismissLoading()
                showWarnDialog(findViewById(R.id.topBar), "合盘已保存，请在合盘记录中查看")
            })
    }

    /**
     * lastClickTime is a shared imported variable, so a tap anywhere that updates it also
     * throttles these views. Taps within 400 ms of the last accepted one are dropped unless the
     * view is Checkable. For example, after a tap accepted at 1000 ms, a tap at 1400 is dropped
     * (400 is not > 400) and a tap at 1450 is accepted.
     */
    private fun View.throttle(block: () -> Unit) {
        setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 400L || this is Checkable) {
                lastClickTime = now
                block()
            }
        }
    }
}
