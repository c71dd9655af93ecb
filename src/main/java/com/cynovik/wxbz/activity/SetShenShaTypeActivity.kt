/*
 * Lets a logged-in user pick one of thirteen comparison rule types for a shen sha setting and
 * saves the choice to the server. The start helper opens the screen with a
 * RulesSwitchShenShaModel, and init reads it back, checks the radio button whose label matches
 * BaziHelper.compareModes for the model's userRuleType, and wires the buttons. Each radio click
 * writes the matching map key into the shared model, while the userRuleType field keeps the value
 * from entry so the 完成 button can tell whether anything changed. A changed choice goes through a
 * confirm dialog to submitRuleType, which posts the new value and, on code 200, stores the
 * returned list in the model, posts it as EventBusBean 100026 and closes.
 */
package com.cynovik.wxbz.activity

import H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.jQGEMXu105jQGEMXuba4u105_2
import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.widget.Checkable
import android.widget.RadioButton
import android.widget.Toast
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.qmuiteam.qmui.widget.ctsNpėctsNpྊė
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.entity.RulesSwitchShenShaModel
import com.cynovik.wxbz.entity.UpdateShenShaTypResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_set_shen_sha_type.*
import org.jetbrains.anko.startActivity
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2

@SuppressLint("SetTextI18n")
class SetShenShaTypeActivity : AdActivity() {

    // ✅ 当前选中的 RadioButton（单选）
    private var selectedButton: RadioButton? = null
    private var model: RulesSwitchShenShaModel? = null

    // 进入页面时的规则类型，默认 2（来自模型 userRuleType）
    private var userRuleType: Int = 2

