/*
 * Shows a three-tab pager of chart fragments (宫位, 流通, 干支), guarded by a login check. launch starts
 * the activity only for a logged-in session and passes a JSON string as the "json_list" extra.
 * Without a session it opens the login screen instead. init sets up a debounced back button and
 * then builds the tabs, handing the same JSON to the second and third fragments. The adapter pairs
 * the fragments list with the titles list by index.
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
import com.cynovik.wxbz.fragment.SiZhuGanZhiSeniorFragment
import com.cynovik.wxbz.fragment.SiZhuGongWeiFragment
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession
import app.ui.main.fragment.SiZhuLiuTongTabFragment
import app.bazi.core.adapter.TabPagerAdapter
import com.app.common.base.BaseFragment as CoreFragment
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import org.jetbrains.anko.internals.AnkoInternals as ActivityStarter

@SuppressLint("SetTextI18n")
class IntelligentSiZhuSeniorTabActivity : AdActivity() {

    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Filled only by setupTabs, and each call appends three fragments, so it must run once per
     * activity instance to stay aligned with titles.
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
            // A tap is accepted when more than 400 ms have passed since the last accepted one:
            // with the last tap at 1000 and this one at 1300, the gap is 300 and the tap is
            // dropped. A Checkable view skips the time check.
            if (currentTimeMillis - getLastClickTime(backButton) > 400L || backButton is Checkable) {
                // The time is stored only for accepted taps, so the window is measured from the
                // last tap that closed the screen.
                setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        setupExtras()
        setupTabs()
    }

    fun setupExtras() {}

    fun setupTabs() {
        val json = intent.getStringExtra("json_list") ?: ""

        fragments.add(SiZhuGongWeiFragment.newInstance())
        // The second and third tabs get the same JSON string, read from the launch extra.
        fragments.add(SiZhuLiuTongTabFragment.newInstance(json))
        fragments.add(SiZhuGanZhiSeniorFragment.newInstance(json))

        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        // The pager's adapter must be set first, because the tab strip builds its tabs from that
        // adapter's pages and titles.
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager))

        findViewById<SlidingTabLayout>(R.id.tabLayout).setCurrentTab(0)
    }

    companion object {
        fun launch(context: Context, jsonStr:String) {
            // Without a logged-in session the tab screen is not opened, and the login screen is
            // shown instead.
            if (UserSession.getInstance().isLogin()) {
                ActivityStarter.internalStartActivity(context, IntelligentSiZhuSeniorTabActivity::class.java,arrayOf("json_list" to jsonStr))
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
