/*
 * Shows a segmented tab bar over a pager that cannot be swiped, and keeps the tab bar, the pager
 * and the add button's visibility in step. The record list is always the first page, and three
 * more pages appear only when the function switch is on. initTabs runs on lazy load and again on
 * event 99996, rebuilding the titles, the fragments and the page listener. Other EventBus events
 * store the last chosen type and jump to a tab by index. The add button opens a create screen
 * chosen by the selected tab's title.
 */
package app.ui.main.paipan

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus as EventBusProvider

import android.view.View
import android.widget.Checkable
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SegmentTabLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.AddComposingStickActivity
import com.cynovik.wxbz.activity.CSReportCreateActivity
import com.cynovik.wxbz.activity.SynastryChartCreateActivity
import com.cynovik.wxbz.entity.TypeModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.fragment.ComposingStickCaseListFragment
import app.ui.main.fragment.DynastyTabFragment
import app.ui.main.fragment.PaiPanReportFragment
import app.ui.main.fragment.SynastryChartFragment
import com.cynovik.wxbz.util.FuncSwitchUtils

import org.greenrobot.eventbus.ThreadMode

import com.flyco.tablayout.listener.OnTabSelectListener
import com.app.common.base.BaseFragment
import app.bazi.core.adapter.TabPagerAdapter
import appcore.feature.module.common.AdBaseActivity as BaseTabFragment
import app.common.base.ResourceLookup.click.lastClickTime

class ComposingStickTabFragment : BaseTabFragment() {
    /**
     * Rebuilt on every initTabs call from the current tabs and fragments lists.
     */
    var adapterLiuNian1: TabPagerAdapter? = null
    /**
     * Null until event 100021 delivers a TypeModel; it is passed on when adding a record.
     */
    var selectedType: TypeModel? = null

