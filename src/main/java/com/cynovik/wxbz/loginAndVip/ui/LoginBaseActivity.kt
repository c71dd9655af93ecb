/*
 * Base screen for login activities that sets up the close button, shows or hides the third-party
 * login rows, and sends every login path to the server account endpoints. Sign-in through the HMS
 * account library and the WeChat OAuth flow both end in register(). When register() gets code 1
 * back, it falls back to loginWithPassword with the same credentials. Both server calls share one
 * success path: run onLoginSucceeded, store the user with the hashed password in UserSession, open
 * VipCenterActivity if needed, post EventBusBean(99999), set RESULT_OK and finish. initViews must
 * run before loginWithHuawei, because huaweiLoginLauncher is lateinit and is only assigned there.
 */
package com.cynovik.wxbz.loginAndVip.ui

import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.jQGEMXu105jQGEMXuba4u105_2
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.`sectWĒsectWူĒ`
import com.qmuiteam.qmui.widget.`Jw9vcĉJw9vcൗĉ`
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cynovik.wxbz.App
import com.cynovik.wxbz.R
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.ApiModel
import com.cynovik.wxbz.loginAndVip.wechatpay.WechatLoginModel
import com.cynovik.wxbz.loginAndVip.wechatpay.WechatUserInfo
import com.cynovik.wxbz.util.track.ChannelTrackManager
import common.tools.core.util.WechatAuth
import core.framework.base.user.UserSession
import common.account.base.util.CustomerServiceConfig
import common.account.base.util.SignUtil as SignUtils
import appcore.feature.module.common.DeviceUtils
import app.common.base.ResourceLookup.click.lastClickTime
import common.channel.core.config.ChannelConfig

/**
 * Subclasses supply the top bar, which every warning dialog anchors to, and a hook that runs when
 * the server accepts a login or registration.
 */
@SuppressLint("SetTextI18n")
abstract class LoginBaseActivity : BaseActivity() {

    /**
     * Both launchers are registered in initViews. AndroidX only accepts registerForActivityResult
     * before the activity is started, so initViews belongs in early setup such as onCreate.
     */
    lateinit var huaweiLoginLauncher: ActivityResultLauncher<Intent>
    lateinit var otherLoginLauncher: ActivityResultLauncher<Intent>

    /**
     * Read from the "isBuy" intent extra, defaulting to false. When true and the logged-in user is
     * not VIP, VipCenterActivity opens before this screen finishes.
     */
    var isBuy = false

    abstract fun getTopBar(): QMUITopBarLayout

    /**
     * Runs before UserSession.saveUser, so an implementation cannot yet read the new user from the
     * session.
     */
    abstract fun onLoginSucceeded()

    fun initViews() {
        // close button on the top bar
        val closeButton = getTopBar().`sectWĒsectWူĒ`(2131624445, R.id.top_bar_right_image)
        // Debounces the close button: with taps at 1000 ms and 1300 ms the gap is 300, not above
        // 400, so the second tap is ignored. A Checkable view skips the check.
        closeButton.setOnClickListener {
            // ignore repeated taps within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - closeButton.lastClickTime > 400L || closeButton is Checkable) {
                closeButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        getTopBar().`Jw9vcĉJw9vcൗĉ`(0)
        // Keeps the current value, false, when the extra is absent.
        isBuy = intent.getBooleanExtra("isBuy", isBuy)

        val llHuawei = findViewById<View>(R.id.llHuawei)
        // The HMS row is visible only on Huawei devices that are also in a channel accepted by
        // ChannelConfig; otherwise it is removed from layout.
        llHuawei.visibility =
            if (DeviceUtils.isHuawei() && ChannelConfig.isOfficialOrDownlyChannel()) View.VISIBLE else View.GONE
        huaweiLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.data == null) {
                    return@registerForActivityResult
                }
                val task: Task<AuthAccount> =
                    AccountAuthManager.parseAuthResultFromIntent(result.data)
                if (task.`IgqkHċIgqkHൎċ`()) {
                    val authAccount = task.getResult()
                    loginWithHuaweiAccount(authAccount)
                } else {
                    // The failure's status code is turned into a user-facing message by
                    // CustomerServiceConfig and appended to the fixed failure text.
                    val e = task.getException()
                    val statusCode = (e as ApiException).statusCode
                    showWarnDialog(getTopBar(), "华为账号登录失败\n" + CustomerServiceConfig.getErrorMessage(statusCode))
                }
            }

        // WeChat API init
        if (!"".isEmpty()) {
            val wxApi = WXAPIFactory.createWXAPI(this, "", false)
            wxApi.registerApp("")
        } else {
            val llWechat = findViewById<View>(R.id.llWechat)
            llWechat.visibility = View.GONE
        }

