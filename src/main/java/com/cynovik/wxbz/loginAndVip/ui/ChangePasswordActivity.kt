/*
 * Runs a password-reset screen that checks the user's input and sends an SMS code and the new
 * password to the server. On start, init fills the phone field from the session user and restores
 * any resend countdown still running from a saved timestamp. Clicks go through
 * changePasswordBtnClick to sendCode, to the two visibility toggles, or to submitNewPassword,
 * which checks the form and then calls sendResetPassword. The shared time field drives the
 * handler's once-a-second countdown on the code button. onDestroy cancels pending ticks, and both
 * requests are bound to the activity's destruction through DisposeScope.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import com.cynovik.wxbz.R
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.loginAndVip.model.ApiModel
import com.cynovik.wxbz.loginAndVip.model.User
import kotlinx.android.synthetic.main.activity_change_password.*
import rxhttp.wrapper.param.RxHttp as HttpClient
import common.account.base.util.SignUtil as CryptKeys
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.ClickUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.main.module.util.PrefsStore as SpUtils
import common.rx.lifecycle.AutoDispose as DisposeScope
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.qmuiteam.qmui.widget.`sectWĒsectWူĒ`
import com.qmuiteam.qmui.widget.`Jw9vcĉJw9vcൗĉ`

/**
 * 重置密码
 */
