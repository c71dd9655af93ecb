/*
 * Hosts the main screen: four fragments in a pager that cannot be swiped, bound to a four-item tab
 * bar, plus reminder checks and a minute-tick broadcast receiver. init adds the tabs first, then
 * builds the pager and binds the tabs to it. It then registers a callback that may trigger a
 * reminder check, and registers the receiver, which onDestroy unregisters. A reminder response
 * with a non-empty list opens a dialog. EventBus events either change the current page or refresh
 * the switch config and check reminders again.
 */
package com.cynovik.wxbz.activity

import Bie5hu10cBie5hu186u10c.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a.IgqkHu10bIgqkHud4eu10b_2
import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.common.app.adapter.MainPagerAdapter
import app.ui.main.paipan.ComposingStickTabFragment as RecordFragment
import com.common.app.resource.ResourceLookup
import com.app.common.base.BaseFragment
import core.framework.base.user.UserSession
import app.main.module.ui.home.HomeFragment as MineFragment
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.NoticeTipsDialog
import com.cynovik.wxbz.entity.NoticeResultResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.fragment.ComposingStickFragment
import com.cynovik.wxbz.fragment.ToolsFragment
import com.cynovik.wxbz.receiver.HourChangeReceiver
import com.cynovik.wxbz.util.FuncSwitchUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import update.UpdateAppUtils
import w0A0kou10aw0A0kouc99u10a.SemB7u11aSemB7u474u11a.TzBy6Eu100TzBy6Eua96u100.IXCeWu115IXCeWu5bau115.sectWu112sectWu1030u112.TzBy6Eu100TzBy6Eua96u100
import w0A0kou10aw0A0kouc99u10a.SemB7u11aSemB7u474u11a.TzBy6Eu100TzBy6Eua96u100.IXCeWu115IXCeWu5bau115.sectWu112sectWu1030u112.jQGEMXu105jQGEMXuba4u105_2
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2

/**
 * 主页容器，承载四个Tab：排盘 / 记录 / 工具 / 我的。
 * 用QMUIViewPager做切换，QMUITabSegment做Tab栏。
 */
class MainActivity : AdActivity() {

    override fun getLayoutResId() = 2131492937

    /** 时间变化广播接收器 */
    private var hourChangeReceiver: HourChangeReceiver? = null

    /** 拉取后台提醒，有数据就弹框 */
    private fun checkReminder() {
        // Reminders are never requested while the function switch is off, whether called from
        // init's callback or from the 99999 event.
        if (!UserSession.getInstance().isFuncSwitchOn()) return
        val p = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/paiPan/isHaveReminder")
        p.JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().getUserId())

        p.jQGEMXąjQGEMXதą(NoticeResultResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
            .TzBy6EĀTzBy6EખĀ(IgqkHu10bIgqkHud4eu10b_2<NoticeResultResp> { resp ->
                if (resp.code != 200) return@IgqkHu10bIgqkHud4eu10b_2
                // Only a response whose code is 200 reaches this point. An empty reminder list
                // shows no dialog.
                val data = resp.data.reminderData
                if (data.isNotEmpty()) {
                    NoticeTipsDialog(mContext, reminderData = data).show()
                }
            })
    }

    override fun init() {
        overridePendingTransition(2130772007, 2130772008)
        setupTabs()
        setupViewPager()
        UserSession.getInstance().firstResume()

        // checkReminder runs only when the callback reports a code other than 200.
        ResourceLookup.getCallback { code ->
            if (code != 200) {
                checkReminder()
            }
        }
        registerHourReceiver()
    }

    /** 构造Tab项的图标+文字 */
    private fun createTabItem(builder: jQGEMXu105jQGEMXuba4u105_2, iconN: Int, iconS: Int, title: String): TzBy6Eu100TzBy6Eua96u100 {
        builder.w0A0koĊw0A0koಙĊ(ContextCompat.getDrawable(this, iconN))
        builder.IgqkHċIgqkHൎċ(ContextCompat.getDrawable(this, iconS))
        builder.zsjZyčzsjZyʮč(title)
        return builder.TzBy6EĀTzBy6EખĀ(this)
    }

    /** 四个Fragment塞进ViewPager */
    private fun setupViewPager() {
        // List order must match the tab order in setupTabs, so that tab index i selects page i.
        val fragments = arrayListOf<BaseFragment>(
            ComposingStickFragment(), RecordFragment(),
            ToolsFragment(), MineFragment()
        )
        pager.adapter = MainPagerAdapter(supportFragmentManager, fragments)
        // Setting the limit to the page count (4) keeps every fragment alive, so switching tabs
        // does not recreate pages.
        pager.offscreenPageLimit = fragments.size
        tabs.`GgGnPļGgGnP͜ļ`(pager, false)
    }

    /** 切换页面 / 刷新功能开关并检查提醒 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            // The position carried by the event is used directly as the pager index, so it should
            // be in the range 0 to 3.
            100023 -> pager.currentItem = event.position
            99999 -> { FuncSwitchUtils.fetchSwitchConfig(); checkReminder() }
        }
    }

    /** 注册每分钟一次的时间广播 */
    private fun registerHourReceiver() {
        hourChangeReceiver = HourChangeReceiver()
        // ACTION_TIME_TICK fires once a minute and is delivered only to receivers registered in
        // code, not to ones declared in the manifest.
        mContext.registerReceiver(hourChangeReceiver, IntentFilter().apply { addAction(Intent.ACTION_TIME_TICK) })
    }

    override fun onDestroy() {
        hourChangeReceiver?.let { mContext.unregisterReceiver(it) }
        hourChangeReceiver = null
        super.onDestroy()
    }

    /** 配置Tab样式并添加Tab */
    private fun setupTabs() {
        // With swiping off, pages change only through the tabs or the 100023 event.
        pager.setSwipeable(false)
        val iconMarginPx = w0A0kou10aw0A0kouc99u10a.SemB7u11aSemB7u474u11a.TzBy6Eu100TzBy6Eua96u100.ORxjimu114ORxjimu1c0u114.w0A0kou10aw0A0kouc99u10a_2.ORxjimĔORxjimǀĔ(this, 10)
        tabs.apply {
            val builder = `gE2XL7ĲgE2XL7ႜĲ`()
            builder.Bie5hČBie5hƆČ(1f)
            builder.EryTGđEryTGఎđ(iconMarginPx, iconMarginPx)
            builder.pFUaw8ĄpFUaw8നĄ(Color.parseColor("#CCCCCC"), ContextCompat.getColor(this@MainActivity.mContext, 2131099730))
            builder.jQGEMXąjQGEMXதą(false)
            builder.`sectWĒsectWူĒ`(false)
            // One builder is reused for all four tabs. createTabItem sets both icons and the title
            // on every call, so no value carries over from the previous tab.
            SemB7ĚSemB7ѴĚ(createTabItem(builder, 2131624487, 2131624488, "排盘"))
            SemB7ĚSemB7ѴĚ(createTabItem(builder, 2131624495, 2131624496, "记录"))
            SemB7ĚSemB7ѴĚ(createTabItem(builder, 2131624491, 2131624492, "工具"))
            SemB7ĚSemB7ѴĚ(createTabItem(builder, 2131624493, 2131624494, "我的"))
            `C5jMIħC5jMIെħ`()
        }
    }

    /** 检查新版本：没有更新时提示已是最新版本 */
    fun checkUpdate() {
        // A toast appears only when checkUpdate returns false.
        if (!UpdateAppUtils.checkUpdate(this)) {
            Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show()
        }
    }
}