        // Another login screen launched through this launcher that reports RESULT_OK makes this
        // one pass RESULT_OK back and close too.
        otherLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
    }

    /**
     * Takes the plain password and sends only its lowercase MD5 hex. The same hash is stored on
     * the saved user, so callers must pass the raw password, never an already hashed one.
     */
    fun loginWithPassword(name: String, password: String, loginType: String) {
        val pwd = SignUtils.md5Lower(password)

        SemB7u11aSemB7u474u11a_2.`fwXqhğfwXqhŽğ`("api/doLoginOnNewV2")
            .`JhNDFĦJhNDFξĦ`("username", name)
            .`JhNDFĦJhNDFξĦ`("pwd", pwd)
            .`JhNDFĦJhNDFξĦ`("loginType", loginType)
            .`JhNDFĦJhNDFξĦ`("appname", getString(R.string.app_name))
            .`JhNDFĦJhNDFξĦ`("packageName", App.getInstance().packageName)
            .`jQGEMXąjQGEMXதą`(ApiModel::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.`QxOSh2ćQxOSh2ࠔć`(this))
            .`pFUaw8ĄpFUaw8നĄ`({ response ->
                if (response.code == 200) {
                    // Does not show a loading dialog itself; it only dismisses the one opened
                    // earlier by loginWithHuaweiAccount or requestWechatToken.
                    dismissLoading()
                    onLoginSucceeded()
                    Toast.makeText(this@LoginBaseActivity, "登录成功", Toast.LENGTH_SHORT).show()
                    val user = response.obj
                    user.password = pwd
                    UserSession.instance.saveUser(user)
                    // Checked after saveUser so that isVip reflects the user just returned by the
                    // server.
                    if (isBuy && !UserSession.instance.isVip()) {
                        VipCenterActivity.start(mContext)
                    }
                    jQGEMXu105jQGEMXuba4u105_2.`jQGEMXąjQGEMXதą`().`ORxjimĔORxjimǀĔ`(EventBusBean(99999))
                    // RESULT_OK lets a launching screen, such as one using otherLoginLauncher,
                    // close in turn.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    dismissLoading()
                    // TextUtils.isEmpty treats null and "" alike, so a failure without a message
                    // falls back to the generic network text.
                    if (TextUtils.isEmpty(response.msg)) {
                        showWarnDialog(getTopBar(), "网络异常，请重试！")
                    } else {
                        showWarnDialog(getTopBar(), response.msg)
                    }
                }
            }, { e ->
                dismissLoading()
                showWarnDialog(getTopBar(), "登录失败")
            })
    }

    fun loginWithHuawei() {
        // The agree icon's selected state stands for consent to the privacy policy and user
        // agreement; nothing is sent to the account service without it.
        val limitChecked = findViewById<ImageView>(R.id.login_policy_agree).isSelected
        if (!limitChecked) {
            showWarnDialog(getTopBar(), "请阅读并同意隐私政策和用户协议")
            return
        }
        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .createParams()
        val service = AccountAuthManager.getService(this@LoginBaseActivity, authParams)
        // Tries silent sign-in first, so a user already authorized gets through without any UI.
        val task = service.silentSignIn()
        task.addOnSuccessListener { authAccount: AuthAccount ->
            loginWithHuaweiAccount(authAccount)
        }
        task.addOnFailureListener { e ->
            if (e is ApiException) {
                val signInIntent = service.signInIntent
                signInIntent.putExtra("intent.extra.isfullscreen", true)
                huaweiLoginLauncher.launch(signInIntent)
            } else {
                showWarnDialog(getTopBar(), "华为账号登录失败")
            }
        }
    }

    /**
     * The HMS openId serves as both username and password, with loginType "4". Example: openId
     * "abc" is sent as username "abc" and pwd md5("abc").
     */
    fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        showPersistentLoading("正在登录")
        this.register(
            authAccount.getDisplayName(), authAccount.getOpenId(),
            authAccount.getOpenId(), "4"
        )
    }

    /**
     * autoLogin defaults to true. Callers here never pass it, so an existing account always falls
     * through to a password login.
     */
    fun register(
        nickName: String, username: String, password: String, loginType: String,
        autoLogin: Boolean = true
    ) {
        val pwd = SignUtils.md5Lower(password)

        SemB7u11aSemB7u474u11a_2.`fwXqhğfwXqhŽğ`("api/doRegisterOnNew")
            .`JhNDFĦJhNDFξĦ`("appid", "YOUR_APP_ID")
            .`JhNDFĦJhNDFξĦ`("username", username)
            .`JhNDFĦJhNDFξĦ`("pwd", pwd)
            .`JhNDFĦJhNDFξĦ`("loginType", loginType)
            .`JhNDFĦJhNDFξĦ`("nickName", nickName)
            .`JhNDFĦJhNDFξĦ`("appname", getString(R.string.app_name))
            .`JhNDFĦJhNDFξĦ`("packageName", App.getInstance().packageName)
            .`jQGEMXąjQGEMXதą`(ApiModel::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.`QxOSh2ćQxOSh2ࠔć`(this))
            .`pFUaw8ĄpFUaw8നĄ`({ response ->
                if (response.code == 200) {
                    // The REGISTER channel event fires only on a fresh account. The code 1 path
                    // goes through loginWithPassword, which does not track.
                    ChannelTrackManager.trackEvent(this@LoginBaseActivity, "REGISTER")
                    dismissLoading()
                    onLoginSucceeded()
                    Toast.makeText(this@LoginBaseActivity, "登录成功", Toast.LENGTH_SHORT).show()
                    val user = response.obj
                    user.password = pwd
                    UserSession.instance.saveUser(user)
                    if (isBuy && !UserSession.instance.isVip()) {
                        VipCenterActivity.start(mContext)
                    }
                    jQGEMXu105jQGEMXuba4u105_2.`jQGEMXąjQGEMXதą`().`ORxjimĔORxjimǀĔ`(EventBusBean(99999))
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (response.code == 1) {
                    // account already exists: log in with the same credentials
                    if (autoLogin) {
                        // Passes the raw password; loginWithPassword hashes it once itself, so
                        // passing pwd would double-hash and the login would not match.
                        loginWithPassword(username, password, loginType)
                    } else {
                        showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "账号已存在")
                    }
                } else {
                    dismissLoading()
                    if (TextUtils.isEmpty(response.msg)) {
                        showWarnDialog(getTopBar(), "网络异常，请重试！")
                    } else {
                        showWarnDialog(getTopBar(), response.msg)
                    }
                }
            }, {
                dismissLoading()
                showWarnDialog(getTopBar(), "网络异常，请重试！")
            })
    }

    fun loginWithWechat() {
        val limitChecked = findViewById<ImageView>(R.id.login_policy_agree).isSelected
        if (!limitChecked) {
            showWarnDialog(getTopBar(), "请阅读并同意隐私政策和用户协议")
            return
        }
        // Only sets up WechatAuth and its callback. A success code continues into
        // requestWechatToken, while cancel and error end with a dialog.
        WechatAuth.init(this, "")
        WechatAuth.getInstance().setCallback(object : WechatAuth.AuthCallback {
            override fun onSuccess(code: String) {
                requestWechatToken(code)
            }

            override fun onCancel() {
                showWarnDialog(getTopBar(), "用户取消")
            }

            override fun onError() {
                showWarnDialog(getTopBar(), "登录失败")
            }
        })
    }

    fun requestWechatToken(code: String) {
        // This loading dialog stays open across the token call, the user-info call and register,
        // and is dismissed only by whichever step ends the flow.
        showPersistentLoading("正在登录")
        // Trades the authorization code for an access token and openid at the WeChat OAuth
        // endpoint. The response is parsed into WechatLoginModel.
        val tokenUrl = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "", "", code
        )
        SemB7u11aSemB7u474u11a_2.`SemB7ĚSemB7ѴĚ`(tokenUrl)
            .`jQGEMXąjQGEMXதą`(WechatLoginModel::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.`QxOSh2ćQxOSh2ࠔć`(this))
            .`pFUaw8ĄpFUaw8നĄ`({ tokenModel ->
                val openId = tokenModel.openid
                val accessToken = tokenModel.access_token
                fetchWechatUserInfo(openId, accessToken)
            }, { e ->
                dismissLoading()
                showWarnDialog(getTopBar(), "登录失败，请重试")
            })
    }

    fun fetchWechatUserInfo(openId: String, accessToken: String) {
        // Uses the token and openid to fetch the WeChat profile in Chinese. The result is parsed
        // into WechatUserInfo.
        val infoUrl = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken, openId
        )
        SemB7u11aSemB7u474u11a_2.`SemB7ĚSemB7ѴĚ`(infoUrl)
            .`jQGEMXąjQGEMXதą`(WechatUserInfo::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.`QxOSh2ćQxOSh2ࠔć`(this))
            .`pFUaw8ĄpFUaw8നĄ`({ userInfo ->
                val errcode = userInfo.errcode
                // A non-empty errcode in the body marks a failed profile call even though the
                // request itself succeeded. A null or empty errcode goes on to registration.
                if (errcode != null && errcode.length != 0) {
                    dismissLoading()
                    showWarnDialog(getTopBar(), "登录失败，请重试")
                    return@`pFUaw8ĄpFUaw8നĄ`
                }
                // As with HMS, the openid is both username and password; loginType "2" marks a
                // WeChat account.
                register(userInfo.nickname, userInfo.openid, userInfo.openid, "2")
            }, { e ->
                dismissLoading()
                showWarnDialog(getTopBar(), "登录失败，请重试")
            })
    }

    /**
     * Makes the status bar use dark icons, suited to a light background behind them.
     */
    override fun isLightStatusBar(): Boolean {
        return true
    }
}
