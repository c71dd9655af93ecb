/*
 * Serves a fixed, caller-built list of fragments to a view pager, one page per entry, with
 * positions indexing the list directly.
 */
package com.common.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 首页四个 Tab 的页面适配器。Tab 栏自己画标题，这里不提供标题。
 */
@Suppress("DEPRECATION")
class MainPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
