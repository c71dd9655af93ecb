/*
 * Shows four tabbed pages and a date label, and loads an analysis for the chosen date from
 * api/wuliuYunQi/luck/analysis/top. init sets the label to today in dateFormat, builds the tabs
 * and calls loadYunQi. Tapping the label, or skipping the ad, opens a wheel date picker; the
 * chosen date rewrites currentDate and starts a new load. Each load shows a loading dialog, which
 * handleYunQi or handleYunQiError closes. A 200 response records loadedDate, fills
 * tvHarmoniousCalendar with nongLiDate and passes an EventBusBean holding the response on, while a
 * failure puts the label back to loadedDate.
 */
package com.cynovik.wxbz.activity

import H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.jQGEMXu105jQGEMXuba4u105_2
import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import android.content.Context
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.bazi.core.adapter.TabPagerAdapter
import com.app.common.base.BaseFragment as CoreFragment
import app.ui.main.fragment.YunQiDetailFragment
import app.ui.main.fragment.YunQiFragment
import app.ui.main.fragment.YunQiFragment2
import app.ui.main.fragment.YunQiWuXingFragment
import core.framework.base.user.UserSession
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.lastClickTime
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.TabEntity
import com.cynovik.wxbz.entity.YunQiResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import java.util.ArrayList
import java.util.Calendar
import org.jetbrains.anko.startActivity
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2

class WuYunLiuQiTabActivity : AdActivity() {

    /**
     * Index of the selected page. Both the tab listener and the page listener write it, so it
     * follows taps and swipes alike.
     */
    var currentTab = 0

    var pagerAdapter: TabPagerAdapter? = null

    var fragments = ArrayList<CoreFragment>()
    var titles = ArrayList<String>()
    /**
     * DateUtil uses this pattern to parse currentDate, and onDatePicked builds the same shape by
     * hand, so the two must be changed together.
     */
    val dateFormat = "yyyy年MM月dd日"
    var currentDate = ""
    /**
     * Date of the last response with code 200. It stays empty until one arrives, and
     * handleYunQiError rolls currentDate back to it.
     */
    private var loadedDate = ""


    /**
     * Opens the date picker once the ad is skipped. The post queues the call on the main thread
     * through the top bar view instead of running it inline.
     */
    public override fun onAdSkipped() {
        // 通过post延迟显示选择日期弹窗
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            showDatePicker()
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).H9SjYĘH9SjYǪĘ("五运六气")
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        // 400毫秒内的重复点击不响应
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click passes only if more than 400 ms have passed since the last accepted click,
            // or if the view is Checkable. lastClickTime moves only on accepted clicks, so taps at
            // 0, 300 and 600 ms accept the first and the third.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // currentDate must be set before setupTabs, because the two date-driven fragments are
        // created with its value.
        currentDate = DateUtil.formatWithPattern(dateFormat)
        findViewById<TextView>(R.id.tvCurrentDate).text = currentDate

