package com.cynovik.wxbz.loginAndVip.ui

import android.app.Activity
import android.os.Bundle

/** 登录: opens the login entry ([LoginIndexActivity.start]) and closes itself. */
class LoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginIndexActivity.start(this)
        finish()
    }
}
