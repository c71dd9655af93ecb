package com.cynovik.wxbz.activity

import android.app.Activity
import android.os.Bundle
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession

/**
 * 分组编辑 (the case list's edit button): opens the group manager, [TypeActivity], for a logged-in
 * user and the login page otherwise, and closes itself.
 */
class CaseGroupEditActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (UserSession.getInstance().isLogin()) {
            TypeActivity.start(this)
        } else {
            LoginIndexActivity.start(this)
        }
        finish()
    }
}
