/*
 * Shows a titled screen with eight fragment tabs, one per entry in the title list, paged through a
 * ViewPager that is linked to a sliding tab strip. init sets up the top bar's back button first
 * and then builds the tabs. Both tab taps and page swipes go through switchTab, which keeps the
 * strip and the pager on the same page and pins both to the first tab while the library feature
 * switch is off.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import app.ui.main.fragment.BaZiLibraryFragment
import app.bazi.core.adapter.TabPagerAdapter
import com.app.common.base.BaseFragment
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import kotlinx.android.synthetic.main.activity_bazi_library_tab.*

class BaZiLibraryTabActivity : AdActivity() {

    // Each title both labels a tab and is passed to the fragment created for it, so the order of
    // this list is the tab order.
    private val titles: ArrayList<String> = arrayListOf("汉朝", "唐朝", "宋朝", "元朝","明朝", "清朝","现代","国外")


    private val fragments = ArrayList<BaseFragment>()
    private lateinit var pagerAdapter: TabPagerAdapter

    private fun initTabs() {
        for (title in titles) {
            fragments.add(BaZiLibraryFragment.newInstance(title))
        }
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        tabLayout.currentTab = 0
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchTab(position)

            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Swipes also pass through switchTab, so while the feature is off a swipe away
                // from the first page is sent back to it.
                switchTab(position);
            }

        })
    }

    // Only the first tab is reachable while the library feature is switched off
    private fun switchTab(position: Int) {
        if (!FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_BA_ZI_LIBRARY)) {
            tabLayout.currentTab = 0
            viewPager.currentItem = 0
        } else {
            tabLayout.currentTab = position
            viewPager.currentItem = position
        }
    }


    override fun init() {
        topBar.setTitle("名人八字库")
        val leftBackImageButton = topBar.addLeftBackImageButton()
        leftBackImageButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Taps within 400 ms of the last recorded tap are ignored unless the button is
            // Checkable; for example, a second tap 250 ms after the first does nothing.
            if (currentTimeMillis - getLastClickTime(leftBackImageButton) > 400 || leftBackImageButton is Checkable) {
                setLastClickTime(leftBackImageButton, currentTimeMillis)
                finish()
            }
        }

        initTabs()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_bazi_library_tab
    }


}
