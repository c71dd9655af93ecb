/*
 * Shows one case's header (name, solar and lunar dates, zodiac), a grid of pillar rows and three
 * tabbed child pages. newInstance puts the model into the arguments. lazyLoad first sets up the
 * click handler and the grid adapter, then reads the arguments and the stored JSON off the main
 * thread, and finally fills the header and builds the pager on the main thread. basicModel is the
 * state that everything shares. An EventBus event can rename the case after loading.
 */
package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.event.EventBusBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.app.common.base.BaseFragment as CoreFragment
import com.app.common.base.BaseFragment as LazyFragment
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.lastClickTime
import app.main.module.util.PrefsStore
import app.ui.main.fragment.LunCaiRecordFragment
import app.bazi.core.adapter.BaZiListAdapter3 as ComposingStickAdapter
import app.bazi.core.adapter.TabPagerAdapter

@SuppressLint("SetTextI18n")
class CSCaseReportTabFragment : LazyFragment() {

    companion object {
        /**
         * The model is stored under "key_model", and lazyLoad reads it back from the same key.
         */
        fun newInstance(model: ComposingStickCaseModel): LazyFragment {
            return CSCaseReportTabFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("key_model", model)
                arguments = bundle
            }
        }
    }

    private lateinit var pagerAdapter: TabPagerAdapter
    private lateinit var adapter:  ComposingStickAdapter
    private var caseModel: ComposingStickCaseModel? = null
    /**
     * Stays null until the IO block in lazyLoad finishes, so doEvent and the zodiac click must
     * both handle null.
     */
    private var basicModel: CSBasicModel? = null
    private val fragments = ArrayList<CoreFragment>()
    private var tabTitles = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets doEvent receive events before lazyLoad runs; an early event then
        // finds basicModel null, skips the assignment and shows an empty name.
        registerEventBus()
    }

    override fun getLayoutId(): Int = R.layout.fragment_bazi_part

    /**
     * The adapter must exist before updateCaseInfo calls setList, so initRecyclerView runs before
     * the coroutine starts.
     */
    override fun lazyLoad() {
        initZodiacClickListener()
        initRecyclerView()
        lifecycleScope.launch(Dispatchers.IO) {
            caseModel = arguments?.getSerializable("key_model") as ComposingStickCaseModel?
            basicModel = Gson().fromJson(PrefsStore(mContext,"sp_name_cs_detail_data").getString("key_composing_stick_model",""),CSBasicModel::class.java)
            // Views may only be touched on the main thread, which is why the update switches
            // dispatcher here.
            withContext(Dispatchers.Main) {
                updateCaseInfo()
                setupPager()
            }
        }
    }

    private fun initRecyclerView() {
        adapter = ComposingStickAdapter()
        view?.findViewById<RecyclerView>(R.id.rvComposingStick)?.apply {
            // Five cells per grid row.
            layoutManager = GridLayoutManager(this@CSCaseReportTabFragment.mContext,5)
            adapter = this@CSCaseReportTabFragment.adapter
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when(event.tag){
            // Tag 100036 carries the new case name in object1; anything other than a String there
            // throws ClassCastException.
            100036 -> {
                basicModel?.baZiUserCase?.caseName = event.`object1` as String
                // requireView throws IllegalStateException if the fragment has no view when the
                // event arrives.
                requireView().findViewById<TextView>(R.id.tvCaseName).text = basicModel?.baZiUserCase?.caseName ?: ""
            }
        }
    }

    private fun updateCaseInfo() {
        val data = basicModel
        // The name is cleared even when there is no data; the other fields are left untouched in
        // that case.
        view?.findViewById<TextView>(R.id.tvCaseName)?.text = data?.baZiUserCase?.caseName ?: ""
        data?.let {
            view?.findViewById<TextView>(R.id.tvCalenderDate)?.text = "公历：${data?.baZiUserCase?.solarCalendar}"
            view?.findViewById<TextView>(R.id.tvZodiac)?.text = "生肖：${data?.baZiUserCase?.animal}"
            view?.findViewById<TextView>(R.id.tvLunarCalenderDate)?.text = "农历：${data?.baZiUserCase?.lunarDateFormat}"
            val zodiacIconRes = BaziHelper.getZodiacIconRes(data?.baZiUserCase?.animal ?: "")
            // -1 means no icon is known for the animal, so the image is hidden instead of showing
            // a stale one.
            if (zodiacIconRes == -1){
                view?.findViewById<ImageView>(R.id.ivZodiacImg)?.visibility = View.GONE
            }else{
                view?.findViewById<ImageView>(R.id.ivZodiacImg)?.apply {
                    setImageResource(zodiacIconRes)
                    visibility = View.VISIBLE
                }
            }

            // The header row goes first, so the item count is the pillar count plus one; four
            // pillars give five items.
            val list = ArrayList<BaZiListOnSiZhuModel>()
            list.add(createHeaderModel())
            list.addAll(it.baZiListOnSiZhu)
            adapter.setList(list)
        }
    }

    /**
     * Builds the row of column labels that the grid shows above the data rows.
     */
    private fun createHeaderModel() : BaZiListOnSiZhuModel {
        val model = BaZiListOnSiZhuModel()
        model.titleValue = true
        model.title = "日期"
        model.zhuXin = "主星"
        model.tianGan = "天干"
        model.diZhi = "地支"
        return model
    }

    private fun setupPager() {
        // 清空旧数据
        tabTitles.clear()
        // Clearing both lists keeps repeated calls from stacking duplicate pages.
        fragments.clear()

        // 初始化标题和 Fragment 列表
        tabTitles = arrayListOf(
            "案例解析",
            "论财",
            "奇门遁甲"
        )

        // Falls back to an empty model so the child pages still receive an argument when no data
        // was loaded.
        val caseModel = basicModel?.baZiUserCase ?: ComposingStickCaseModel()
        fragments.apply {
            add(CSReportDetailTabFragment.newInstance(caseModel))
            add(LunCaiRecordFragment.newInstance(caseModel))
            add(CSCaseQiMenDunJiaListFragment.newInstance(caseModel))
        }

        // 初始化 TabPagerAdapter
        pagerAdapter = TabPagerAdapter(childFragmentManager, fragments, tabTitles)

        // 绑定 ViewPager 和 TabLayout
        view?.findViewById<QMUIViewPager>(R.id.viewPager)?.apply {
            adapter = pagerAdapter
            // Swiping is disabled, so page changes come from the tab bar.
            setSwipeable(false) // 禁止滑动，如需可开启
        }

        view?.findViewById<SegmentTabLayout>(R.id.tabLayout)?.apply {
            setTabData(tabTitles.toTypedArray())
            setCurrentTab(0) // 默认选中第一个
            // Tab taps move the pager, and the page listener below moves the tab highlight, which
            // keeps the two in step in both directions.
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // 点击切换 ViewPager 页面
                    this@CSCaseReportTabFragment.view?.findViewById<QMUIViewPager>(R.id.viewPager)?.setCurrentItem(position)
                }

                override fun onTabReselect(position: Int) {
                    // 重复点击同一个 tab 不处理
                }
            })
        }

        // 监听 ViewPager 页面变化，更新 TabLayout 高亮
        view?.findViewById<QMUIViewPager>(R.id.viewPager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                this@CSCaseReportTabFragment.view?.findViewById<SegmentTabLayout>(R.id.tabLayout)?.currentTab = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun initZodiacClickListener() {
        view?.findViewById<TextView>(R.id.tvZodiac)?.let { zodiac ->
            zodiac.setOnClickListener {
                // 400ms 内的重复点击忽略（可勾选控件除外）
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce: with lastClickTime at 1000, a tap at 1300 is ignored (300 ≤ 400) and a
                // tap at 1401 opens the dialog; Checkable views bypass the check.
                if (currentTimeMillis - zodiac.lastClickTime > 400L || zodiac is Checkable) {
                    zodiac.lastClickTime = currentTimeMillis
                    // The dialog title falls back to "生肖" while basicModel or its animal is null.
                    HtmlParaphraseDialog(mContext, basicModel?.animal ?: "生肖",BaziHelper.zodiacRuleHtml).apply {
                        show()
                    }
                }
            }
        }
    }
}