        setupTabs()
        loadYunQi()
        val dateView = findViewById<TextView>(R.id.tvCurrentDate)
        // 400毫秒内的重复点击不响应
        dateView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - dateView.lastClickTime > 400L || dateView is Checkable) {
                dateView.lastClickTime = currentTimeMillis
                showDatePicker()
            }
        }
    }
    
    /**
     * Creates a new picker on every call and preselects the day parsed from currentDate. Nothing
     * changes until a date is picked and handed to onDatePicked.
     */
    fun showDatePicker() {
        val picker = DatePicker(mActivity)

        picker.cancelView.setTextColor(ContextCompat.getColor(mContext, 2131099823))
        picker.cancelView.textSize = 16f
        picker.okView.setTextColor(ContextCompat.getColor(mContext, 2131099701))
        picker.okView.textSize = 16f

        picker.wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY)
        // 日期格式化
        picker.wheelLayout.setDateFormatter(w0A0kou10aw0A0kouc99u10a.Bie5hu10cBie5hu186u10c.pFUaw8u104pFUaw8ud28u104.pFUaw8u104pFUaw8ud28u104.pFUaw8u104pFUaw8ud28u104.w0A0kou10aw0A0kouc99u10a_2())
        picker.wheelLayout.setRange(
            DateEntity.target(1900, 2, 1),
            DateEntity.target(2099, 12, 31)
        )
        // Calendar.MONTH counts from 0, so the +1 turns it into the 1–12 month the picker and the
        // request expect; the third month is read as 2 and sent as 3.
        val calendar = DateUtil.parseToCalendarWithFormat(currentDate, dateFormat)
        picker.wheelLayout.setDefaultValue(
            DateEntity.target(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE])
        )
        // 日期选中监听
        picker.setOnDatePickedListener { year, month, day ->
            onDatePicked(year, month, day)
        }

        picker.wheelLayout.setResetWhenLinkage(false)
        picker.show()
    }
    
    private fun onDatePicked(year: Int, month: Int, day: Int) {
        // Zero-padding keeps the label in the exact dateFormat shape: month 3 and day 5 become
        // "03" and "05".
        val monthStr = String.format("%02d", month)
        val dayStr = String.format("%02d", day)
        currentDate = "${year}年${monthStr}月${dayStr}日"

        findViewById<TextView>(R.id.tvCurrentDate).text = currentDate
        // Loads at once for the new date. currentDate already holds it, so only loadedDate can
        // restore the label if the load fails.
        loadYunQi()
    }

    /**
     * Reads year, month and day back out of currentDate and sends them with the user id, expecting
     * a YunQiResp. The first lambda receives a parsed response and the second any Throwable; both
     * close the loading dialog.
     */
    fun loadYunQi() {
        showLoading("正在加载")
        val calendar = DateUtil.parseToCalendarWithFormat(currentDate, dateFormat)
        SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/wuliuYunQi/luck/analysis/top")
            .JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
            .JhNDFĦJhNDFξĦ("year", calendar[Calendar.YEAR])
            .JhNDFĦJhNDFξĦ("month", calendar[Calendar.MONTH] + 1)
            .JhNDFĦJhNDFξĦ("day", calendar[Calendar.DAY_OF_MONTH])
            .jQGEMXąjQGEMXதą(YunQiResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ(
                { yunQiResp -> handleYunQi(yunQiResp) },
                { err -> handleYunQiError(err) }
            )
    }

    private fun handleYunQi(yunQiResp: YunQiResp) {
        dismissLoading()
        // Only code 200 updates loadedDate and the shown data. Any other code shows msg and leaves
        // currentDate on the newly picked value.
        if (yunQiResp.code == 200) {
            loadedDate = currentDate
            findViewById<TextView>(R.id.tvHarmoniousCalendar).text = yunQiResp.obj.nongLiDate
            // The EventBusBean carries 100022, the response object and the date the response was
            // loaded for.
            jQGEMXu105jQGEMXuba4u105_2.jQGEMXąjQGEMXதą()
                .ORxjimĔORxjimǀĔ(EventBusBean(100022, yunQiResp.obj, currentDate))
        } else {
            Toast.makeText(this, yunQiResp.msg, Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * A failed request closes the loading dialog, shows a message, and puts the date label back
     * to the date whose results are still on screen.
     */
    private fun handleYunQiError(err: Throwable) {
        dismissLoading()
        // If the very first load fails, loadedDate is still empty, so the label keeps the
        // requested date.
        if (loadedDate.isNotEmpty()) {
            currentDate = loadedDate
            findViewById<TextView>(R.id.tvCurrentDate).text = currentDate
        }
        Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Entries for the tab layout, one per title, cleared and refilled by setupTabs.
     */
    val tabEntities = ArrayList<CustomTabEntity>()

    fun setupTabs() {
        tabEntities.clear()
        titles.clear()
        fragments.clear()

        // Titles and fragments are index-aligned. For example, position 2 is 五运图 with
        // YunQiFragment, and position 3 is 六气图 with YunQiFragment2.
        titles = arrayListOf("运气分析", "运气五行图", "五运图", "六气图")

        fragments = ArrayList()
        fragments.add(YunQiDetailFragment.newInstance())
        fragments.add(YunQiWuXingFragment.newInstance())
        // These two fragments receive currentDate only here, at creation; later date picks do not
        // recreate them.
        fragments.add(YunQiFragment.newInstance(currentDate))
        fragments.add(YunQiFragment2.newInstance(currentDate))

        // 初始化Tab实体
        for (title in titles) {
            tabEntities.add(TabEntity(title))
        }

        // 设置Adapter
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<QMUIViewPager>(R.id.viewPager)?.adapter = pagerAdapter
        // A limit equal to the page count, here 4, keeps every page in memory while swiping.
        findViewById<QMUIViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size

        // 设置Tab数据
        findViewById<CommonTabLayout>(R.id.tabLayout)?.setTabData(tabEntities)

        // 默认选中第一个Tab
        findViewById<CommonTabLayout>(R.id.tabLayout)?.currentTab = 0

        // Tab点击事件
        findViewById<CommonTabLayout>(R.id.tabLayout)?.setOnTabSelectListener(object : OnTabSelectListener {
            // Tab taps drive the pager, and the page listener below drives the tab, so each
            // mirrors the other.
            override fun onTabSelect(position: Int) {
                currentTab = position
                findViewById<QMUIViewPager>(R.id.viewPager)?.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        // ViewPager页面变化监听
        findViewById<QMUIViewPager>(R.id.viewPager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentTab = position
                findViewById<CommonTabLayout>(R.id.tabLayout)?.currentTab = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * The layout must contain topBar, tvCurrentDate, tvHarmoniousCalendar, viewPager and
     * tabLayout, which the methods look up by id.
     */
    override fun getLayoutResId(): Int {
        return 2131492978
    }


    companion object Launcher {

        /**
         * Opens this screen only for a logged-in user; otherwise it opens LoginIndexActivity.
         */
        fun start(context: Context) {
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<WuYunLiuQiTabActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
