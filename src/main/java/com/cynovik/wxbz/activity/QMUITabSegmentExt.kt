// Extension functions on the served QMUITabSegment (QMUI 2.0.1), under the names MainActivity's tab code uses.
package com.cynovik.wxbz.activity

import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import w0A0kou10aw0A0kouc99u10a.SemB7u11aSemB7u474u11a.TzBy6Eu100TzBy6Eua96u100.IXCeWu115IXCeWu5bau115.sectWu112sectWu1030u112.TzBy6Eu100TzBy6Eua96u100
import w0A0kou10aw0A0kouc99u10a.SemB7u11aSemB7u474u11a.TzBy6Eu100TzBy6Eua96u100.IXCeWu115IXCeWu5bau115.sectWu112sectWu1030u112.jQGEMXu105jQGEMXuba4u105_2

/** The segment's tab builder, for building tabs that share its settings. */
fun QMUITabSegment.`gE2XL7ĲgE2XL7ႜĲ`(): jQGEMXu105jQGEMXuba4u105_2 = jQGEMXu105jQGEMXuba4u105_2(tabBuilder())

/** Adds [tab] after the existing tabs; shown after [`C5jMIħC5jMIെħ`]. */
fun QMUITabSegment.SemB7ĚSemB7ѴĚ(tab: TzBy6Eu100TzBy6Eua96u100): QMUIBasicTabSegment = addTab(tab.tab)

/** Rebuilds the tab views from the added tabs. */
fun QMUITabSegment.`C5jMIħC5jMIെħ`() = notifyDataChanged()

/** Binds the tabs to [pager] by position; [useAdapterTitle] false keeps the tabs' own texts. */
fun QMUITabSegment.`GgGnPļGgGnP͜ļ`(pager: ViewPager, useAdapterTitle: Boolean) = setupWithViewPager(pager, useAdapterTitle)
