/*
 * Shows a tabbed report detail screen whose data comes either from a bundled example JSON asset or
 * from a network request. start packs the launch arguments into intent extras, and init copies
 * them into fields before choosing a data source. loadReport reads those fields, so it must run
 * after init has set them. A successful load saves the response body as JSON in preferences, then
 * either builds the tabs or, on a refresh, posts event 10009. setupTabs fills a fragment pager and
 * a tab strip, and each one's listener moves the other to the same position.
 */
package com.cynovik.wxbz.activity

import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import app.bazi.core.adapter.TabPagerAdapter
import com.app.common.base.BaseFragment
import app.ui.main.fragment.ReportDetailFragment
import core.framework.base.user.UserSession
import com.common.base.util.AssetUtil as AssetReader
import app.main.module.util.PrefsStore
import app.common.base.ResourceLookup.click.lastClickTime
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.SystemTipsDialog
import com.cynovik.wxbz.entity.ReportDetailNewModel
import com.cynovik.wxbz.entity.ReportDetailNewResp
import com.cynovik.wxbz.entity.TabEntity
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.fragment.CSReportWebInfoFragment
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.qmuiteam.qmui.widget.`sectWĒsectWူĒ`

import kotlinx.android.synthetic.main.activity_cs_report_tab.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2

/**
 *   desc   : 详情tab
 */
@SuppressLint("SetTextI18n")
class CSReportDetailTabActivity : AdActivity() {


    companion object {
        fun start(
            context: Context,
            solarTime: String,
            sex: Int,
            isExample: Boolean = false,
            reportType: String = "0",
            reportId: String = "",
            type: Int = 1
        ) {
            // Each pair becomes an intent extra under the key that init and loadReport read back,
            // so any key renamed here must be renamed there too.
            AnkoInternals.internalStartActivity(
                context,
                CSReportDetailTabActivity::class.java,
                arrayOf(
                    "key_solar_time" to solarTime,
                    "key_sex" to sex,
                    "key_is_example" to isExample,
                    "key_date_type" to reportType,
                    "key_report_id" to reportId,
                    "key_type" to type
                )
            )
        }
    }

    var isExample = false
    var pagerAdapter: TabPagerAdapter? = null
    var fragments: ArrayList<BaseFragment> = ArrayList<BaseFragment>()
    var titles: ArrayList<String> = ArrayList()
    /**
     * Kept as a String because it selects the example asset by string match in init and is sent
     * unchanged in the request.
     */
    var reportType: String = "0"
    var reportId: String = ""


    override fun getLayoutResId(): Int {
        return R.layout.activity_cs_report_tab
    }