    companion object {
        /**
         * Users who are not logged in go to LoginIndexActivity instead; the model travels as the
         * key_model extra, which init reads back as a Serializable.
         */
        fun start(context: Context, model: RulesSwitchShenShaModel) {
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<SetShenShaTypeActivity>("key_model" to model)
            } else {
                LoginIndexActivity.start(context, false)
            }
        }

    }

    override fun init() {
        // ====== 顶部栏 ======
        topBar.H9SjYĘH9SjYǪĘ("条件种类")
        topBar.addLeftBackImageButton().apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 400ms 内的重复点击忽略（可勾选控件除外）
                if (currentTimeMillis - getLastClickTime(this) > 400L || this is Checkable) {
                    setLastClickTime(this, currentTimeMillis)
                    finish()
                }
            }
        }

        topBar.ctsNpėctsNpྊė("完成", R.id.topBarTitle).apply {
            setTextColor(Color.WHITE)
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 400ms 内的重复点击忽略（可勾选控件除外）
                if (currentTimeMillis - getLastClickTime(this) > 400L || this is Checkable) {
                    setLastClickTime(this, currentTimeMillis)
                    // 如果与当前已选一致，直接关闭，不发请求
                    if (userRuleType == model?.userRuleType) {
                        finish()
                    } else {
                        // 弹出提示
                        showModifyTipDialog()
                    }
                }
            }
        }

        // ====== 取出模型 ======
        val modelObj = intent?.getSerializableExtra("key_model")
        // A missing or wrong-typed extra ends the screen before model is set, so no button is
        // preselected or bound.
        if (modelObj !is RulesSwitchShenShaModel) {
            Toast.makeText(this, "未获取到神煞类型数据", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        model = modelObj
        // The 2 is used only when the right-hand lookup yields null.
        userRuleType = model?.userRuleType ?: 2
        // ====== 设置选中项 ======
        selectCurrentRuleButton()
        // ====== 绑定 RadioButton 点击 ======
        bindRadioButtons()
    }

    private fun showModifyTipDialog() {
        CommonTipsDialog.showDialog(
            context = mContext,
            title = "修改提醒",
            tips = "修改设置对应的其他设置将失效，请确认是否修改！",
            rightRes = 2131231111,
            rightText = "确认修改",
            rightTextColorRes = 2131100027,
            listener = object : CommonTipsDialog.TipListener {
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    super.doLeftEvent(dialog)
                }

                override fun doRightEvent(dialog: CommonTipsDialog) {
                    // Sends model.userRuleType, which the radio clicks have already set to the new
                    // key; the left button keeps only the dialog's default handling.
                    submitRuleType(model?.userRuleType.toString())
                }

            },
            leftRes = 2131231144
        )
    }

    /**
     * ✅ 根据模型中的 userRuleType 自动选中对应的 RadioButton
     */
    private fun selectCurrentRuleButton() {
        val ruleMap = BaziHelper.compareModes // Map<Int, String>
        // If compareModes has no entry for the type, nothing is checked and selectedButton stays
        // null.
        val targetText = ruleMap[model?.userRuleType] ?: return// 当前规则对应的文字
        // 遍历所有 RadioButton，找到匹配的并选中
        val target = getRadioButtons().find { it.text == targetText }

        if (target != null) {
            target.isChecked = true
            selectedButton = target
        } else {
            Log.d("testXX", "未找到匹配的RadioButton")
        }
    }

    /**
     * ✅ 获取所有 RadioButton（方便循环处理）
     */
    private fun getRadioButtons(): List<RadioButton> {
        // The list order decides which button find returns first if two buttons share a label.
        return listOf(
            rbGanDuiGan,
            rbGanDuiZhi,
            rbGanDuiGanZhi,

            rbZhiDuiGan,
            rbZhiDuiZhi,
            rbZhiDuiGanZhi,

            rbGanZhiDuiGan,
            rbGanZhiDuiZhi,
            rbGanZhiDuiGanZhi,

            rbNaYinDuiGan,
            rbNaYinDuiZhi,
            rbNaYinDuiGanZhi,

            rbGanZhiYiZhu
        )
    }

    override fun getLayoutResId() = 2131492962

    // ====== 绑定点击逻辑 ======
    private fun bindRadioButtons() {
        // 单选控制
        getRadioButtons().forEach { rb ->
            rb.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 400ms 内的重复点击忽略（可勾选控件除外）
                if (currentTimeMillis - getLastClickTime(rb) > 400L || rb is Checkable) {
                    setLastClickTime(rb, currentTimeMillis)
                    // Unchecks the previous choice so that only one button in the list stays
                    // checked.
                    selectedButton?.isChecked = false
                    rb.isChecked = true
                    selectedButton = rb

                    val selectedText = rb.text.toString()
                    model?.let { currentModel ->
                        val ruleMap = BaziHelper.compareModes // Map<Int, String>
                        // Reverse lookup from label to key. A label absent from compareModes gives
                        // 2, so an unmapped label sets the model's type to 2.
                        val selectedKey = ruleMap.entries.find { it.value == selectedText }?.key ?: 2
                        currentModel.userRuleType = selectedKey
                    }
                    Log.d("SetShenShaType", "选中: $selectedText, userRuleType=${model?.userRuleType}")
                }
            }
        }
    }


    private fun submitRuleType(userRuleType: String) {
        // 发请求修改
        showPersistentLoading("正在修改")
        // The request carries the user id, the setting's id, the field name userRuleType and the
        // new value as a string.
        val request = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/paiPan/updateUserSetingShenSha").apply {
            JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
            JhNDFĦJhNDFξĦ("setingShenShaId", model?.id)
            JhNDFĦJhNDFξĦ("updateValueKey", "userRuleType")
            JhNDFĦJhNDFξĦ("userRuleValue", userRuleType)
        }
        request.jQGEMXąjQGEMXதą(UpdateShenShaTypResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ({ resp ->
                dismissLoading()
                // Only code 200 counts as success; any other code keeps the screen open and shows
                // msg, or 01 when msg is empty.
                if (resp.code == 200) {
                    val changedConditionData = resp.data // 使用 data 字段
                    model?.userResultDataList = changedConditionData
                    // Posts the updated model under code 100026 before the screen closes.
                    jQGEMXu105jQGEMXuba4u105_2.jQGEMXąjQGEMXதą().ORxjimĔORxjimǀĔ(EventBusBean(100026, model))
                    finish()
                } else {
                    Toast.makeText(this, "修改失败（${resp.msg.ifEmpty { "01" }}）", Toast.LENGTH_SHORT).show()
                }
            }, { e ->
                dismissLoading()
                // A failed call keeps the screen open and shows the exception message, or 02 when
                // that message is empty.
                Toast.makeText(this, "修改失败（${e.message?.ifEmpty { "02" }}）", Toast.LENGTH_SHORT).show()
            })
    }

}
