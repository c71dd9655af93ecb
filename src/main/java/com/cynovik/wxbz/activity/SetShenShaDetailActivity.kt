/*
 * Shows and edits the per-item settings of one rule. init reads a RulesSwitchModel from the
 * intent, builds the list adapter, loads the items from the server and wires up the reset and
 * switch controls. Tapping a row opens one of several editor screens for that item and stores its
 * index in selectedPosition. Edited items come back as EventBus events that replace the row at
 * that index. Switch and reset changes update rulesSwitchModel in place, post it with tag 100024,
 * and then send the matching update or reset request.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.RuleType
import com.cynovik.wxbz.entity.RulesSwitchModel
import com.cynovik.wxbz.entity.RulesSwitchShenShaModel
import com.cynovik.wxbz.entity.RulesSwitchShenShaResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_shen_sha_settings_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife
import com.base.core.adapter.ShenShaAdapter
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.ClickUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * 神煞设置页面
 *
 */
@SuppressLint("SetTextI18n")
class SetShenShaDetailActivity : AdActivity() {
    /**
     * Set from the intent in init and replaced by the loaded baZiSeting; its setingId and id go
     * into every request, and an empty string is sent while it is null.
     */
    private var rulesSwitchModel: RulesSwitchModel? = null
    /**
     * Index of the last tapped row; events 100026 to 100028 write into this row, so it must still
     * point at the item whose editor was opened.
     */
    private var selectedPosition = 0
    private lateinit var mAdapterGanZhiSet: ShenShaAdapter
    /**
     * Receives edited items on the main thread; any tag other than the three listed is ignored,
     * and for 100026 a payload of another type is ignored too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            100026 -> {
                if (event.object1 is RulesSwitchShenShaModel) {
                    val rulesSwitchShenShaModel =
                        event.object1 as RulesSwitchShenShaModel
                    // Only tag 100026 blanks userToPosition and userSiZhuIndex before the row is
                    // replaced; 100027 and 100028 pass the item through unchanged.
                    rulesSwitchShenShaModel.userToPosition = ""
                    rulesSwitchShenShaModel.userSiZhuIndex = ""
                    mAdapterGanZhiSet.setData(selectedPosition, rulesSwitchShenShaModel)
                }
            }
            100027, 100028 -> {
                mAdapterGanZhiSet.setData(
                    selectedPosition,
                    event.object1 as RulesSwitchShenShaModel
                )
            }
        }
    }

    override fun init() {
        topBar.setTitle("神煞设置")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 400 ms passed since the last accepted one, e.g.
            // clicks at 1000 ms and 1300 ms close the page once; a Checkable view skips the time
            // check.
            if (currentTimeMillis - backButton.getLastClickTime() > 400L || backButton is Checkable) {
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        // Without a RulesSwitchModel extra the page shows a toast and closes, returning before the
        // adapter is created, so nothing else in init runs.
        if (intent?.getSerializableExtra("key_model") !is RulesSwitchModel) {
            Toast.makeText(this, "未获取到神煞设置数据", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        rulesSwitchModel = intent.getSerializableExtra("key_model") as RulesSwitchModel
        // The switch shows as selected only when userRuleSwitch equals 1; any other value shows it
        // off.
        ivSwitchCheck.isSelected = rulesSwitchModel?.userRuleSwitch == 1
        topBar.setTitle(rulesSwitchModel?.ruleName ?: "神煞设置")
        // The adapter must exist before loadSettings, because onSettingLoaded and the event
        // handler both call into mAdapterGanZhiSet.
        initAdapter()
        loadSettings()
        bindClickListeners()
    }

    private fun initAdapter() {
        mAdapterGanZhiSet = ShenShaAdapter()
        rvShenShaSet.layoutManager = LinearLayoutManager(mContext)
        rvShenShaSet.adapter = mAdapterGanZhiSet
        // Only these three child views report clicks, and each opens a different editor.
        mAdapterGanZhiSet.addChildClickViewIds(R.id.ivLocation, R.id.ivType, R.id.ivGanZhi)
        mAdapterGanZhiSet.setOnItemChildClickListener { _, view, position ->
            if (ClickUtil.isFastClick()) return@setOnItemChildClickListener
            selectedPosition = position
            val rulesSwitchShenShaModel =
                mAdapterGanZhiSet.getItem(selectedPosition) as RulesSwitchShenShaModel
            // Items with isCanChange equal to 0 are locked: a toast is shown and no editor opens,
            // though selectedPosition has already moved to this row.
            if (rulesSwitchShenShaModel.isCanChange == 0) {
                Toast.makeText(this, "特殊条件，暂不支持修改", Toast.LENGTH_SHORT).show()
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.ivType -> SetShenShaTypeActivity.start(
                    mContext,
                    rulesSwitchShenShaModel
                )
                R.id.ivLocation -> SetShenShaLocationActivity.start(
                    mContext,
                    rulesSwitchShenShaModel
                )
                R.id.ivGanZhi -> {
                    // isGanZhiYiZhu chooses which of the two list editors receives the item.
                    if (rulesSwitchShenShaModel.isGanZhiYiZhu) {
                        SetSheShaGanZhi2ListActivity.start(
                            mContext,
                            rulesSwitchShenShaModel
                        )
                    } else {
                        SetSheShaGanZhi1ListActivity.start(
                            mContext,
                            rulesSwitchShenShaModel
                        )
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun loadSettings() {
        // The loading indicator is dismissed in onSettingLoaded and in the error callback alike.
        showPersistentLoading("正在加载")
        // Sends userId and the model's setingId, or an empty string when it is null, to the load
        // endpoint; a response goes to onSettingLoaded, and an error only dismisses the loading
        // indicator.
        RxHttp.fwXqhğfwXqhŽğ("api/paiPan/getUserSetingShenSha")
            .JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
            .JhNDFĦJhNDFξĦ("setingId", if (rulesSwitchModel != null) rulesSwitchModel!!.setingId else "")
            .jQGEMXąjQGEMXதą(RulesSwitchShenShaResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe({ resp -> onSettingLoaded(resp) }, { dismissLoading() })
    }

    private fun bindClickListeners() {
        tvReset.setOnClickListener {
            // Ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvReset.getLastClickTime() > 400L || tvReset is Checkable) {
                tvReset.setLastClickTime(currentTimeMillis)
                showResetTips()
            }
        }
        ivSwitchCheck.setOnClickListener {
            // Ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivSwitchCheck.getLastClickTime() > 400L || ivSwitchCheck is Checkable) {
                ivSwitchCheck.setLastClickTime(currentTimeMillis)
                ivSwitchCheck.isSelected = !ivSwitchCheck.isSelected
                // Turning the switch on takes effect at once with no confirmation: the model gets
                // 1, is posted with tag 100024, and the value is sent to the server.
                if (ivSwitchCheck.isSelected) {
                    if (rulesSwitchModel != null) rulesSwitchModel!!.userRuleSwitch = 1
                    EventBus.getDefault().post(
                        EventBusBean(
                            100024,
                            rulesSwitchModel
                        )
                    )
                    // ruleValue is userRuleSwitch as text, e.g. 1 becomes "1"; it stays empty when
                    // the model is null.
                    var ruleValue = ""
                    if (rulesSwitchModel != null) ruleValue = rulesSwitchModel!!.userRuleSwitch
                        .toString() + ""
                    updateUserSetting(ruleValue)
                } else {
                    // Turning the switch off needs confirmation, and the view already shows it off
                    // while the dialog is open.
                    CommonTipsDialog.showDialog(
                        mContext, "修改提醒", getString(R.string.text_shen_sha_modify_tips),
                        iconRes = R.drawable.icon_tips_error,
                        rightText = "确认修改",
                        rightTextColor = R.color.colorAccent,
                        listener = object : CommonTipsDialog.TipListener {
                            override fun doLeftEvent(dialog: CommonTipsDialog) {
                                // Cancelling puts the switch back on; the model and the server are
                                // left untouched.
                                ivSwitchCheck.isSelected = true
                            }

                            override fun doRightEvent(dialog: CommonTipsDialog) {
                                // Confirming stores 0, posts the model with tag 100024 and sends
                                // "0" to the server.
                                if (rulesSwitchModel != null) rulesSwitchModel!!.userRuleSwitch = 0
                                EventBus.getDefault().post(
                                    EventBusBean(
                                        100024,
                                        rulesSwitchModel
                                    )
                                )
                                var ruleValue = ""
                                if (rulesSwitchModel != null) ruleValue =
                                    rulesSwitchModel!!.userRuleSwitch.toString() + ""
                                updateUserSetting(ruleValue)
                            }
                        },
                        closeIconRes = R.drawable.btn_cancel_dialog
                    )
                }
            }
        }
    }

    /**
     * Sends userId, the shen sha rule type and setingId to the reset endpoint; the local reset has
     * already happened by the time this runs.
     */
    private fun resetUserSetting() {
        RxHttp.fwXqhğfwXqhŽğ("api/paiPan/resetUserSeting")
            .JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
            .JhNDFĦJhNDFξĦ("ruleType", RuleType.TYPE_SHEN_SHA_SETTING.value)
            .JhNDFĦJhNDFξĦ(
                "setingId", if (rulesSwitchModel != null)
                    rulesSwitchModel!!.setingId else ""
            ).jQGEMXąjQGEMXதą(
                CommonNetResp::class.java
            )
            .`IXCeWĕIXCeWֺĕ`(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe({ resp -> onResetResponse(resp) }, { dismissLoading() })
    }

    /**
     * userSetingId is taken from the model's id, not its setingId; ruleValue carries the switch
     * value as text.
     */
    private fun updateUserSetting(ruleValue: String) {
        RxHttp.fwXqhğfwXqhŽğ("api/paiPan/updateUserSeting")
            .JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
            .JhNDFĦJhNDFξĦ("userSetingId", if (rulesSwitchModel != null) rulesSwitchModel!!.id else "")
            .JhNDFĦJhNDFξĦ("ruleType", RuleType.TYPE_SHEN_SHA_SETTING.value)
            .JhNDFĦJhNDFξĦ("ruleValue", ruleValue)
            .jQGEMXąjQGEMXதą(CommonNetResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe({ resp -> onUpdateResponse(resp) }, { dismissLoading() })
    }

    /**
     * The response body is not inspected; any result only dismisses the loading indicator.
     */
    private fun onUpdateResponse(resp: CommonNetResp) {
        dismissLoading()
    }

    private fun onResetResponse(resp: CommonNetResp?) {
        dismissLoading()
    }

    private fun onSettingLoaded(resp: RulesSwitchShenShaResp) {
        dismissLoading()
        // Only code 200 applies the data; with any other code the current list and model stay as
        // they were.
        if (resp.code == 200) {
            val bean = resp.obj
            // Replacing the model means later update and reset requests use the server's setingId
            // and id rather than the ones from the intent.
            rulesSwitchModel = bean.baZiSeting
            mAdapterGanZhiSet.setList(bean.setingShenShaList)
            tvShenShaName.text = bean.baZiSeting.ruleName
        }
    }

    private fun showResetTips() {
        CommonTipsDialog.showDialog(
            mContext,
            "重置提醒",
            getString(R.string.text_reset_tips),
            iconRes = R.drawable.icon_tips_error,
            rightText = "确认重置",
            rightTextColor = R.color.colorAccent,
            listener = object : CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    // The reset is applied locally first. The model and every list item are reset
                    // and the list redrawn, and the success toast appears before the server has
                    // replied.
                    if (rulesSwitchModel != null) rulesSwitchModel!!.resetUserSettingParams()
                    // The switch follows whatever userRuleSwitch the reset left, showing on only
                    // for 1.
                    ivSwitchCheck.isSelected =
                        (rulesSwitchModel != null && rulesSwitchModel!!.userRuleSwitch == 1)

                    for (shenShaModel in mAdapterGanZhiSet.data) {
                        shenShaModel.resetUserSettingParams()
                    }
                    // Passing the adapter its own data to setList redraws the rows with the reset
                    // values.
                    mAdapterGanZhiSet.setList(mAdapterGanZhiSet.data)
                    Toast.makeText(this@SetShenShaDetailActivity, "重置成功", Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post(
                        EventBusBean(
                            100024,
                            rulesSwitchModel
                        )
                    )
                    // The reset request goes out last, after the model has been posted with tag
                    // 100024.
                    resetUserSetting()
                }
            },
            closeIconRes = R.drawable.btn_cancel_dialog
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_shen_sha_settings_detail
    }

    companion object {
        fun start(context: Context, rulesSwitchModel: RulesSwitchModel) {
            // A logged-out user is sent to the login screen instead, and this method does not open
            // the settings page afterwards.
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<SetShenShaDetailActivity>(
                    "key_model" to rulesSwitchModel
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
