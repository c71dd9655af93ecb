/*
 * Presents the same three chart tabs in a pager, but creates its fragments without any input data.
 * launch opens the screen with no extras when a user is logged in and sends everyone else to the
 * login screen. init adds a back button that ignores quick repeat taps. It then fills the fragment
 * list and hands it, with the fixed titles, to the adapter, which the sliding tab strip mirrors.
 * Titles and fragments match by position.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.fragment.SiZhuGanZhiFragment
import com.cynovik.wxbz.fragment.SiZhuGongWeiFragment
import com.cynovik.wxbz.fragment.SiZhuLiuTongFragment
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession
import app.bazi.core.adapter.TabPagerAdapter
import com.app.common.base.BaseFragment as CoreFragment
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import org.jetbrains.anko.internals.AnkoInternals as ActivityStarter

@SuppressLint("SetTextI18n")
class IntelligentSiZhuTabActivity : AdActivity() {

    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Grows by three entries on each setupTabs call, so it matches the three titles only when
     * setupTabs runs once.
     */
    private val fragments = ArrayList<CoreFragment>()
    private val titles = arrayListOf("宫位", "流通", "干支")

    // layout resource id
    override fun getLayoutResId(): Int = 2131492931

    override fun init() {
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated taps within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Compares the elapsed time with the stored click time: with the last accepted tap at
            // 5000 and this one at 5500, the gap of 500 exceeds 400 and the activity closes. A
            // Checkable view bypasses the time window.
            if (currentTimeMillis - getLastClickTime(backButton) > 400L || backButton is Checkable) {
                setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        val inputStr = intent.getStringExtra("key_date") ?: DateUtil.formatWithPattern("yyyy年MM月dd日")
        setupExtras()
        setupTabs()
    }

    fun setupExtras() {}

    fun setupTabs() {

        // The order here sets the tab order: index 0 pairs with 宫位, index 1 with 流通 and index 2
        // with 干支.
        fragments.add(SiZhuGongWeiFragment.newInstance())
        fragments.add(SiZhuLiuTongFragment.newInstance())
        fragments.add(SiZhuGanZhiFragment.newInstance())

        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        // Runs after the adapter assignment because the tab strip reads the page count and titles
        // from the adapter.
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager))

        // Selects the first tab, 宫位, when the screen opens.
        findViewById<SlidingTabLayout>(R.id.tabLayout).setCurrentTab(0)
    }

    companion object {
        fun launch(context: Context) {
            // Starts the activity with an empty extras array, since no fragment here takes input.
            if (UserSession.getInstance().isLogin()) {
                ActivityStarter.internalStartActivity(context, IntelligentSiZhuTabActivity::class.java, arrayOf())
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
