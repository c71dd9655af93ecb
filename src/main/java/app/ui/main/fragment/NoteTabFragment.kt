/*
 * Builds a two-page tab screen the first time lazyLoad runs, with both pages kept in one list
 * whose order matches the titles. A ViewPager and a SlidingTabLayout are bound to the same
 * adapter. A page-change listener tracks the one page currently marked visible. Page changes and
 * this fragment's own visibility changes reach that page through onUserVisibleChanged.
 */
package app.ui.main.fragment

import androidx.viewpager.widget.ViewPager
import app.bazi.core.adapter.TabPagerAdapter
import com.app.common.base.BaseFragment as LazyFragment
import com.app.common.base.BaseFragment
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.cynovik.wxbz.R
import com.cynovik.wxbz.fragment.NoteDuanShiFragment
import com.cynovik.wxbz.fragment.NoteInfoRecordFragment

/**
 * 记录tab页
 */
class NoteTabFragment : BaseFragment() {

    /**
     * Page that last received onUserVisibleChanged(true); null until setupViewPager has run, so
     * visibility calls before that do nothing.
     */
    var currentFragment: LazyFragment? = null
    var adapter: TabPagerAdapter? = null
    /**
     * Index equals pager position, so fragments[position] in the listener picks the page shown for
     * titles[position].
     */
    private val fragments = ArrayList<LazyFragment>()
    val titles = arrayListOf("信息记录", "断事笔记")

    //viewpager适配
    fun setupViewPager() {
        fragments.add(NoteInfoRecordFragment())
        fragments.add(NoteDuanShiFragment())
        adapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        requireView().findViewById<QMUIViewPager>(R.id.viewPager).adapter = adapter
        // With a limit equal to the page count (2), both pages stay attached while swiping instead
        // of being destroyed and rebuilt.
        requireView().findViewById<QMUIViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
            .setViewPager(requireView().findViewById<QMUIViewPager>(R.id.viewPager))
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).currentTab = 0
        requireView().findViewById<QMUIViewPager>(R.id.viewPager).currentItem = 0
        requireView().findViewById<QMUIViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Hides the old page before showing the new one; reselecting the current page
                // returns early, so no page gets a duplicate visibility call.
                override fun onPageSelected(position: Int) {
                    if (fragments.size == 0) return
                    if (currentFragment == fragments[position]) {
                        return
                    }
                    if (currentFragment != null) {
                        currentFragment!!.onUserVisibleChanged(false)
                    }
                    currentFragment = fragments[position]
                    currentFragment?.onUserVisibleChanged(true)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        // The listener was added after the pager was set to page 0, so it never saw that
        // selection; the first page is recorded here directly, without a visible call.
        currentFragment = fragments[0]
    }

    /**
     * Forwards this tab's visibility only to the current page, leaving the other page untouched.
     */
    override fun onUserVisibleChanged(isVisible: Boolean) {
        if (!isVisible) {
            currentFragment?.onUserVisibleChanged(false)
        } else {
            currentFragment?.onUserVisibleChanged(true)
        }
    }

    /**
     * Setup uses requireView, so it depends on the view existing when lazyLoad is called.
     */
    override fun lazyLoad() {
        setupViewPager()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notetab
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