    /**
     * Runs on the main thread because the handler shows a loading view and starts a request; tags
     * other than 10008 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag == 10008) {
            showPersistentLoading("正在加载...")
            // Passing true makes the success path post event 10009 instead of calling setupTabs,
            // so the tabs and fragments built earlier stay in place.
            loadReport(true)
        }
    }

    val tabEntities = ArrayList<CustomTabEntity>()

    fun loadReport(refresh: Boolean = false) {
        val solarTime = intent.getStringExtra("key_solar_time")
        // A missing sex extra gives the default -1, which the check below rejects just as it
        // rejects an empty time or report type.
        val sex = intent.getIntExtra("key_sex", -1)
        if (sex == -1 || TextUtils.isEmpty(reportType) || TextUtils.isEmpty(solarTime)) {
            Toast.makeText(this, "请重新选择您的信息", Toast.LENGTH_SHORT).show()
            // The screen closes because there is nothing to request without these values.
            finish()
            return
        }
        val request = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/baZi/getPaiPanReportOnDataType")
        request.JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
        request.JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
        request.JhNDFĦJhNDFξĦ("solarTime", solarTime)
        request.JhNDFĦJhNDFξĦ("sex", sex)
        request.JhNDFĦJhNDFξĦ("reportType", reportType)
        request.JhNDFĦJhNDFξĦ("userReportId", reportId)
        // The response is parsed as ReportDetailNewResp; the first callback gets the parsed resp
        // and the second handles a failed call, and both first dismiss the loading view shown by
        // the caller.
        request.jQGEMXąjQGEMXதą(ReportDetailNewResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .pFUaw8ĄpFUaw8നĄ({ resp ->
                dismissLoading()
                if (resp.code == 200) {
                    topBar.H9SjYĘH9SjYǪĘ("${getString(R.string.app_name)}解析-${resp.obj.userPaiPanReport.reportTypeValue}")
                        .setTextColor(Color.BLACK)
                    //存储 CSReportDetailTabActivity数据
                    val json = Gson().toJson(resp.obj)
                    // The model is written under a fixed preference file and key, so a later load
                    // overwrites the earlier one.
                    val prefsStore = PrefsStore(mContext, "sp_name_cs_detail_data")

                    prefsStore.putString2("key_cs_report_detail_model", json)

                    if (refresh) {
                        EventBus.getDefault().post(EventBusBean(10009))

                    } else {
                        setupTabs(resp.obj)
                        // The tips dialog shows only on a first load, never after a refresh.
                        showTipsDialog()
                    }
                } else {
                    // A non-200 code shows the server's own message and leaves the tabs empty.
                    showWarnDialog(topBar, resp.msg)

                }
            }, {
                dismissLoading()
                showWarnDialog(topBar, "未获取到案例解析数据，请退出重试")

            })
    }

    /**
     * Tab 0 is always the basic info page, and each entry of paiPanReportVos adds one web page
     * tab. With 3 entries there are 4 tabs, and tab 2 holds the fragment built with pos 1, so a
     * fragment's index is its tab position minus one.
     */
    fun setupTabs(model: ReportDetailNewModel) {
        titles = ArrayList()
        fragments = ArrayList()
        titles.add("基础信息")
        fragments.add(ReportDetailFragment.newInstance(isExample, reportType))
        var pos = 0
        for (fm in model.paiPanReportVos) {
            titles.add(fm.dataTypeName)
            fragments.add(CSReportWebInfoFragment.newInstance(isExample, pos, reportType))
            pos++
        }

        // Tab entities are appended to the field list rather than built into a new list.
        for (i in titles.indices) {
            tabEntities.add(TabEntity(titles[i]))
        }
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = pagerAdapter
        tabLayout.setTabData(tabEntities)
        tabLayout.currentTab = 0
        // Selecting a tab sets the pager page, and swiping the pager sets the tab below, so both
        // controls always show the same index.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                tabLayout.currentTab = position
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }

        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

        })

    }

    override fun init() {
        topBar.H9SjYĘH9SjYǪĘ("${getString(R.string.app_name)}解析")
            .setTextColor(Color.BLACK)
        // The returned view is the close button that the click handler below throttles; for
        // example, a tap 250 ms after the last one that counted is ignored because 250 is not
        // above 400.
        val closeButton = topBar.`sectWĒsectWူĒ`(R.mipmap.ic_close_grey, 2131297663)
        closeButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 400 ms
            if (currentTimeMillis - closeButton.lastClickTime > 400L || closeButton is Checkable) {
                closeButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        isExample = intent.getBooleanExtra("key_is_example", false)
        // Missing extras fall back to the same defaults that start uses.
        reportType = intent.getStringExtra("key_date_type") ?: "0"
        reportId = intent.getStringExtra("key_report_id") ?: ""
        val type = intent.getIntExtra("key_type", 1)
        if (isExample) {
            // Any report type outside "0" to "6" falls back to the first example file.
            val fileName = when (reportType) {
                "0" -> "cs_report_example0.json"
                "1" -> "cs_report_example1.json"
                "2" -> "cs_report_example2.json"
                "3" -> "cs_report_example3.json"
                "4" -> "cs_report_example4.json"
                "5" -> "cs_report_example5.json"
                "6" -> "cs_report_example6.json"
                else -> "cs_report_example0.json"
            }
            val jsonData = AssetReader.readAssetText("json_data/$fileName")
            val model = Gson().fromJson(jsonData, ReportDetailNewModel::class.java)
            setupTabs(model)
            showTipsDialog()
            topBar.H9SjYĘH9SjYǪĘ("${getString(R.string.app_name)}解析-${model.userPaiPanReport.reportTypeValue}")
                .setTextColor(Color.BLACK)
            // The example notice is shown only when launched with type 2; its text still combines
            // the report type name with a string resource.
            tvExampleNotify.visibility = if (type == 2) View.VISIBLE else View.GONE
            tvExampleNotify.text = "${model.userPaiPanReport.reportTypeValue}${getString(R.string.example_notify)}"

        } else {
            tvExampleNotify.visibility = View.GONE
            // The network path relies on loadReport's callbacks to dismiss this loading view.
            showPersistentLoading("正在加载...")
            loadReport()
        }

    }

    fun showTipsDialog() {
        SystemTipsDialog(mContext).show()
    }
}