    /**
     * The titles also act as keys: tab selection, page selection and the add button all compare
     * the selected title against these values.
     */
    private val tabRecord = "排盘记录"
    private val tabFamous = "名人八字"
    private val tabCase = "案例解析"
    private val tabSynastry = "合盘报告"
    /**
     * Entry i names the page held in fragments at index i.
     */
    private var tabs: ArrayList<String> = ArrayList()
    private val fragments: ArrayList<BaseFragment> = ArrayList()
    /**
     * Kept so that a later rebuild can detach this listener before attaching a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_composing_stick_tab
    }

    override fun lazyLoad() {
        // initTabs runs first, so the tab bar already has data when the add button reads its
        // current tab.
        initTabs()
        bindAddButton()
    }

    private fun initTabs() {
        tabs.clear()
        // The record tab always sits at index 0.
        tabs = arrayListOf(tabRecord)

        fragments.clear()
        fragments.add(ComposingStickCaseListFragment())

        // Each extra tab is gated by the same switch, so there are four tabs (record, famous,
        // case, synastry) when it is on and only the record tab when it is off.
        if (FuncSwitchUtils.isFuncSwitchOn()) {
            tabs.add(tabFamous)
            fragments.add(DynastyTabFragment())
        }

        if (FuncSwitchUtils.isFuncSwitchOn()) {
            tabs.add(tabCase)
            fragments.add(PaiPanReportFragment())
        }

        if (FuncSwitchUtils.isFuncSwitchOn()) {
            tabs.add(tabSynastry)
            fragments.add(SynastryChartFragment())
        }


        adapterLiuNian1 = TabPagerAdapter(childFragmentManager, fragments, tabs)
        view?.findViewById<QMUIViewPager>(R.id.viewPager)?.apply {
            adapter = adapterLiuNian1
        }

        view?.findViewById<QMUIViewPager>(R.id.viewPager)?.apply {
            // With swiping off, pages change only through tab taps or code that sets currentItem.
            setSwipeable(false) // 禁止滑动
        }

        view?.findViewById<SegmentTabLayout>(R.id.tab)?.setTabData(tabs.toTypedArray())

        view?.findViewById<SegmentTabLayout>(R.id.tab)?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tapping a tab moves the pager to the same index and posts event 100011.
                view?.findViewById<QMUIViewPager>(R.id.viewPager)?.currentItem = position
                // 在这里获取当前选中的标题，并进行相应的处理
                EventBusProvider.getDefault().post(EventBusBean(100011))

                // 根据不同的标题执行不同的操作
                val selectedTab = tabs.getOrNull(position)
                // The add button is hidden only on the famous tab; for example, with the switch
                // on, position 1 resolves to that tab and the button becomes GONE.
                view?.findViewById<ImageView>(R.id.ivAddRecord)?.setVisibility(
                    if (selectedTab == tabFamous) View.GONE else View.VISIBLE
                )
            }

            override fun onTabReselect(position: Int) {
            }
        })

        // 最后绑定ViewPager切换监听
        val pager = view?.findViewById<QMUIViewPager>(R.id.viewPager)
        // Without this removal, every rebuild from event 99996 would stack one more listener on
        // the pager.
        pageChangeListener?.let { pager?.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Keeps the tab bar on the page the pager reached, for example after event 100023
                // sets currentItem.
                view?.findViewById<SegmentTabLayout>(R.id.tab)?.currentTab = position

                // 在这里获取当前选中的标题，并进行相应的处理
                val selectedTab = tabs.getOrNull(position)
                view?.findViewById<ImageView>(R.id.ivAddRecord)?.setVisibility(
                    if (selectedTab == tabFamous) View.GONE else View.VISIBLE
                )
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageScrollStateChanged(state: Int) { }
        }.also { pager?.addOnPageChangeListener(it) }

        // 标签栏布局完成后选中第一个标签
        view?.findViewById<SegmentTabLayout>(R.id.tab)?.let { tab ->
            if (ViewCompat.isLaidOut(tab) && !tab.isLayoutRequested) {
                // 视图已经布局完成
                view?.findViewById<SegmentTabLayout>(R.id.tab)?.currentTab = 0
                val selectedTab = tabs.getOrNull(0)
                // Posted so the visibility change runs after the current message has finished.
                view?.findViewById<ImageView>(R.id.ivAddRecord)?.post {
                    view?.findViewById<ImageView>(R.id.ivAddRecord)?.setVisibility(
                        if (selectedTab == tabFamous) View.GONE else View.VISIBLE
                    )
                }
            }else{

                // 视图尚未布局完成，添加监听器等待布局完成
                tab.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    // The listener removes itself, so it acts on the first layout change only.
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // 移除监听器避免重复调用
                        v.removeOnLayoutChangeListener(this)
                        // 现在可以安全地设置当前标签
                        view?.findViewById<SegmentTabLayout>(R.id.tab)?.currentTab = 0
                        // Index 0 is the record tab, so the button ends up visible here.
                        val selectedTab = tabs.getOrNull(0)
                        view?.findViewById<ImageView>(R.id.ivAddRecord)?.post {
                            view?.findViewById<ImageView>(R.id.ivAddRecord)?.setVisibility(
                                if (selectedTab == tabFamous) View.GONE else View.VISIBLE
                            )
                        }
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            // 刷新标签页
            99996 -> initTabs()
            // 记录选中的类型
            100021 -> {
                // Payloads that are not a TypeModel are ignored, and the previous selection is
                // kept.
                if (event.getObject1() !is TypeModel) {
                    return
                }
                selectedType = event.getObject1() as TypeModel
            }
            // 跳转到指定tab
            100023 -> {
                // An index at or past the tab count falls back to 0; for example, 3 with a single
                // tab becomes 0.
                var index = event.getObject1() as Int
                if (!(index < tabs.size)) {
                    index = 0
                }
                // Both the tab bar and the pager are moved, because either listener alone may not
                // fire for an unchanged position.
                view?.findViewById<SegmentTabLayout?>(R.id.tab)?.setCurrentTab(index)
                view?.findViewById<QMUIViewPager>(R.id.viewPager)?.currentItem = index
            }
            else -> {}
        }
    }

    private fun bindAddButton() {
        view?.findViewById<ImageView>(R.id.ivAddRecord)?.setOnClickListener { view ->
            val now = System.currentTimeMillis()
            // 防抖加条件
            if ((now - view.lastClickTime > 400) || view is Checkable) {
                view.lastClickTime = now

                // Uses the tab bar's current tab to find the title of the page on screen.
                val selectedTab = tabs.getOrNull(requireView().findViewById<SegmentTabLayout>(R.id.tab).currentTab)
                // The famous tab has no branch, and the button is hidden on it anyway.
                when (selectedTab) {
                    tabRecord -> AddComposingStickActivity.launch(mContext, selectedType)
                    tabCase -> CSReportCreateActivity.launch(mContext)
                    tabSynastry -> SynastryChartCreateActivity.openSynastryChart(mContext)
                }
            }

        }
    }
}
