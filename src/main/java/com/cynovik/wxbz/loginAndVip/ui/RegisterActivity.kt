/*
 * Drives a sign-up screen built on LoginBaseActivity: init sets the title and calls initViews, and
 * clicks on the screen's controls are routed through registerBtnClick. That handler matches the
 * clicked view against controls looked up by id and then starts a third-party login, toggles
 * password visibility or the agreement checkbox, opens a policy page, or calls attemptRegister.
 * attemptRegister validates the entered fields, shows the first failed check in a warning dialog
 * anchored to the top bar, and only when every check passes hands the values to the inherited
 * register call.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.PrivacyActivity
import kotlinx.android.synthetic.main.activity_register.topBar

import app.common.base.ResourceLookup.click.ClickUtil

class RegisterActivity : LoginBaseActivity() {
    override fun getTopBar(): QMUITopBarLayout = topBar

    override fun getLayoutResId(): Int {
        return 2131493277
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun init() {
        topBar.setTitle("账号注册")
        initViews()
    }

    override fun onLoginSucceeded() {

    }

    /**
     * A fast repeated click is dropped before any dispatch. Views are compared by identity with
     * findViewById results, so a view that matches no branch is ignored.
     */
    fun registerBtnClick(v: View) {
        if (ClickUtil.isFastClick()) {
            return
        }
        if (v == findViewById<QMUIAlphaTextView>(R.id.login_huawei)) {
            loginWithHuawei()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_wechat)) {
            loginWithWechat()
        } else if (v == findViewById<QMUIAlphaImageButton>(R.id.passwordOp)) {
            // Selected means the password is shown as plain text: flipping to selected applies
            // HideReturnsTransformationMethod and the alternate icon, and flipping back restores
            // masking.
            findViewById<QMUIAlphaImageButton>(R.id.passwordOp).setSelected(!findViewById<QMUIAlphaImageButton>(R.id.passwordOp).isSelected())
            if (findViewById<QMUIAlphaImageButton>(R.id.passwordOp).isSelected()) {
                findViewById<QMUIAlphaImageButton>(R.id.passwordOp).setImageResource(2131624465)
                findViewById<EditText>(R.id.et_password).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.passwordOp).setImageResource(2131624464)
                findViewById<EditText>(R.id.et_password).setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            // The cursor is placed after the last character, so an 8-character password puts it at
            // index 8.
            findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).length())
        } else if (v == findViewById<QMUIAlphaImageButton>(R.id.password1Op)) {
            findViewById<QMUIAlphaImageButton>(R.id.password1Op).setSelected(!findViewById<QMUIAlphaImageButton>(R.id.password1Op).isSelected())
            if (findViewById<QMUIAlphaImageButton>(R.id.password1Op).isSelected()) {
                findViewById<QMUIAlphaImageButton>(R.id.password1Op).setImageResource(2131624465)
                findViewById<EditText>(R.id.et_password1).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.password1Op).setImageResource(2131624464)
                findViewById<EditText>(R.id.et_password1).setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            findViewById<EditText>(R.id.et_password1).setSelection(findViewById<EditText>(R.id.et_password1).length())
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.register)) {
            attemptRegister()
        } else if (v == findViewById<TextView>(R.id.login_privacy_policy)) {
            // The second argument is 0 from the privacy-policy link and 1 from the user-agreement
            // link.
            PrivacyActivity.start(mContext, 0)
        } else if (v == findViewById<TextView>(R.id.login_user_agreement)) {
            PrivacyActivity.start(mContext, 1)
        } else if (v == findViewById<LinearLayout>(R.id.login_policy)) {
            // Tapping the policy row flips the checkbox image's selected state and swaps its icon
            // to match. attemptRegister reads this state as the record of agreement.
            findViewById<ImageView>(R.id.login_policy_agree).setSelected(!findViewById<ImageView>(R.id.login_policy_agree).isSelected())
            if (findViewById<ImageView>(R.id.login_policy_agree).isSelected()) {
                findViewById<ImageView>(R.id.login_policy_agree).setImageResource(2131624450)
            } else {
                findViewById<ImageView>(R.id.login_policy_agree).setImageResource(2131624449)
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: account empty, account under 6
     * characters, password empty, password under 6, confirmation mismatch, agreement unchecked. A
     * 5-character account therefore shows the account-length warning even if the password is
     * empty. Lengths count the raw text with nothing trimmed, so spaces count toward the 6.
     */
    fun attemptRegister() {
        val email = findViewById<EditText>(R.id.et_account).getText().toString()
        if (email.length == 0) {
            showWarnDialog(topBar, "请输入账号")
            return
        }
        if (email.length < 6) {
            showWarnDialog(topBar, "账号的长度不能少于6个字符")
            return
        }
        val password = findViewById<EditText>(R.id.et_password).getText().toString()
        if (password.length == 0) {
            showWarnDialog(topBar, "请输入密码")
            return
        }
        if (password.length < 6) {
            showWarnDialog(topBar, "密码的长度不能少于6个字符")
            return
        }
        val confirm_password = findViewById<EditText>(R.id.et_password1).getText().toString()
        // The comparison is exact, so the confirmation needs no length check of its own.
        if (password != confirm_password) {
            showWarnDialog(topBar, "密码不一致")
            return
        }

        //选择协议
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected()) {
            showWarnDialog(topBar, "请阅读并勾选用户协议")
            return
        }
        // The account text is passed as both of the first two arguments.
        register(email, email, password, "1", false)
    }
}