class  ChangePasswordActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_change_password
    }

    /**
     * Each message recomputes the elapsed seconds from time instead of counting ticks, so the
     * label stays correct even if a message is late. For example, a code sent 25 s ago gives l =
     * 25 and the label "35s后重新获取". At 60 s or more it clears time to 0, re-enables the button and
     * stops scheduling.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Integer division truncates, so 59.9 s reads as 59 and one more tick runs before the
            // reset.
            val l = (System.currentTimeMillis() - time) / 1000
            println("time=$l")
            if (l >= 60) {
                time = 0
                login_code_get.isEnabled = true
                login_code_get.text = "获取验证码"
            } else {
                login_code_get.text = "${60 - l}s后重新获取"
                sendTick()
            }
        }

        // Posts one message one second later; handleMessage calls this again below 60 s, which
        // forms the countdown loop.
        fun sendTick() {
            sendEmptyMessageDelayed(0x101, 1000)
        }

        // Removes the pending countdown message so the loop stops and no view is updated after the
        // activity is destroyed.
        fun cancelTick() {
            removeMessages(0x101)
        }
    }

    /**
     * Epoch milliseconds of the last successful code request, where 0 means no countdown. It is
     * persisted under "time" so the countdown survives reopening the screen.
     */
    private var time = 0L
    var user:User?=null
    lateinit var mSpUtils: SpUtils
    /**
     * Ignores fast repeated clicks through ClickUtil, then dispatches by comparing v with each
     * view. Only the code button path checks for exactly 11 characters; submitNewPassword does
     * not.
     */
    fun changePasswordBtnClick(v: View) {
        if (ClickUtil.isFastClick()) return
        when (v) {
            login_code_get -> {
                // Writes the activity-level mobile field, which sendCode saves to preferences once
                // the request succeeds.
                mobile = login_mobile.text.toString()
                if (mobile.isEmpty()) {
                    showWarnDialog(topBar, "请输入手机号码")
                    return
                }
                if (mobile.length != 11) {
                    showWarnDialog(topBar, "手机号码有误")
                    return
                }
                sendCode()
            }
            login_password_op1 -> {
                // The selected state records whether the password is shown: selected uses
                // HideReturnsTransformationMethod (visible), and unselected uses
                // PasswordTransformationMethod (masked).
                login_password_op1.isSelected = !login_password_op1.isSelected
                if (login_password_op1.isSelected) {
                    login_password_op1.setImageResource(R.mipmap.iv_open_pwd)
                    login_password1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    login_password_op1.setImageResource(R.mipmap.iv_open_pwd_no)
                    login_password1.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Moves the cursor to the end of the text after the transformation is swapped.
                login_password1.setSelection(login_password1.length())
            }
            login_password_op2 -> {
                login_password_op2.isSelected = !login_password_op2.isSelected
                if (login_password_op2.isSelected) {
                    login_password_op2.setImageResource(R.mipmap.iv_open_pwd)
                    login_password2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    login_password_op2.setImageResource(R.mipmap.iv_open_pwd_no)
                    login_password2.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                login_password2.setSelection(login_password2.length())
            }
            change -> {
                submitNewPassword()
            }
        }
    }


    /**
     * Holds the number entered when a code was last requested. init loads it from preferences, but
     * the phone field itself is filled from the session user.
     */
    var mobile = ""
    override fun init() {
        topBar.`H9SjYĘH9SjYǪĘ`("修改密码").setTextColor(Color.BLACK)
        val view = topBar.`sectWĒsectWူĒ`(R.mipmap.mr_back_icon, R.id.topbar_left_button)
        // 返回按钮，400ms 内的重复点击忽略
        view.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Views that implement Checkable skip the 400 ms guard; any other view closes only if
            // more than 400 ms have passed since its last recorded click.
            if (currentTimeMillis - getLastClickTime(view) > 400L || view is Checkable) {
                setLastClickTime(view, currentTimeMillis)
                finish()
            }
        }
        topBar.`Jw9vcĉJw9vcൗĉ`(0)
        // This preferences file stores the "time" and "mobile" keys that sendCode writes.
        mSpUtils = SpUtils(this, "ModifyCodeW")
        mobile = mSpUtils.getValue("mobile", "")

        time = mSpUtils.getLong("time", 0)
        val l = (System.currentTimeMillis() - time) / 1000
        // Restores a running countdown. A code sent 30 s earlier gives l = 30, so the button stays
        // disabled and shows "30s后重新获取" until the handler takes over.
        if (time != 0L && l < 60) {
            login_code_get.text = "${60 - l}s后重新获取"
            login_code_get.isEnabled = false
            handler.sendTick()
        }
        user = UserSession.getInstance().getUser()
        login_mobile.setText(user?.mobilePhoneNumber?:"")
    }

    override fun onDestroy() {
        handler.cancelTick()
        super.onDestroy()
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        // Reads the phone field again because it may differ from the mobile field set in the click
        // handler.
        val mobile = login_mobile.text.toString()
        if (mobile.isEmpty()) {
            showWarnDialog(topBar, "请输入手机号")
            return
        }
        // The number must match only when the session user has a non-empty phone number; otherwise
        // any non-empty number is accepted.
        if (user?.mobilePhoneNumber != null && !user?.mobilePhoneNumber.isNullOrEmpty()){
            if (!TextUtils.equals(user?.mobilePhoneNumber,mobile)){
                showWarnDialog(topBar, "与登录手机号不一致")
                return
            }
        }

        showPersistentLoading("加载中")
        HttpClient.postForm("api/sendSortMessage")
            .add("phone", mobile)
            .asClass(ApiModel::class.java)
            .to(DisposeScope.autoDisposeOnDestroy(this))
            .subscribe({
                dismissLoading()
                // On code 200 the countdown starts, and time and this.mobile (the activity field,
                // not the local value) are saved for init to restore.
                if (it.code == 200) {
                    time = System.currentTimeMillis()
                    login_code_get.text = "60s后重新获取"
                    login_code_get.isEnabled = false
                    handler.sendTick()
                    mSpUtils.putLong("time", time)
                    mSpUtils.putString2("mobile", this.mobile)
                } else {
                    // On any other code the button is re-enabled, and the server's msg is shown,
                    // or a generic network message if msg is empty.
                    login_code_get.isEnabled = true
                    if (TextUtils.isEmpty(it.msg)){
                        showWarnDialog(topBar, "网络异常，请重试！")
                    }else{
                        showWarnDialog(topBar, it.msg)
                    }
                }
            }, {
                login_code_get.isEnabled = true
                dismissLoading()
                showWarnDialog(topBar, "网络异常，请重试！")
            })
    }

    private fun sendResetPassword(newPwd: String) {
        showPersistentLoading("请稍后...")
        // The value from md5Upper is both sent and stored on the returned user before saveUser, so
        // the session keeps the same form the server received.
        val password = CryptKeys.md5Upper(newPwd)
        HttpClient.postForm("api/resetPassWord")
            .add("userId",UserSession.getInstance().userId)
            .add("phone",login_mobile.text.toString())
            .add("phoneCode",login_code.text.toString())
            .add("password", password)
            .asClass(ApiModel::class.java)
            .to(DisposeScope.autoDisposeOnDestroy(this))
            .subscribe({
                dismissLoading()
                if (it.code == 200) {
                    val toast = Toast.makeText(this@ChangePasswordActivity, "密码修改成功", Toast.LENGTH_SHORT)
                    toast.show()
                    val user = it.obj
                    user.password=password
                    UserSession.getInstance().saveUser(user)
                    finish()
                } else {
                    if (TextUtils.isEmpty(it.msg)){
                        showWarnDialog(topBar, "网络异常，请重试！")
                    }else{
                        showWarnDialog(topBar, it.msg)
                    }
                }
            }, {
                dismissLoading()
                showWarnDialog(topBar, "密码修改失败")
            })
    }

    // 提交新密码
    private fun submitNewPassword() {
        // Checks run in a fixed order: phone present, phone matching the session user, code, new
        // password present, length, then confirmation. The first failure shows its warning and
        // stops.
        val mobile = login_mobile.text.toString()
        if (mobile.isEmpty()) {
            showWarnDialog(topBar, "请输入手机号")
            return
        }
        if (user?.mobilePhoneNumber != null && !user?.mobilePhoneNumber.isNullOrEmpty()){
            if (!TextUtils.equals(user?.mobilePhoneNumber,mobile)){
                showWarnDialog(topBar, "与登录手机号不一致")
                return
            }
        }
        val code = login_code.text.toString()
        if (code.isEmpty()) {
            showWarnDialog(topBar, "请输入验证码")
            return
        }
        val newPwd = login_password1.text.toString()
        if (newPwd.isEmpty()) {
            showWarnDialog(topBar, "请输入新密码")
            return
        }
        // Counts characters, so "abc12" (5) is rejected and "abc123" (6) passes.
        if (newPwd.length < 6) {
            showWarnDialog(topBar, "新密码的长度不能少于6个字符")
            return
        }

        // Compares the two raw inputs before any hashing; only when they are equal is the request
        // sent.
        if (newPwd != login_password2.text.toString()) {
            showWarnDialog(topBar, "密码不一致")
            return
        }

        sendResetPassword(newPwd)
    }


}
