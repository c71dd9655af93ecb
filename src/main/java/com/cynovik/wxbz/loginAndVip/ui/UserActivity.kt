package com.cynovik.wxbz.loginAndVip.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.lastClickTime
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import core.framework.base.user.UserSession
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 个人中心 (from the 我的 tab's user card): the account's name, login account, phone and member
 * state, with entries to change the password, open the VIP centre and log out. A logout (or any
 * other login-state change that leaves no user) closes the page.
 */
@SuppressLint("SetTextI18n")
class UserActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_user

    override fun init() {
        registerEventBus()
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("个人中心")
        topBar.addLeftBackImageButton().throttle { finish() }
        findViewById<View>(R.id.viewChangePassword).throttle {
            startActivity<ChangePasswordActivity>()
        }
        findViewById<View>(R.id.viewVip).throttle { VipCenterActivity.start(this) }
        findViewById<View>(R.id.tvLogout).throttle { confirmLogout() }
        showUser()
    }

    private fun showUser() {
        val session = UserSession.getInstance()
        val user = session.getUser()
        if (user == null) {
            finish()
            return
        }
        // Account logins ("1") are known by their account name, the others by their nickname.
        findViewById<TextView>(R.id.tvNickName).text =
            if (user.loginType == "1") user.username else user.nickName.ifEmpty { user.username }
        findViewById<TextView>(R.id.tvAccount).text = "账号：${user.username}"
        findViewById<TextView>(R.id.tvMobile).text =
            "手机号：${user.mobilePhoneNumber.ifEmpty { "未绑定" }}"
        findViewById<TextView>(R.id.tvVipState).text = if (session.isVip()) {
            session.getVipTitle() + "  " + session.getExpireText()
        } else {
            "未开通会员"
        }
    }

    private fun confirmLogout() {
        CommonTipsDialog.showDialog(
            mContext,
            title = "退出登录",
            content = "确定退出当前账号吗？",
            rightText = "退出登录",
            listener = object : CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    // logout() clears the stored user and posts UserEvent, which closes this page.
                    UserSession.getInstance().logout()
                }
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserEvent) {
        showUser()
    }

    /** Ignores taps within 400 ms of the last accepted one. */
    private fun View.throttle(block: () -> Unit) {
        setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 400L || this is Checkable) {
                lastClickTime = now
                block()
            }
        }
    }
}
