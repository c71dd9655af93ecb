/*
 * Runs an SMS-code login screen. The user enters an 11-digit mobile number and requests a code.
 * The code value returned by a successful send response is kept and later compared with what the
 * user types, and a match calls register. A main-looper Handler drives a 60-second countdown on
 * the get-code button by re-posting one message each second. The send time, code and number are
 * saved under "LoginCodeW", so init can refill the number and resume a running countdown after the
 * screen is recreated. All clicks go through loginCodeBtnClick, which matches the clicked view by
 * identity.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.PrivacyActivity
import com.cynovik.wxbz.loginAndVip.model.CodeLoginModel
import kotlin.random.Random
import io.reactivex.rxjava3.functions.Consumer as ResponseCallback
import rxhttp.wrapper.param.RxHttp as HttpClient
import common.rx.lifecycle.AutoDispose as DisposeScope
import common.account.base.util.SignUtil
import app.common.base.ResourceLookup.click.ClickUtil
import app.main.module.util.PrefsStore

@SuppressLint("SetTextI18n")
class LoginCodeActivity : LoginBaseActivity() {

    /**
     * Assigned only in init, so onSendCodeResult and onLoginSucceeded depend on init having run
     * first.
     */
    private lateinit var mSpUtils: PrefsStore
    /**
     * Holds the obj of the last successful send response, restored from prefs in init; doLogin
     * accepts input only when it equals this value.
     */
    private var verifyCode = ""
    /**
     * The number the last code was requested for; doLogin rejects a typed number that differs, so
     * editing the number after sending fails the check.
     */
    private var mobile = ""
    /** 上次发送验证码的时间，倒计时起点 */
    private var lastSendTime: Long = 0L

    /** 用 Message 驱动 1s 周期倒计时 */
    private val countdownHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Whole seconds since the send; integer division truncates, so 59.9 s gives 59 and the
            // button shows 1 s remaining.
            val timeS: Long = (System.currentTimeMillis() - lastSendTime) / 1000
            println("time=$timeS")
            // Once 60 s have passed, the send time is reset and no new message is posted, so the
            // tick chain ends here.
            if (timeS >= 60) {
                lastSendTime = 0
                findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = true
                findViewById<QMUIAlphaTextView>(R.id.login_code_get).text = "获取验证码"
            } else {
                // Example: a code sent 12.4 s ago gives timeS 12 and remain 48, shown as
                // "48s后重新获取".
                val remain: Long = 60 - timeS
                findViewById<QMUIAlphaTextView>(R.id.login_code_get).text = remain.toString() + "s后重新获取"
                // Each tick schedules the next one, which keeps the countdown running.
                startTicker()
            }
        }

        fun startTicker() {
            sendEmptyMessageDelayed(257, 1000)
        }

        fun stopTicker() {
            // Only message 257 is ever posted, so this removes every pending tick.
            removeMessages(257)
        }
    }

    /** [requestSmsCode] 成功回调 */
    private fun onSendCodeResult(model: CodeLoginModel) {
        dismissLoading()
        // A code of 200 is treated as success; on any other code, the else branch shows the error
        // and the button stays enabled.
        if (model.getCode() == 200) {
            showTipDialog(findViewById(R.id.topBar), "验证码已发送")
            verifyCode = model.getObj()
            lastSendTime = System.currentTimeMillis()
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).text = "60s后重新获取"
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = false
            countdownHandler.startTicker()
            // Persisted so that init can restore the code and number and resume the countdown if
            // the activity is recreated within the minute.
            mSpUtils.putLong("time", lastSendTime)
            mSpUtils.putString("code", verifyCode)
            mSpUtils.putString("mobile", mobile)
        } else {
            val desc = model.getDesc()
            showWarnDialog(
                findViewById(R.id.topBar),
                if (desc.isEmpty()) model.getMsg() else desc
            )
        }
    }

    /** [requestSmsCode] 失败回调 */
    private fun onSendCodeError(@Suppress("UNUSED_PARAMETER") throwable: Throwable) {
        dismissLoading()
        showWarnDialog(findViewById(R.id.topBar), "网络异常，请重试！")
    }

    override fun getLayoutResId(): Int = 2131493274

    override fun getTopBar(): QMUITopBarLayout = findViewById(R.id.topBar)

    override fun init() {
        initViews()
        findViewById<TextView>(R.id.tvWelcome).text = "欢迎登录" + getString(R.string.app_name)

        // Must be created before the reads below and before any callback writes to it.
        mSpUtils = PrefsStore(this, "LoginCodeW")
        // 回显相关信息
        mobile = mSpUtils.getValue("mobile", "")
        lastSendTime = mSpUtils.getLong("time", 0L)
        verifyCode = mSpUtils.getValue("code", "")
        findViewById<EditText>(R.id.login_mobile).setText(mobile)
        // 继续倒计时
        val timeS: Long = (System.currentTimeMillis() - lastSendTime) / 1000
        // Resumes only for a send less than 60 s old. Example: a send saved 20 s ago leaves the
        // button disabled showing 40 s.
        if (lastSendTime != 0L && timeS < 60) {
            val remain: Long = 60 - timeS
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).text = remain.toString() + "s后重新获取"
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = false
            countdownHandler.startTicker()
        }
    }

    override fun onLoginSucceeded() {
        // Clearing time and code means a reopened screen neither resumes the countdown nor accepts
        // the old code; the number is kept for prefill.
        mSpUtils.putLong("time", 0L)
        mSpUtils.putString("code", "")
    }

    /** 请求短信验证码（网易云 sendcode） */
    fun requestSmsCode() {
        showPersistentLoading("正在获取验证码")
        // nextDouble lies in [0,1), so the nonce falls in 100000..999999 and is always six digits.
        val nonce: String = (Random.nextDouble() * 900000 + 100000).toInt().toString()
        // Request time in epoch seconds.
        val curTime: String = (System.currentTimeMillis() / 1000L).toString()
        // The same nonce and curTime go into both the checksum and the headers, so they must not
        // be regenerated between these steps.
        val checkSum: String = SignUtil.checkSum(getString(2131820548), nonce, curTime)
        HttpClient.postForm("https://api.netease.im/sms/sendcode.action")
            .addHeader("AppKey", getString(2131820547))
            .addHeader("Nonce", nonce)
            .addHeader("CurTime", curTime)
            .addHeader("CheckSum", checkSum)
            .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
            .add("templateid", getString(2131820549))
            .add("mobile", mobile)
            .add("codeLen", 6)
            .asClass(CodeLoginModel::class.java)
            .to(DisposeScope.autoDisposeOnDestroy(this))
            .subscribe(
                ResponseCallback { result -> this.onSendCodeResult(result) },
                ResponseCallback { throwable -> this.onSendCodeError(throwable) }
            )
    }

    /** 执行短信验证码登录 */
    fun doLogin() {
        // Checks run in order: consent, empty number, length, empty code, then the match against
        // the stored code and number.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showWarnDialog(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        val mobile = findViewById<EditText>(R.id.login_mobile).text.toString()
        if (mobile.isEmpty()) {
            showWarnDialog(findViewById(R.id.topBar), "请输入手机号码")
            return
        }
        if (mobile.length != 11) {
            showWarnDialog(findViewById(R.id.topBar), "手机号码有误")
            return
        }
        val code = findViewById<EditText>(R.id.login_code).text.toString()
        if (code.isEmpty()) {
            showWarnDialog(findViewById(R.id.topBar), "请输入短信验证码")
            return
        }
        // Both the code and the number must match what was stored when the code was sent.
        if (verifyCode != code || this.mobile != mobile) {
            showTipDialog(findViewById(R.id.topBar), "验证码错误")
            return
        }
        showPersistentLoading("正在登录")
        register(mobile, mobile, mobile, "6")
    }

    /** 点击入口 */
    fun loginCodeBtnClick(v: View) {
        // Rapid repeat clicks are ignored for every branch below.
        if (ClickUtil.isFastClick()) return
        if (v === findViewById<QMUIAlphaTextView>(R.id.login_code_get)) {
            if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                showWarnDialog(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
                return
            }
            // Overwrites the stored number before validation; it reaches prefs only after a
            // successful send.
            mobile = findViewById<EditText>(R.id.login_mobile).text.toString()
            if (mobile.isEmpty()) {
                showWarnDialog(findViewById(R.id.topBar), "请输入手机号码")
                return
            }
            if (mobile.length != 11) {
                showWarnDialog(findViewById(R.id.topBar), "手机号码有误")
                return
            }
            requestSmsCode()
        } else if (v === findViewById<QMUIAlphaTextView>(R.id.login_huawei)) {
            loginWithHuawei()
        } else if (v === findViewById<QMUIAlphaTextView>(R.id.login_wechat)) {
            loginWithWechat()
        } else if (v === findViewById<QMUIAlphaTextView>(R.id.login_password)) {
            val intent = Intent(mContext, LoginPasswordActivity::class.java)
            intent.putExtra("isBuy", isBuy)
            // Forwards isBuy to the password login screen.
            otherLoginLauncher.launch(intent)
        } else if (v === findViewById<QMUIAlphaTextView>(R.id.login)) {
            doLogin()
        } else if (v === findViewById<TextView>(R.id.login_privacy_policy)) {
            PrivacyActivity.start(mContext, 0)
        } else if (v === findViewById<TextView>(R.id.login_user_agreement)) {
            PrivacyActivity.start(mContext, 1)
        } else if (v === findViewById<LinearLayout>(R.id.login_policy)) {
            // Toggles consent and swaps the checkbox icon to match the new state.
            findViewById<ImageView>(R.id.login_policy_agree).isSelected = !findViewById<ImageView>(R.id.login_policy_agree).isSelected
            if (findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                findViewById<ImageView>(R.id.login_policy_agree).setImageResource(2131624450)
            } else {
                findViewById<ImageView>(R.id.login_policy_agree).setImageResource(2131624449)
            }
        }
    }

    override fun onDestroy() {
        // Drops pending ticks so the handler stops updating views once the activity is destroyed.
        countdownHandler.stopTicker()
        super.onDestroy()
    }
}
