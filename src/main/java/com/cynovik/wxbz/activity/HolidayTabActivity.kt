/*
 * Shows holiday data as swipeable tabs for a date passed in by start, which opens this screen only
 * for logged-in users and otherwise sends them to the login screen. init wires the back button and
 * then calls loadHolidayData. That method posts the date to the server and, on a 200 code, hands
 * the response to populateTabs. populateTabs turns each returned item into one tab title and one
 * page fragment. It then links the tab strip and the ViewPager so that a change on either side is
 * mirrored on the other.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.widget.Checkable
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import rxhttp.wrapper.param.RxHttp as HttpClient
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.JieRiData
import com.cynovik.wxbz.entity.JieRiResp
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_holiday_tab.*
import com.rxjava.rxlife.RxLife
import app.bazi.core.adapter.TabPagerAdapter
import com.app.common.base.BaseFragment as CoreFragment
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.ui.main.fragment.JieRiFragment
import core.framework.base.user.UserSession
import org.jetbrains.anko.startActivity

class HolidayTabActivity : AdActivity() {
    /**
     * Tab titles, parallel by index with fragments; both lists are filled only in populateTabs.
     */
    val typeNames = ArrayList<String>()
    val fragments: ArrayList<CoreFragment?> = ArrayList<CoreFragment?>()
    var pagerAdapter: TabPagerAdapter? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_holiday_tab
    }

    override fun init() {
        topBar.setTitle("节假日")
        val backButton = topBar.addLeftBackImageButton()
        // 400 毫秒内的重复点击不响应
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The Checkable test lets checkable views skip the 400 ms check. The stored time
            // changes only on an accepted click, so with a last click at 1000 a click at 1300 is
            // ignored and a click at 1401 goes through.
            if (currentTimeMillis - backButton.getLastClickTime() > 400L || backButton is Checkable) {
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        loadHolidayData()
    }

    fun loadHolidayData() {
        // Falls back to 0 when the extra is absent, and the 0 is still sent as selectedDate.
        val selectDate = intent.getLongExtra("selectDate", 0)
        showPersistentLoading("正在加载")
        val request = HttpClient.postForm("api/paiPan/getJieRiData")
        request.add("isSelectAll", 1)
        request.add("selectedDate", selectDate)
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, so the Toast and view calls below run on the UI thread.
        request.asClass(JieRiResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp: JieRiResp? ->
                dismissLoading()
                // The response is force-unwrapped, so a null body throws here instead of showing
                // the failure Toast.
                if (resp!!.code == 200) {
                    populateTabs(resp)
                } else {
                    Toast.makeText(
                        this@HolidayTabActivity,
                        "获取节假日失败，" + resp.msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }) { t: Throwable? ->
                dismissLoading()
                Toast.makeText(this@HolidayTabActivity, "获取失败，" + t!!.message, Toast.LENGTH_SHORT)
                    .show()
            }
    }

    fun populateTabs(resp: JieRiResp) {
        for (data in resp.obj) {
            typeNames.add(data.typeName)
            // Each item is serialized back to a JSON string so the fragment can rebuild it from
            // its arguments. Its position in fragments matches its title's position in typeNames.
            val jieRiData = Gson().toJson(data, JieRiData::class.java)
            fragments.add(JieRiFragment.newInstance(jieRiData))
        }
        // The adapter takes fragments and titles from the same loop, so tab i shows fragment i.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, typeNames)
        viewPager!!.setAdapter(pagerAdapter)
        tabLayout!!.setViewPager(viewPager)
        tabLayout!!.setCurrentTab(0)
        tabLayout!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tapping a tab moves the pager; the pager listener below moves the tab on swipe,
                // which keeps the two in step.
                tabLayout!!.setCurrentTab(position)
                viewPager!!.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabLayout!!.setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    companion object {
        /**
         * selectDate is forwarded under the same "selectDate" key that loadHolidayData reads. On
         * the login branch the date is dropped.
         */
        fun start(context: Context, selectDate: Long) {
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<HolidayTabActivity>("selectDate" to selectDate)
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
