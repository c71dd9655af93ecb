/*
 * Hosts a calendar screen with a tab strip over a pager that cannot be swiped, and it is reached
 * through open only when the user session is logged in. init works out currentDate once, wires the
 * back and lucky-time buttons, then calls setupTabs. setupTabs builds the fragment list and binds
 * the adapter, the tab layout and the listeners. The feature switch decides whether a second
 * personal tab and the lucky-time button appear. An EventBus event tagged 99996 reruns setupTabs,
 * so the same currentDate is rebuilt into fresh fragments.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import app.bazi.core.adapter.TabPagerAdapter
import com.app.common.base.BaseFragment
import core.framework.base.user.UserSession
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.lastClickTime
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.fragment.PerpetualCalendarInfoFragment
import com.cynovik.wxbz.fragment.PersonalCalendarFragment
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.util.FuncSwitchUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 日历选项页面
 */
@SuppressLint("SetTextI18n")
class CalendarTabActivity : AdActivity() {

    /**
     * Tracks the last tab index chosen, and both tab taps and page selection update it.
     */
    private var selectedTab = 0

    private val fragments = arrayListOf<BaseFragment>()
    private var pagerAdapter: TabPagerAdapter? = null
    private var titles = arrayListOf<String>()

    /**
     * Stays empty until init sets it. The lucky-time click and setupTabs read it, so setupTabs
     * must run after that assignment.
     */
    private var currentDate: String = "" //当前日期

    /**
     * 设置选择好时间的按钮
     */
    private fun setupLuckyTimeButton() {
        val btn = findViewById<TextView>(R.id.tvSelectLuckyTime)
        btn.setOnClickListener {
            // 防止400毫秒内重复点击
            val currentTimeMillis = System.currentTimeMillis()
            // Accepts a click only if more than 400 ms have passed since the stored time: with
            // clicks at 1000 and 1300 ms, only the first is kept. A Checkable view skips the
            // check.
            if (currentTimeMillis - btn.lastClickTime > 400L || btn is Checkable) {
                btn.lastClickTime = currentTimeMillis
                CheckLuckyDayTimeTabActivity.start(mContext, currentDate)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            // Reruns setupTabs, which reads the feature switch again and replaces the adapter.
            99996 -> {
                setupTabs()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_calendar_tab
    }

    override fun init() {
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            // 防止400毫秒内重复点击
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        // The passed date, or else this yyyy年MM月dd日 string, is what both fragments and the
        // lucky-time screen receive.
        val default = DateUtil.formatWithPattern("yyyy年MM月dd日")
        // An absent extra and an empty one both fall back to today's date, so open(context) with
        // its default "" starts on today.
        currentDate = intent.getStringExtra("key_date")?.takeIf { it.isNotEmpty() } ?: default
        setupLuckyTimeButton()
        setupTabs()


    }

    private fun setupTabs() {
        // Clearing first keeps repeated calls from adding duplicate fragments. titles is replaced,
        // so its first entry is always the perpetual-calendar tab.
        fragments.clear()
        titles = arrayListOf("万年历")

        fragments.add(PerpetualCalendarInfoFragment.newInstance(currentDate))
        val switchOn = FuncSwitchUtils.isFuncSwitchOn()
        // With the switch off there is one tab and the lucky-time button is hidden. With it on
        // there are two tabs, with titles and fragments added in matching order.
        if (switchOn) {
            titles.add("个人历")
            fragments.add(PersonalCalendarFragment.newInstance(currentDate))
        }

        findViewById<TextView>(R.id.tvSelectLuckyTime).isVisible = switchOn

        // A new adapter is made on each call so the pager shows the rebuilt lists.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<QMUIViewPager>(R.id.viewPager).adapter = pagerAdapter
        // Swiping is off, so users change pages through the tab strip.
        findViewById<QMUIViewPager>(R.id.viewPager).setSwipeable(false)
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<QMUIViewPager>(R.id.viewPager))
        // Each rebuild returns to the first tab.
        findViewById<SlidingTabLayout>(R.id.tabLayout).currentTab = 0
        findViewById<SlidingTabLayout>(R.id.tabLayout).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                selectedTab = position
            }

            override fun onTabReselect(position: Int) {}
        })
        findViewById<QMUIViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                selectedTab = position
            }
        })
    }

    companion object {

        fun open(context: Context, selectDate: String = "") {
            val session = UserSession.getInstance()
            // Logged-out users go to the login screen instead, and this activity is not started.
            if (session.isLogin()) {
                context.startActivity<CalendarTabActivity>("key_date" to selectDate)
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
