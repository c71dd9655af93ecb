package com.cynovik.wxbz.activity

import android.app.Activity
import android.os.Bundle

/**
 * 提醒 (the 排盘 tab's reminder button): opens the reminder list, [NoticeListActivity], which
 * sends logged-out users to login, and closes itself.
 */
class RemindActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NoticeListActivity.start(this)
        finish()
    }
}
