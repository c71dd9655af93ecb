/*
 * Shows the auspicious days for one category and date, both passed as intent extras by start;
 * logged-out users are sent to the login screen instead. init checks both extras first, and if
 * either is empty it shows a toast and stops, so no adapter is created and no request is sent.
 * Otherwise it sets the title to the category, wires the list, then calls loadDayList. That method
 * splits the date into year, month and day, sends them with the user id and category, and hands
 * the returned list to the adapter. The loading indicator is dismissed on both the success and the
 * error path.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.base.adapter.LuckyDayAdapter
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.LuckyDayListResp
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class CheckLuckyDayDetailActivity : AdActivity() {

    private var type: String = ""

    private var date: String = ""

    /**
     * Assigned only in setupRecyclerView, which init calls before loadDayList, so the response
     * handler can use it safely.
     */
    private lateinit var mAdapterDay: LuckyDayAdapter

    override fun getLayoutResId(): Int = R.layout.act_check_lucky_day_detail

    override fun init() {
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        // 400 毫秒内的重复点击不处理
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A press counts only when more than 400 ms have passed since the last recorded click
            // on this button. For example, presses at 1000 ms and 1300 ms finish the activity
            // once. Checkable views skip the interval check.
            if (currentTimeMillis - getLastClickTime(backButton) > 400L || backButton is Checkable) {
                setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        date = intent.getStringExtra("key_date") ?: ""
        // Returning here leaves the activity open with no title, an empty list and no request
        // sent.
        if (date.isEmpty()) {
            Toast.makeText(this, "请重新选择日期", Toast.LENGTH_SHORT).show()
            return
        }
        type = intent.getStringExtra("key_type") ?: ""
        if (type.isEmpty()) {
            Toast.makeText(this, "未获取到分类", Toast.LENGTH_SHORT).show()
            return
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(type)
        setupRecyclerView()
        loadDayList()
    }


    private fun setupRecyclerView() {
        mAdapterDay = LuckyDayAdapter()
        findViewById<RecyclerView>(R.id.rvLuckyDay).apply {
            layoutManager = LinearLayoutManager(this@CheckLuckyDayDetailActivity.mContext)
            adapter = mAdapterDay
        }
    }

    private fun loadDayList() {
        showPersistentLoading("正在加载")
        // 日期按 "." 拆分为年、月、日
        val argsList = date.split(".")
        // The date is expected as year, month and day joined by dots, because indexes 0 to 2 of
        // argsList are read. Each part is sent as its own parameter, and type is sent as suitable.
        RxHttp.fwXqhğfwXqhŽğ("api/baZi/getAuspiciousDayList")
            .JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
            .JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().getUserId())
            .JhNDFĦJhNDFξĦ("year", argsList.get(0))
            .JhNDFĦJhNDFξĦ("month", argsList.get(1))
            .JhNDFĦJhNDFξĦ("day", argsList.get(2))
            .JhNDFĦJhNDFξĦ("suitable", type)
            .jQGEMXąjQGEMXதą(LuckyDayListResp::class.java)
            .to(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe({ resp ->
                dismissLoading()
                // Only code 200 counts as success. Any other code shows the server's msg in a
                // toast and leaves the current list as it was.
                if (resp.code == 200) {
                    val list = resp.obj
                    mAdapterDay.setList(list)
                } else {
                    Toast.makeText(
                        this@CheckLuckyDayDetailActivity,
                        "获取数据失败啦：${resp.msg}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, {
                // A failed request or an unreadable response ends here. The list keeps whatever it
                // held before.
                dismissLoading()
                Toast.makeText(
                    this@CheckLuckyDayDetailActivity,
                    "获取数据失败啦",
                    Toast.LENGTH_SHORT
                ).show()
            })
    }
    companion object {
        fun start(context: Context, type: String, selectDate: String) {
            // Both extras are read back in init under these same keys. When the user is not logged
            // in, only the login screen opens.
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<CheckLuckyDayDetailActivity>(
                    "key_type" to type,
                    "key_date" to selectDate
                )
            } else {
                LoginIndexActivity.start(context, false)
            }

        }
    }
}
