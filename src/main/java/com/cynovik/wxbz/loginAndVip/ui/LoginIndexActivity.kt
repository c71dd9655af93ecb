/*
 * Runs a phone-number one-tap login screen. init starts a number prefetch through QuickLoginHelper
 * and watches its live data, moving prefetchState from 0 (pending) to 1 (success) or 2 (failure).
 * The mobile button first requires the policy checkbox, then either waits, starts the one-pass
 * token request, or reports the failure and restarts the prefetch. A token pair is posted as a
 * signed form to a check endpoint, and the companion handlers either register the returned phone
 * or reset state so a new prefetch begins. The companion start method opens this screen only when
 * a prefetched number exists, and the password screen otherwise.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import common.account.base.util.QuickLoginHelper
import common.account.base.util.SignUtil as Signer
import app.common.base.ResourceLookup.click.ClickUtil
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import common.rx.lifecycle.AutoDispose as LifecycleBinder
import com.sdk.Unicorn.base.module.manager.SDKManager
import com.cynovik.wxbz.App
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.PrivacyActivity
import com.cynovik.wxbz.loginAndVip.model.MobileLoginCheckModel
import org.jetbrains.anko.internals.AnkoInternals as ActivityLauncher
import rxhttp.wrapper.param.RxHttp as HttpClient
import java.util.UUID

class LoginIndexActivity : LoginBaseActivity() {

    /**
     * loginByMobile branches on this value; the observer in init writes it and resetLoginState
     * sets it back to 0.
     */
    private var prefetchState = 0 // 0 正在获取, 1 获取成功, 2 获取失败

    override fun getLayoutResId() = R.layout.activity_login_index

    override fun getTopBar(): QMUITopBarLayout = findViewById(R.id.topBar)

    override fun init() {
        initViews()
        findViewById<TextView>(R.id.tvWelcome).text = "欢迎登录${getString(org.litepal.R.string.app_name)}"
        // Observed with this activity as owner; a null value is skipped, so prefetchState keeps
        // its current value until a real result arrives.
        QuickLoginHelper.getInstance().loginLiveData.observe(this) {
            it ?: return@observe
            prefetchState = if (it.isPrefetchResult) 1 else 2
        }
        QuickLoginHelper.getInstance().prefetchMobileNumber()
        // Read once, right after the prefetch call, so a number that arrives later is not written
        // here and the placeholder text stays.
        findViewById<TextView>(R.id.tvMobile).text = QuickLoginHelper.getInstance().loginModel?.mobile
            ?: "正在获取本机号码"
    }

    override fun onLoginSucceeded() { QuickLoginHelper.getInstance().clear() }

    /**
     * Reached only from loginByMobile with state 1 and a persistent loading dialog showing; each
     * branch either ends that dialog or hands off to verifyToken.
     */
    private fun startQuickLogin() {
        QuickLoginHelper.getInstance().startOnePassLogin(object : QuickLoginTokenListener {
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")
                // The helper is quit and the connection released before the server check, and
                // loading stays visible until a companion handler dismisses it.
                QuickLoginHelper.getInstance().quit()
                SDKManager.releaseConnect(App.getInstance())
                verifyToken(YDToken, accessCode)
            }

            // An empty message falls back to the generic failure text, and resetLoginState starts
            // a fresh prefetch so the next tap can retry.
            override fun onGetTokenError(YDToken: String, msg: String) {
                println("MobileLogin: onGetTokenError: $msg")
                dismissLoading()
                QuickLoginHelper.getInstance().quit()
                showWarnDialog(findViewById(R.id.topBar), msg.ifEmpty { "登陆失败" })
                resetLoginState()
            }

            // Cancel keeps prefetchState at 1 and does not quit the helper, so the next tap goes
            // straight back into the one-pass flow.
            override fun onCancelGetToken() {
                dismissLoading()
                showWarnDialog(findViewById(R.id.topBar), "取消本机号码一键登录")
            }
        })
    }

    /**
     * State is set to 0 first, so taps made while the new prefetch runs get the wait message until
     * the observer stores 1 or 2.
     */
    private fun resetLoginState() {
        prefetchState = 0
        SDKManager.releaseConnect(App.getInstance())
        QuickLoginHelper.getInstance().clear()
        QuickLoginHelper.getInstance().prefetchMobileNumber()
    }

    /**
     * Repeat taps that ClickUtil flags as fast are dropped; the clicked view is compared against
     * each view looked up by id, and the first matching branch runs.
     */
    fun loginIndexBtnClick(v: View) {
        if (ClickUtil.isFastClick()) return
        when(v) {
            findViewById<QMUIAlphaTextView>(R.id.login_huawei) -> loginWithHuawei()
            findViewById<QMUIAlphaTextView>(R.id.login_wechat) -> loginWithWechat()
            findViewById<QMUIAlphaTextView>(R.id.login_mobile) -> loginByMobile()
            findViewById<QMUIAlphaTextView>(R.id.login_password) -> otherLoginLauncher.launch(
                Intent(mContext, LoginPasswordActivity::class.java).apply {
                    putExtra("isBuy", isBuy)
                }
            )
            findViewById<TextView>(R.id.login_privacy_policy) -> PrivacyActivity.start(mContext, 0)
            findViewById<TextView>(R.id.login_user_agreement) -> PrivacyActivity.start(mContext, 1)
            // Toggles the agree icon's selected flag and swaps its drawable to match;
            // loginByMobile reads this flag as the consent check.
            findViewById<LinearLayout>(R.id.login_policy) -> {
                val isPolicySelect = findViewById<ImageView>(R.id.login_policy_agree).isSelected
                findViewById<ImageView>(R.id.login_policy_agree).isSelected = !isPolicySelect
                if(findViewById<ImageView>(R.id.login_policy_agree).isSelected){
                    findViewById<ImageView>(R.id.login_policy_agree).setImageResource(com.cynovik.wxbz.R.drawable.check_true)
                }else{
                    findViewById<ImageView>(R.id.login_policy_agree).setImageResource(com.cynovik.wxbz.R.drawable.check_false)
                }
            }
        }
    }

    /**
     * The same map that is signed is the one posted, with the signature added last; the timestamp
     * and a dash-free random UUID nonce change on every call.
     */
    private fun verifyToken(token: String, accessToken: String) {

        val params = hashMapOf<String, String>().also {
            it["token"] = token
            it["accessToken"] = accessToken
            it["secretId"] = "YOUR_SECRET_ID"
            it["businessId"] = "YOUR_BUSINESS_ID"
            it["version"] = "v1"
            it["timestamp"] = System.currentTimeMillis().toString()
            it["nonce"] = UUID.randomUUID().toString().replace("-", "")
        }
        val secretKey = "YOUR_SECRET_KEY"

        // The response is parsed into MobileLoginCheckModel and sent to onLoginCheckResult, or to
        // handleRequestError on failure, with the subscription bound through autoDisposeOnDestroy
        // to this activity.
        HttpClient.postForm("https://ye.dun.163.com/v1/oneclick/check").also { client ->
            params.forEach { (key, value) -> client.add(key, value) }
            client.add("signature", Signer.signParams(secretKey, params))
        }.asClass(MobileLoginCheckModel::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe({ onLoginCheckResult(this, it) }) { handleRequestError(this, it) }
    }

    private fun loginByMobile() {
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showWarnDialog(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        // For example, a tap while pending (0) only shows the wait message; after a failure (2) it
        // shows the helper's message or the fallback and restarts the prefetch, so a later tap may
        // find state 1.
        when (prefetchState) {
            0 -> showWarnDialog(findViewById(R.id.topBar), "正在获取本机号码, 请稍后")
            1 -> {
                showPersistentLoading("正在登录")
                startQuickLogin()
            }
            2 -> {
                val msg = QuickLoginHelper.getInstance().loginModel.msg
                showWarnDialog(findViewById(R.id.topBar),
                    msg.ifEmpty { "获取本机号码失败\n请检查移动数据是否开启" })
                resetLoginState()
            }
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context?, isBuy: Boolean = false) {
            val mobileLoginModel = QuickLoginHelper.getInstance().loginModel
            // 使用密码短信登录
            if (mobileLoginModel == null || mobileLoginModel.mobile.isEmpty()) {
                if (context != null) {
                    ActivityLauncher.internalStartActivity(context, LoginPasswordActivity::class.java, arrayOf("isBuy" to isBuy))
                }
            }
            // 使用本机号码一键登录
            else {
                if (context != null) {
                    ActivityLauncher.internalStartActivity(context, LoginIndexActivity::class.java, arrayOf("isBuy" to isBuy))
                }
            }
        }

        /**
         * Only code 200 counts as success; the returned phone is passed as the first three
         * arguments of register along with "5". Any other code dismisses loading, restarts the
         * prefetch and shows a retry message.
         */
        private fun onLoginCheckResult(activity: LoginIndexActivity, mobileLoginCheckModel: MobileLoginCheckModel) {
            if (mobileLoginCheckModel.code == 200) {
                with(mobileLoginCheckModel.data.phone) {
                    activity.register(this, this, this, "5")
                }
            } else {
                activity.dismissLoading()
                activity.resetLoginState()
                println("${mobileLoginCheckModel.code}, ${mobileLoginCheckModel.msg}")
                activity.showWarnDialog(activity.findViewById(R.id.topBar),
                    "登录失败，请重试")
            }
        }

        /**
         * Every Throwable is handled the same way without being inspected: loading ends, the
         * prefetch restarts and a network error message is shown.
         */
        private fun handleRequestError(activity: LoginIndexActivity, it: Throwable) {
            activity.dismissLoading()
            activity.resetLoginState()
            activity.showWarnDialog(activity.findViewById(R.id.topBar), "网络异常，请重试！")
        }
    }
}
