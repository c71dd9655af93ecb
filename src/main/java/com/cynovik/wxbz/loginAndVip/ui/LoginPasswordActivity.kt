/*
 * Runs the account-and-password login page. Every tappable view goes through one handler that
 * drops fast repeat taps. A login needs a trimmed account that is not empty, a password that is
 * not empty and the policy tick, checked in that order. Each failure shows a warning anchored to
 * the top bar. The other login pages are opened through otherLoginLauncher with the same isBuy
 * value.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.common.base.ResourceLookup.click.ClickUtil
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.PrivacyActivity

/**
 * 账号密码登录 (loginType "1"). The account and password go through
 * [LoginBaseActivity.loginWithPassword]; from here the user can also switch to SMS-code login or
 * register. The "isBuy" extra (read by [LoginBaseActivity.initViews]) opens the VIP centre after
 * a login of a non-VIP user.
 */
class LoginPasswordActivity : LoginBaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_login_password

    override fun getTopBar(): QMUITopBarLayout = findViewById(R.id.topBar)

    override fun init() {
        // The base setup runs before this page adds its own text and listeners.
        initViews()
        findViewById<TextView>(R.id.tvWelcome).text = "欢迎登录" + getString(R.string.app_name)
        val clickIds = intArrayOf(
            R.id.login, R.id.passwordOp, R.id.login_code, R.id.register, R.id.login_huawei,
            R.id.login_wechat, R.id.login_privacy_policy, R.id.login_user_agreement, R.id.login_policy
        )
        for (id in clickIds) {
            findViewById<View>(id).setOnClickListener { onButtonClick(it) }
        }
    }

    /**
     * This page adds nothing of its own after a successful login.
     */
    override fun onLoginSucceeded() {}

    private fun onButtonClick(v: View) {
        // A fast repeat tap on any of these views is dropped before the switch on the view id.
        if (ClickUtil.isFastClick()) return
        when (v.id) {
            R.id.login -> attemptLogin()
            R.id.passwordOp -> togglePasswordVisible()
            R.id.login_code -> switchPage(LoginCodeActivity::class.java)
            R.id.register -> switchPage(RegisterActivity::class.java)
            R.id.login_huawei -> loginWithHuawei()
            R.id.login_wechat -> loginWithWechat()
            R.id.login_privacy_policy -> PrivacyActivity.start(this, 0)
            R.id.login_user_agreement -> PrivacyActivity.start(this, 1)
            // The policy tick is the selected state of login_policy_agree, which attemptLogin
            // reads, and the icon follows that state.
            R.id.login_policy -> {
                val agree = findViewById<ImageView>(R.id.login_policy_agree)
                agree.isSelected = !agree.isSelected
                agree.setImageResource(if (agree.isSelected) R.drawable.check_true else R.drawable.check_false)
            }
        }
    }

    private fun attemptLogin() {
        // The account is trimmed but the password is not, so spaces in a password are kept.
        val account = findViewById<EditText>(R.id.et_account).text.toString().trim()
        if (account.isEmpty()) {
            showWarnDialog(getTopBar(), "请输入账号")
            return
        }
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (password.isEmpty()) {
            showWarnDialog(getTopBar(), "请输入密码")
            return
        }
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showWarnDialog(getTopBar(), "请阅读并同意隐私政策和用户协议")
            return
        }
        showPersistentLoading("正在登录")
        // "1" is the login type for an account-and-password login.
        loginWithPassword(account, password, "1")
    }

    /**
     * The selected state means the password is shown in plain text.
     */
    private fun togglePasswordVisible() {
        val op = findViewById<ImageView>(R.id.passwordOp)
        val input = findViewById<EditText>(R.id.et_password)
        op.isSelected = !op.isSelected
        if (op.isSelected) {
            op.setImageResource(R.mipmap.iv_open_pwd)
            input.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            op.setImageResource(R.mipmap.iv_open_pwd_no)
            input.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // The cursor is put back at the end of the text after the transformation method changes.
        input.setSelection(input.length())
    }

    /** Another login page; a login there closes this one too (see otherLoginLauncher). */
    private fun switchPage(page: Class<*>) {
        // isBuy is passed along so the other login page follows the same path to the VIP centre.
        otherLoginLauncher.launch(Intent(this, page).putExtra("isBuy", isBuy))
    }
}
