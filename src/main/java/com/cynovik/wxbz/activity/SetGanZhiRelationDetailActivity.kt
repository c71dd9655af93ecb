/*
 * Shows and edits one rule's settings: an on/off switch, a near/far computation choice, and a list
 * of child toggles loaded from the server. The launcher checks login first, then passes the model
 * as a serializable extra. init reads the extra, fills the top bar, switch and radio from it,
 * builds the list, requests the child settings and only then attaches listeners. Each user change
 * updates the shared rulesSwitchModel, posts it on EventBus with code 100024 and sends an update
 * form request. Turning the switch off and resetting both ask for confirmation in a dialog first.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.RuleType
import com.cynovik.wxbz.entity.RulesSwitchModel
import com.cynovik.wxbz.entity.RulesSwitchSetChildModel
import com.cynovik.wxbz.entity.RulesSwitchSetModel
import com.cynovik.wxbz.entity.RulesSwitchSetResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.app.common.adapter.RulesSwitchSetAdapter
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class SetGanZhiRelationDetailActivity : AdActivity() {
    companion object {
        /**
         * Users who are not logged in go to the login screen instead. Otherwise the model travels
         * under "key_model", the same key init reads back.
         */
        fun start(context: Context, rulesSwitchModel: RulesSwitchModel) {

            if (!UserSession.getInstance().isLogin) {
                LoginIndexActivity.start(context, false)
                return
            }

            context.startActivity<SetGanZhiRelationDetailActivity>("key_model" to rulesSwitchModel)

        }
    }


    /**
     * All handlers read and mutate this one instance and post it on EventBus. If init cannot read
     * it from the intent, the screen finishes, so later handlers only meet null through the safe
     * calls.
     */
    var rulesSwitchModel: RulesSwitchModel? = null
    /**
     * Assigned in setupRecyclerView. init calls that before loadSettings and setupListeners, so
     * the load callback and the reset dialog always find it initialised.
     */
    private lateinit var mAdapterGanZhiSet: RulesSwitchSetAdapter

    override fun getLayoutResId(): Int = 2131492955

    override fun init() {

        // 设置标题
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("干支设置")
        // 返回按钮，400ms内的重复点击忽略
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click is accepted only if more than 400 ms have passed since the last accepted
            // click stored on the view. For example, clicks at 1000 ms and 1300 ms differ by 300,
            // so the second is ignored. The Checkable test lets checkable views through every
            // time.
            if (currentTimeMillis - backButton.getLastClickTime() > 400L || backButton is Checkable) {
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }

        // 获取传递的参数
        rulesSwitchModel = this.intent?.getSerializableExtra("key_model") as? RulesSwitchModel

        // Returning here skips list setup, loading and listeners, so nothing below runs without a
        // model.
        if (rulesSwitchModel == null) {
            Toast.makeText(this, "未获取到干支设置数据", Toast.LENGTH_SHORT).show()
            finish()
            return
        } else {
            // The title falls back when ruleName is null. The switch and rbNear are then selected
            // only for a value of exactly 1. Both are set before setupListeners runs, so restoring
            // them here triggers no save request.
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(rulesSwitchModel?.ruleName ?: "干支设置")

            // 更新按钮选中状态
            findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = rulesSwitchModel?.userRuleSwitch == 1

            // 更新单选按钮选中状态
            findViewById<RadioButton>(R.id.rbNear).isChecked = rulesSwitchModel?.userRuleComputeWay == 1
        }

        // 初始化RecyclerView
        setupRecyclerView()

        // 加载设置列表数据
        loadSettings()

        // 绑定事件
        setupListeners()

    }

    /**
     * A child click passes the tapped child model to updateChildSetting. That sends whatever
     * switch value the child holds at that moment.
     */
    private fun setupRecyclerView() {
        // 初始化RV
        mAdapterGanZhiSet = RulesSwitchSetAdapter()
        findViewById<RecyclerView>(R.id.rvGanZhiSet).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvGanZhiSet).adapter = mAdapterGanZhiSet
        mAdapterGanZhiSet.setOnChildClickListener(
            object :
                RulesSwitchSetAdapter.OnChildClickListener {
                override fun onChildClick(
                    parentPos: Int,
                    childPos: Int,
                    parentData: RulesSwitchSetModel
                ) {
                    // childPos indexes the parent's dataList directly, so it must lie within that
                    // list's bounds.
                    updateChildSetting(parentData.dataList[childPos])
                }

            })
    }

    private fun setupListeners() {
        // 重置按钮点击事件，400ms内的重复点击忽略
        val resetView = findViewById<TextView>(R.id.tvReset)
        resetView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - resetView.getLastClickTime() > 400L || resetView is Checkable) {
                resetView.setLastClickTime(currentTimeMillis)
                showResetDialog()
            }
        }

        // 方位单选按钮事件
        findViewById<RadioGroup>(R.id.rgLocation).setOnCheckedChangeListener { group, checkedId ->
            onComputeWayChanged(group, checkedId)

        }

        // 状态按钮点击事件，400ms内的重复点击忽略
        val switchView = findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck)
        switchView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - switchView.getLastClickTime() > 400L || switchView is Checkable) {
                switchView.setLastClickTime(currentTimeMillis)
                // The view is flipped before the branch. Turning on saves at once. Turning off
                // only opens the dialog, and the model keeps 1 until the user confirms.
                switchView.isSelected = !switchView.isSelected
                if (switchView.isSelected) {
                    rulesSwitchModel?.userRuleSwitch = 1
                    // The event is posted before the request, whatever the server later answers.
                    // The value is sent as the string "1".
                    EventBus.getDefault().post(EventBusBean(100024, rulesSwitchModel))
                    saveUserSetting(
                        RuleType.TYPE_GAN_ZHI_RELATION.value,
                        rulesSwitchModel?.userRuleSwitch?.toString() ?: ""
                    )
                } else {
                    showSwitchTipsDialog()
                }
            }
        }
    }

    /**
     * Sends userId and the model's setingId, or an empty string if it is absent. A reply goes to
     * onLoadSettingsResponse. RxLife.toMain delivers results on the main thread and ties the
     * subscription to this screen's lifecycle.
     */
    private fun loadSettings() {
        // 显示加载对话框
        showPersistentLoading("正在加载")
        val request = RxHttp.postForm("api/paiPan/getUserSetingChild")
        request.add("userId", UserSession.getInstance().getUserId());
        request.add("setingId", rulesSwitchModel?.setingId ?: "")
        request.asClass(
            RulesSwitchSetResp::class.java
        )
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                this@SetGanZhiRelationDetailActivity.onLoadSettingsResponse(
                    result
                )
            }, {
                // On error the loader is closed and the list stays as it was.
                dismissLoading()
            })

    }


    /**
     * On confirm, the model and every child are reset locally, the views refreshed, the event
     * posted and success shown. The reset request is sent only after all of that, and its result
     * does not change the local state.
     */
    private fun showResetDialog() {
        val message = getString(R.string.text_reset_tips)
        CommonTipsDialog.showDialog(
            mContext,
            "重置提醒", message,
            iconRes = 2131231111, rightText = "确认重置", rightTextColor = 2131100027,
            tipListener = object : CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    rulesSwitchModel?.resetUserSettingParams()
                    // If this newly checks rbNear, the RadioGroup listener also runs, so the
                    // computation way is posted and saved again.
                    findViewById<RadioButton>(R.id.rbNear).isChecked = rulesSwitchModel?.userRuleComputeWay == 1
                    // Setting isSelected directly does not fire the click listener, so no switch
                    // save is sent here.
                    findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = rulesSwitchModel?.userRuleSwitch == 1
                    for (model in mAdapterGanZhiSet.data) {
                        for (simpleModel in model.dataList) {
                            simpleModel.resetUserSettingParams()
                        }
                    }

                    // The children were edited in place, so the adapter's own list is handed back
                    // to it to redraw.
                    mAdapterGanZhiSet.setList(mAdapterGanZhiSet.data)
                    EventBus.getDefault().post(EventBusBean(100024, rulesSwitchModel))
                    Toast.makeText(
                        this@SetGanZhiRelationDetailActivity,
                        "重置成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    requestResetSetting()

                }
            },
            rightBgRes = 2131231144
        )
    }


    private fun requestResetSetting() {
        // Reset is scoped by ruleType TYPE_GAN_ZHI_RELATION together with the model's setingId.
        val request = RxHttp.postForm("api/paiPan/resetUserSeting")
        request.add("userId", UserSession.getInstance().getUserId());
        request.add("ruleType", RuleType.TYPE_GAN_ZHI_RELATION.value)
        request.add("setingId", rulesSwitchModel?.setingId ?: "")
        request.asClass(
            CommonNetResp::class.java
        )
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                this@SetGanZhiRelationDetailActivity.onResetResponse(
                    result
                )
            }, {
                dismissLoading()
            })

    }

    /**
     * The reply's content is not read. The call only closes the loader.
     */
    private fun onResetResponse(resp: CommonNetResp?) {
        dismissLoading()

    }
    private fun onLoadSettingsResponse(resp: RulesSwitchSetResp?) {
        dismissLoading()
        // Only code 200 replaces the list. A null reply or any other code leaves the list
        // unchanged, which on first load means it stays empty.
        if (resp?.code == 200) {
            mAdapterGanZhiSet.setList(resp.obj.setingChildList)

        }

    }


    private fun onComputeWayChanged(group: RadioGroup?, checkedId: Int) {
        // An id other than rbNear or rbFar leaves the value unchanged, but the current value is
        // still posted and saved below.
        when (checkedId) {
            R.id.rbNear -> {
                // 只显示邻近的
                rulesSwitchModel?.userRuleComputeWay = 1
            }

            R.id.rbFar -> {
                // 按五行距离
                rulesSwitchModel?.userRuleComputeWay = 2
            }
        }
        EventBus.getDefault().post(EventBusBean(100024, rulesSwitchModel))
        // The position choice is saved under its own ruleType, TYPE_GAN_ZHI_RELATION_POSITION, as
        // "1" or "2".
        saveUserSetting(
            RuleType.TYPE_GAN_ZHI_RELATION_POSITION.value,
            rulesSwitchModel?.userRuleComputeWay?.toString() ?: ""
        )

    }

    /**
     * Every rule-level save reuses the model's id as userSetingId, or an empty string when absent.
     * Callers pass an empty ruleValue when the model value is null.
     */
    private fun saveUserSetting(ruleType: String, ruleValue: String) {
        val request = RxHttp.postForm("api/paiPan/updateUserSeting")
        request.add("userId", UserSession.getInstance().getUserId());
        request.add("userSetingId", rulesSwitchModel?.id ?: "")
        request.add("ruleType", ruleType)
        request.add("ruleValue", ruleValue)
        request.asClass(
            CommonNetResp::class.java
        )
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                this@SetGanZhiRelationDetailActivity.onUpdateResponse(
                    result
                )
            }, {
                dismissLoading()
            })
    }

    private fun onUpdateResponse(resp: CommonNetResp?) {
        dismissLoading()

    }

    /**
     * The click handler has already shown the switch as off when this opens.
     */
    private fun showSwitchTipsDialog() {
        val message = getString(R.string.text_gan_zhi_relation_tips)
        CommonTipsDialog.showDialog(
            mContext,
            "修改提醒", message,
            iconRes = 2131231111, rightText = "确认修改", rightTextColor = 2131100027,
            tipListener = object : CommonTipsDialog.TipListener {
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    // Cancelling restores the selected look. The model was never changed, so
                    // nothing is posted or saved.
                    findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = true
                }

                override fun doRightEvent(dialog: CommonTipsDialog) {
                    // Only confirming writes 0 to the model, posts it and saves "0".
                    rulesSwitchModel?.userRuleSwitch = 0
                    EventBus.getDefault().post(EventBusBean(100024, rulesSwitchModel))
                    saveUserSetting(
                        RuleType.TYPE_GAN_ZHI_RELATION.value,
                        rulesSwitchModel?.userRuleSwitch?.toString() ?: ""
                    )
                }
            },
            rightBgRes = 2131231144
        )

    }

    /**
     * The argument is the tapped child, identified by its own id. Its userSetingSwitch is sent as
     * is.
     */
    private fun updateChildSetting(parentData: RulesSwitchSetChildModel) {
        val request = RxHttp.postForm("api/paiPan/updateUserSetingChild")
        request.add("userId", UserSession.getInstance().getUserId());
        request.add("setingChildId", parentData.id)
        request.add("setingSwitch", parentData.userSetingSwitch)
        request.asClass(
            CommonNetResp::class.java
        )
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                this@SetGanZhiRelationDetailActivity.onChildUpdateResponse(
                    result
                )
            }, {
                dismissLoading()
            })

    }

    /**
     * As with the other update replies, only the loader is closed.
     */
    private fun onChildUpdateResponse(resp: CommonNetResp?) {
        dismissLoading()
    }


}
