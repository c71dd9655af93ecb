/*
 * Fixed-page pager adapter: the page count, fragment and title all come from the two lists at the
 * same position, so titles needs at least as many entries as fragments.
 */
package app.bazi.core.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 标签页适配器：一页一个 Fragment，标题供 SlidingTabLayout 显示。
 * 沿用 FragmentPagerAdapter(fm) 的旧行为，翻页时各页会收到 setUserVisibleHint。
 */
@Suppress("DEPRECATION")
class TabPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment?>,
    private val titles: List<String>
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    /**
     * A null entry still counts in getCount, but it throws NullPointerException here when the
     * pager asks for that page.
     */
    override fun getItem(position: Int): Fragment = fragments[position]!!

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
