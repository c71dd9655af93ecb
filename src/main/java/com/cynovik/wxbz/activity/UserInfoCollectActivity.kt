/*
 * Shows a screen listing categories of collected personal information, where each row opens
 * PrivacyActivity with its own number and the top bar's back button closes the screen. Every click
 * handler uses the same throttle built on a per-view lastClickTime. A click is accepted only if
 * more than 400 ms have passed since that view's last accepted click, or if the view is Checkable.
 * Callers open the screen through the companion start, which first checks the login state.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_user_info_collect.*
import app.common.base.ResourceLookup.click.lastClickTime
import core.framework.base.user.UserSession
import org.jetbrains.anko.startActivity

/**
 * @desc 个人信息收集清单
 */
class UserInfoCollectActivity : BaseActivity() {


    override fun init() {
        topBar.setTitle("个人信息收集清单")
        val addLeftBackImageButton = topBar.addLeftBackImageButton()
        addLeftBackImageButton.setOnClickListener {
            // 400毫秒内的重复点击不处理
            val now = System.currentTimeMillis()
            // Example: an accepted click at t=1000 stores 1000. A click at 1300 gives 300, which
            // is not above 400, so it is dropped. A click at 1450 gives 450 and passes.
            if (now - addLeftBackImageButton.lastClickTime > 400L || addLeftBackImageButton is Checkable) {
                // The time is stored only for accepted clicks, so clicks that are dropped do not
                // extend the 400 ms window.
                addLeftBackImageButton.lastClickTime = now
                finish()
            }
        }
        initClickListeners()

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_info_collect
    }

    /**
     * 处理所有隐私文件查看按钮的点击事件，跳转到查看页面。
     * 400毫秒内的重复点击不处理。
     */
    fun initClickListeners() {
        // The four rows repeat the back button's throttle and differ only in the number passed to
        // PrivacyActivity.start.
        val tvUserInfo = findViewById<TextView>(R.id.tvUserInfo)
        tvUserInfo.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - tvUserInfo.lastClickTime > 400L || tvUserInfo is Checkable) {
                tvUserInfo.lastClickTime = now
                PrivacyActivity.start(this@UserInfoCollectActivity, 4)
            }
        }

        val tvUserIdCardInfo = findViewById<TextView>(R.id.tvUserIdCardInfo)
        tvUserIdCardInfo.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - tvUserIdCardInfo.lastClickTime > 400L || tvUserIdCardInfo is Checkable) {
                tvUserIdCardInfo.lastClickTime = now
                PrivacyActivity.start(this@UserInfoCollectActivity, 5)
            }
        }

        val tvUserServiceInfo = findViewById<TextView>(R.id.tvUserServiceInfo)
        tvUserServiceInfo.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - tvUserServiceInfo.lastClickTime > 400L || tvUserServiceInfo is Checkable) {
                tvUserServiceInfo.lastClickTime = now
                PrivacyActivity.start(this@UserInfoCollectActivity, 6)
            }
        }

        val tvUserDevice = findViewById<TextView>(R.id.tvUserDevice)
        tvUserDevice.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - tvUserDevice.lastClickTime > 400L || tvUserDevice is Checkable) {
                tvUserDevice.lastClickTime = now
                PrivacyActivity.start(this@UserInfoCollectActivity, 7)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            // When no user is logged in, the caller is sent to LoginIndexActivity and this screen
            // is not started.
            val isL = UserSession.getInstance().isLoggedIn()
            if (isL) {
                context.startActivity<UserInfoCollectActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }

        }
    }
}
