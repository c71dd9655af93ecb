/*
 * Builds a tabbed pager once lazyLoad runs. initPages creates one BaZiLibraryFragment per title,
 * gives the list to a TabPagerAdapter and binds the SlidingTabLayout to the ViewPager. Tab taps
 * and page swipes both go through selectTab. selectTab moves the tab strip and the pager together,
 * or pins both to index 0 when FuncSwitchUtils reports FUNC_BA_ZI_LIBRARY as disabled. Views come
 * from findCachedViewById, whose map is emptied in onDestroyView.
 */
package app.ui.main.fragment

import android.view.View
import com.flyco.tablayout.SlidingTabLayout
import androidx.viewpager.widget.ViewPager
import com.cynovik.wxbz.R
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.app.common.base.BaseFragment as CoreFragment
import app.bazi.core.adapter.TabPagerAdapter
import appcore.feature.module.common.AdBaseActivity

/**
 * Eight tabs, one BaZiLibraryFragment per title. The tab strip and the pager always point at the same
 * index.
 */
class DynastyTabFragment : AdBaseActivity() {

    /**
     * Stays null until initPages builds it from pageFragments and titles.
     */
    @JvmField
    var pagerAdapter: TabPagerAdapter? = null
    /**
     * Filled in the same order as titles, so page i is the fragment created for titles[i].
     */
    @JvmField
    val pageFragments = ArrayList<CoreFragment>()
    @JvmField
    val titles = arrayListOf("汉朝", "唐朝", "宋朝", "元朝", "明朝", "清朝", "现代", "国外")
    /**
     * Maps a view id to the view found for it; valid only while the current view hierarchy exists.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // layout resource id
    override fun getLayoutId(): Int {
        return 2131493068
    }

    override fun lazyLoad() {
        initPages()
    }


    fun initPages() {
        for (item in titles) {
            pageFragments.add(BaZiLibraryFragment.newInstance(item))
        }
        // Uses childFragmentManager, so the page fragments are nested under this fragment rather
        // than the activity.
        pagerAdapter = TabPagerAdapter(childFragmentManager, pageFragments, titles)
        (findCachedViewById(R.id.viewPager) as ViewPager).adapter = pagerAdapter
        (findCachedViewById(R.id.tabLayout) as SlidingTabLayout?)
            ?.setViewPager(findCachedViewById(R.id.viewPager) as ViewPager?)

        (findCachedViewById(R.id.tabLayout) as SlidingTabLayout?)?.setCurrentTab(0)
        (findCachedViewById(R.id.tabLayout) as SlidingTabLayout?)?.setOnTabSelectListener(object :
            OnTabSelectListener {
            // A tap on a tab is routed through selectTab, so the feature switch is checked here
            // too.
            override fun onTabSelect(position: Int) {
                selectTab(position)
            }

            override fun onTabReselect(position: Int) {

            }

        })

        (findCachedViewById(R.id.viewPager) as ViewPager?)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // ViewPager skips onPageSelected when asked for the item it already shows, so the
            // setCurrentItem call in selectTab does not loop back here.
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * With the switch off, a swipe or tap to position 3 is sent straight back to 0 on both
     * widgets, so only the first page stays reachable.
     */
    fun selectTab(position: Int) {
        if (FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_BA_ZI_LIBRARY)) {
            (findCachedViewById(R.id.tabLayout) as SlidingTabLayout?)?.setCurrentTab(position)
            (findCachedViewById(R.id.viewPager) as ViewPager).setCurrentItem(position)
        } else {
            (findCachedViewById(R.id.tabLayout) as SlidingTabLayout?)?.setCurrentTab(0)
            (findCachedViewById(R.id.viewPager) as ViewPager?)?.setCurrentItem(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    // Looks a view up by id and keeps it until the view is destroyed
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // Returns null without caching when there is no view yet, so a later call can still
            // find the view once it exists.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

}
