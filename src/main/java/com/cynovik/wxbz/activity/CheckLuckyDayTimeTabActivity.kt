/*
 * Hosts two tabs, one for picking a day and one for picking a time, each built as a fragment from
 * the same date string. init sets that date from the extra or from today, then builds the pager. A
 * main-thread EventBus event tagged 99996 rebuilds the pager, which replaces both fragments and
 * returns to the first tab.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import androidx.viewpager.widget.ViewPager
import app.bazi.core.adapter.TabPagerAdapter
import lib.ui.main.fragment.PerpetualCalendarFragment as CheckLuckyTimeFragment
import com.app.common.base.BaseFragment as CoreFragment
import core.framework.base.user.UserSession
import app.main.module.util.DateUtils
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.fragment.CheckLuckyDayFragment
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class CheckLuckyDayTimeTabActivity : AdActivity() {

    /**
     * Cleared and refilled on every setupViewPager call, so it holds only the two current
     * fragments in title order.
     */
    private val fragments = ArrayList<CoreFragment>()

    /**
     * The order must match fragments: index 0 is the day tab and index 1 is the time tab.
     */
    private val titles = arrayListOf("选吉日", "选吉时")
    private lateinit var pagerAdapter: TabPagerAdapter

    /**
     * Set only in init, so every rebuild creates fragments for the same date.
     */
    private var date = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Any other tag is ignored.
        if (event.tag == 99996) {
            setupViewPager()
        }
    }

    override fun getLayoutResId(): Int = R.layout.act_chech_lucky_day_time_tab

    override fun init() {
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        // 400 毫秒内的重复点击不处理
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Same 400 ms rule as the detail screen: a Checkable button skips the check, and only
            // accepted presses update the stored time.
            if (currentTimeMillis - getLastClickTime(backButton) > 400L || backButton is Checkable) {
                setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        // Both tabs start from the "key_date" extra passed by start, or from today's date in this
        // year/month/day format with Chinese separators when none is given.
        date = intent.getStringExtra("key_date")?.takeIf { it.isNotEmpty() }
            ?: app.main.module.util.DateUtil.formatWithPattern("yyyy年MM月dd日")
        loadData()
        setupViewPager()
    }

    private fun loadData() {
    }


    /**
     * Each call builds a fresh adapter around new fragment instances instead of updating the old
     * ones.
     */
    private fun setupViewPager() {
        fragments.clear()
        fragments.add(CheckLuckyDayFragment.newInstance(date))
        fragments.add(CheckLuckyTimeFragment.newInstance(date))
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)

        // The adapter must be set before the tab layout is bound, because setViewPager reads the
        // pager's adapter to build its tabs.
        findViewById<ViewPager>(R.id.viewPager).setAdapter(pagerAdapter)
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<SlidingTabLayout>(R.id.tabLayout).setCurrentTab(0)
    }


    companion object {
        /**
         * A logged-out user gets the login screen, and this activity is not started.
         */
        fun start(context: Context, selectDate: String) {
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<CheckLuckyDayTimeTabActivity>(
                    "key_date" to selectDate
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
