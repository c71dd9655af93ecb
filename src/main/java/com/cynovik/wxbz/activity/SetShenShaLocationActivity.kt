/*
 * Lets a logged-in user choose which pillar positions a shen sha rule applies to, then broadcasts
 * and submits the choice. The rule model arrives as an intent extra. init builds the top bar and
 * picks a one-group or two-group layout, and initView restores the checkboxes from the model
 * before setupListeners attaches the handlers. Each checkbox change rewrites a comma-joined index
 * string on the shared model. The done button checks those strings, posts the model on EventBus
 * and sends it with submitUserSetting.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import app.common.base.ResourceLookup.click.lastClickTime
import core.framework.base.user.UserSession
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.RulesSwitchShenShaModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_set_sha_shen_location.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
class SetShenShaLocationActivity : AdActivity() {


    override fun getLayoutResId(): Int = R.layout.activity_set_sha_shen_location

    companion object {
        /**
         * A user who is not logged in is sent to the login screen and this screen is not opened;
         * otherwise the model travels as a Serializable extra under "key_model", the key init
         * reads back.
         */
        fun start(context: Context, model: RulesSwitchShenShaModel) {
            if (!UserSession.getInstance().isLogin()) {
                LoginIndexActivity.start(context, false)
                return
            }
            context.startActivity<SetShenShaLocationActivity>("key_model" to model)
        }
    }

    /**
     * Null until init reads the extra; after that the update methods change this same instance in
     * place, and the done button posts and submits it.
     */
    private var model: RulesSwitchShenShaModel? = null

    override fun init() {
        topBar.setTitle("位置")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // lastClickTime is kept per view; clicks at 1000 and then 1300 ms differ by 300, so
            // the second is ignored, while a Checkable view always passes.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        topBar.addRightTextButton("完成", R.id.topbar_right_btn).let { button ->
            button.setTextColor(-0x1)
            button.setOnClickListener {
                // Ignore repeated clicks within 400 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - button.lastClickTime <= 400L && button !is Checkable) {
                    return@setOnClickListener
                }
                button.lastClickTime = currentTimeMillis
                // In either layout the first selected group is stored here, and joinToString gives
                // an empty string when nothing is checked, so this catches an empty selection.
                if (model?.userSiZhuIndex.isNullOrEmpty()) {
                    Toast.makeText(this, "请选择神煞位置", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // For the "干支一柱" rule type only the first group is required; every other type also
                // needs at least one "对" position.
                if (model?.userRuleTypeText == "干支一柱" || !model?.userToPosition.isNullOrEmpty()) {
                    // The event carries the changed model under code 100027 and is posted before
                    // the request, so receivers get the new selection whatever the server answers.
                    EventBus.getDefault()
                        .post(
                            EventBusBean(
                                100027,
                                model
                            )
                        )
                    submitUserSetting()
                } else {
                    Toast.makeText(this, "请选择神煞位置", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // A missing extra, or one of another type, shows a toast and closes the screen; the return
        // stops init before any view is filled from a null model.
        val model = (intent?.getSerializableExtra("key_model") as? RulesSwitchShenShaModel) ?: run {
            Toast.makeText(this, "未获取到神煞位置数据", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        this.model = model

        val arr: MutableList<String> = ArrayList()
        val userRuleTypeText = model.userRuleTypeText
        // isGanZhiYiZhu selects between one group of four pillar boxes and the paired sit and
        // against groups.
        when (model.isGanZhiYiZhu) {
            true -> {
                viewSit.visibility = View.GONE
                viewAgainst.visibility = View.GONE
                viewSiZhu.visibility = View.VISIBLE
            }
            false -> {
                viewSit.visibility = View.VISIBLE
                viewAgainst.visibility = View.VISIBLE
                viewSiZhu.visibility = View.GONE
                // For example, "年对日" splits into ["年", "日"], giving the titles "坐 (年)" and "对
                // (日)"; text without "对" gives one part, so the second title shows "-".
                arr.addAll(userRuleTypeText.split("对"))
                topBar.setTitle("位置($userRuleTypeText)")
                tvTitleSit.text = "坐 (${arr.getOrNull(0) ?: "-"})"
                tvTitleAgainst.text = "对 (${arr.getOrNull(1) ?: "-"})"
            }
        }
        // Restoring the boxes before the listeners exist means setting isChecked here does not
        // call the update methods and rewrite the model.
        initView()
        setupListeners()
    }

    fun setupListeners() {
        cbSitYear.setOnCheckedChangeListener { _, _ -> updateSitIndex() }
        cbSitMonth.setOnCheckedChangeListener { _, _ -> updateSitIndex() }
        cbSitDay.setOnCheckedChangeListener { _, _ -> updateSitIndex() }
        cbSitHour.setOnCheckedChangeListener { _, _ -> updateSitIndex() }

        cbAgainstYear.setOnCheckedChangeListener { _, _ -> updateAgainstIndex() }
        cbAgainstMonth.setOnCheckedChangeListener { _, _ -> updateAgainstIndex() }
        cbAgainstDay.setOnCheckedChangeListener { _, _ -> updateAgainstIndex() }
        cbAgainstHour.setOnCheckedChangeListener { _, _ -> updateAgainstIndex() }
        cbAgainstLuck.setOnCheckedChangeListener { _, _ -> updateAgainstIndex() }

        cbSiZhuYear.setOnCheckedChangeListener { _, _ -> updateSiZhuIndex() }
        cbSiZhuMonth.setOnCheckedChangeListener { _, _ -> updateSiZhuIndex() }
        cbSiZhuDay.setOnCheckedChangeListener { _, _ -> updateSiZhuIndex() }
        cbSiZhuHour.setOnCheckedChangeListener { _, _ -> updateSiZhuIndex() }

    }

    /**
     * Codes are added in fixed year-to-hour order, whatever the click order; month and hour
     * checked gives "2,4", none gives "".
     */
    fun updateSitIndex() {
        val selectedIndexes = ArrayList<String>()
        if (cbSitYear.isChecked) selectedIndexes.add("1")
        if (cbSitMonth.isChecked) selectedIndexes.add("2")
        if (cbSitDay.isChecked) selectedIndexes.add("3")
        if (cbSitHour.isChecked) selectedIndexes.add("4")

        model?.userSiZhuIndex = selectedIndexes.joinToString(",")

    }

    /**
     * Uses the same codes and the same field as updateSitIndex; only one of the two groups is
     * visible in a given mode.
     */
    fun updateSiZhuIndex() {
        val selectedIndexes = ArrayList<String>()
        if (cbSiZhuYear.isChecked) selectedIndexes.add("1")
        if (cbSiZhuMonth.isChecked) selectedIndexes.add("2")
        if (cbSiZhuDay.isChecked) selectedIndexes.add("3")
        if (cbSiZhuHour.isChecked) selectedIndexes.add("4")

        model?.userSiZhuIndex = selectedIndexes.joinToString(",")
    }

    /**
     * The against group adds code 5 for the luck box and writes to userToPosition instead of
     * userSiZhuIndex.
     */
    fun updateAgainstIndex() {
        val selectedIndexes = ArrayList<String>()
        if (cbAgainstYear.isChecked) selectedIndexes.add("1")
        if (cbAgainstMonth.isChecked) selectedIndexes.add("2")
        if (cbAgainstDay.isChecked) selectedIndexes.add("3")
        if (cbAgainstHour.isChecked) selectedIndexes.add("4")
        if (cbAgainstLuck.isChecked) selectedIndexes.add("5")

        model?.userToPosition = selectedIndexes.joinToString(",")
    }

    fun initView() {
        val model = this.model ?: return
        if (model.isGanZhiYiZhu) {
            // Empty parts are dropped, so "" gives an empty list and no box is checked; a part
            // that is not a number makes toInt throw NumberFormatException.
            val ganZhi = model.userSiZhuIndex.split(",")
                .filter { it.isNotEmpty() }
                .map { it.toInt() }
            cbSiZhuYear.isChecked = ganZhi.contains(1)
            cbSiZhuMonth.isChecked = ganZhi.contains(2)
            cbSiZhuDay.isChecked = ganZhi.contains(3)
            cbSiZhuHour.isChecked = ganZhi.contains(4)
        } else {
            val siZhu = model.userSiZhuIndex.split(",")
                .filter { it.isNotEmpty() }
                .map { it.toInt() }
            cbSitYear.isChecked = siZhu.contains(1)
            cbSitMonth.isChecked = siZhu.contains(2)
            cbSitDay.isChecked = siZhu.contains(3)
            cbSitHour.isChecked = siZhu.contains(4)
            // When userToPosition is null, the against boxes keep their layout default.
            model.userToPosition?.let {
                val toSiZhu = it.split(",")
                    .filter { s -> s.isNotEmpty() }
                    .map { s -> s.toInt() }
                cbAgainstYear.isChecked = toSiZhu.contains(1)
                cbAgainstMonth.isChecked = toSiZhu.contains(2)
                cbAgainstDay.isChecked = toSiZhu.contains(3)
                cbAgainstHour.isChecked = toSiZhu.contains(4)
                cbAgainstLuck.isChecked = toSiZhu.contains(5)
            }
        }
    }

    private fun submitUserSetting() {
        // Both stored selections are sent together under the key "userToPosition". The screen
        // finishes once the response or an error arrives.
        RxHttp.postForm("api/paiPan/updateUserSetingShenSha")
            .add("userId", UserSession.getInstance().getUserId())
            .add("setingShenShaId", model?.id)
            .add("updateValueKey", "userToPosition")
            .add("userRuleValue", model?.userSiZhuIndex)
            .add("userRuleValue2", model?.userToPosition)
            .asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // Success and failure are handled the same way and the response body is never
                // read, so a failed request also closes the screen; RxLife.toMain delivers both
                // callbacks on the main thread.
                dismissLoading()
                finish()
            }, {
                dismissLoading()
                finish()
            })
    }
}
