/*
 * Shows the VIP privilege page and starts a purchase from it. The companion entry point opens the
 * page only for a logged-in user and otherwise opens login; the initial tab comes in as the
 * "key_index" extra and is kept in tabIndex. When showErrorPage gets code 10002 it fills the price
 * labels and calls setupPrivilegeTabs, which builds one tab per equity and keeps the tabs, the
 * details pager and the "n/total" counter in step. A click on openVip runs checkAndBuy, which
 * checks in turn for a fast click, a permanent membership, a missing price and protocol agreement,
 * then showPayWayDialog picks the payment channel.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.qmuiteam.qmui.widget.Bie5hČBie5hƆČ
import com.youth.banner.listener.OnPageChangeListener
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.PrivacyActivity
import com.cynovik.wxbz.dialog.BuyProtocolTipDialog
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.dialog.PayWayDialog
import com.cynovik.wxbz.loginAndVip.model.VipFuncConfigModel
import com.cynovik.wxbz.loginAndVip.model.VipGoodsModel
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.cynovik.wxbz.view.VipPrivilegeDetailsView
import app.common.base.ResourceLookup.click.ClickUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import core.framework.base.user.UserSession
import org.jetbrains.anko.startActivity

/**
 * VIP特权页面
 */
class VipPrivilegeActivity : BasePayActivity() {

    companion object {
        /**
         * 启动特权页面
         */
        fun startIfLoggedIn(activity: Context?, index: Int = 0) {
            // The extra is read back in initViews, so the index only matters when the user is
            // already logged in.
            if (UserSession.instance.isLogin) {
                activity?.startActivity<VipPrivilegeActivity>("key_index" to index)
            } else {
                LoginIndexActivity.start(activity, false)
            }
        }

    }

    override fun getLayoutResId(): Int = R.layout.vip_privilege_layout

    override fun getPageType(): Int = PageTypeEnum.PAGE_TYPE_VIP.type

    override fun getAnchorView(): View = findViewById<QMUITopBarLayout>(R.id.topBars)

    override fun onPayResult(result: Int) {

    }

    /**
     * Starting tab position, read from the intent and clamped to the equity count in
     * setupPrivilegeTabs before it is used to move the pager.
     */
    private var tabIndex = 0

    // 状态码为 10002 时填充价格与权益列表
    @SuppressLint("SetTextI18n")
    override fun showErrorPage(errCode: Int) {
        // Other codes are ignored here, so the tabs and price are filled only on 10002;
        // getVipConfig().bsEquities is used even when the goods list is empty.
        if (errCode == 10002) {
            if (getVipGoodsList().isNotEmpty()) {
                findViewById<TextView>(R.id.totalPrice).text = getSelectedVipGoods()?.productPrice
                findViewById<TextView>(R.id.vipName).text = "元/" + getSelectedVipGoods()?.productName
            }
            setupPrivilegeTabs(getVipConfig().bsEquities)
        }
    }

    override fun initViews() {
        // 初始位置
        tabIndex = intent.getIntExtra("key_index", 0).coerceAtLeast(0)
        findViewById<QMUITopBarLayout>(R.id.topBars)
            .H9SjYĘH9SjYǪĘ("VIP会员权益")
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBars).Bie5hČBie5hƆČ()
        backButton.setOnClickListener {
            // 400ms 内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the 400 ms debounce entirely; otherwise a tap at t=1000 after
            // one at t=800 is dropped (200 ≤ 400).
            if (currentTimeMillis - getLastClickTime(backButton) > 400L || backButton is Checkable) {
                setLastClickTime(backButton, currentTimeMillis)
                showExitDialog()
            }
        }
    }

    override fun showExitDialog() {
        // VIPs leave at once; others must confirm through the dialog, where only the left button
        // ("仍然退出") finishes and the right one keeps the page open.
        if (UserSession.instance.isVip) {
            finish()
        } else {
            CommonTipsDialog.showDialog(mContext,
                null, "确认退出页面，放弃使用“产品功能”吗？",
                "仍然退出", 0, 0,
                "继续购买", R.color.red50, object : CommonTipsDialog.TipListener {
                    override fun doLeftEvent(dialog: CommonTipsDialog) {
                        finish()
                    }

                    override fun doRightEvent(dialog: CommonTipsDialog) {

                    }
                }, R.mipmap.vip_tixing)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setupPrivilegeTabs(
        equities: List<VipFuncConfigModel>,
    ) {
        // Uses the same out-of-range fallback as the clamp below, e.g. tabIndex 5 with 3 equities
        // shows "1/3".
        findViewById<TextView>(R.id.tvPageIndex).text = "${(if (tabIndex >= equities.size) 0 else tabIndex) + 1}/${equities.size}"
        equities.forEachIndexed { _, description ->
            val tab = findViewById<TabLayout>(R.id.tl_privilege).newTab()
            tab.text = description.equityName
            findViewById<TabLayout>(R.id.tl_privilege).addTab(tab)
        }
        findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).setData(equities)

        findViewById<TabLayout>(R.id.tl_privilege).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = findViewById<TabLayout>(R.id.tl_privilege).selectedTabPosition
                // This check stops a loop: moving the pager fires onPageSelected, which finds the
                // tab already at that position and does nothing more.
                if (findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).currentItem != position) {
                    findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).setCurrentItem(
                        position
                    )
                    findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).refreshData(
                        position
                    )
                    findViewById<TextView>(R.id.tvPageIndex).text = "${position + 1}/${equities.size}"
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).addOnPageChangeListener(object :
            OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Mirror of the tab guard: selecting the tab fires onTabSelected, whose
                // currentItem check then stops further updates.
                if (findViewById<TabLayout>(R.id.tl_privilege).selectedTabPosition != position) {
                    findViewById<TabLayout>(R.id.tl_privilege).selectTab(
                        findViewById<TabLayout>(R.id.tl_privilege).getTabAt(
                            position
                        )
                    )
                    findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).refreshData(
                        position
                    )
                    findViewById<TextView>(R.id.tvPageIndex).text = "${position + 1}/${equities.size}"
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The clamp is done here, after the listeners are added, so that the posted move below
        // never targets a page that does not exist.
        if (tabIndex >= equities.size) {
            tabIndex = 0
        }
        // Index 0 is already the first tab and page, so no move is posted.
        if (tabIndex != 0) {
            // Posted so that the move runs after the tabs and pages added above have been handled
            // by the view's message queue.
            findViewById<TabLayout>(R.id.tl_privilege).post {
                findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).setCurrentItem(
                    tabIndex,
                    false
                )
                findViewById<TabLayout>(R.id.tl_privilege).setScrollPosition(tabIndex, 0f, true)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun vipPrivilegeBtnClick(view: View) {
        // Views are matched by identity, so this handler works only for these three views; any
        // other view does nothing.
        if (view === findViewById<ConstraintLayout>(R.id.openVip)) {
            checkAndBuy(getSelectedProductPrice())
        } else if (view === findViewById<QMUIAlphaTextView>(R.id.buyKnow)) {
            PrivacyActivity.start(this, 2)
        } else if (view === findViewById<TextView>(R.id.buyKnowRead)) {
            // This selected flag records protocol agreement, and checkAndBuy reads it before it
            // offers payment.
            findViewById<TextView>(R.id.buyKnowRead).isSelected =
                !findViewById<TextView>(R.id.buyKnowRead).isSelected
        }
    }

    fun checkAndBuy(
        payWay: String?,
        model: VipGoodsModel? = getSelectedVipGoods()
    ) {
        if (ClickUtil.isFastClick()) {
            return
        }
        // A vipType of "0" is treated as a permanent membership, so buying again is refused with a
        // warning.
        if (UserSession.instance.isVip && "0" == UserSession.instance.vipType) {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBars), "您已经是永久会员了")
            return
        }
        // vipPrivilegeBtnClick passes the selected product price here, so a null or empty price
        // means goods data did not load.
        if (payWay.isNullOrEmpty()) {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBars), "会员数据加载失败")
            return
        }
        if (findViewById<TextView>(R.id.buyKnowRead).isSelected) {
            showPayWayDialog(payWay)
        } else {
            BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                override fun doBuy() {
                    // Agreeing in the dialog also marks the checkbox, so later purchases go
                    // straight to payment.
                    findViewById<TextView>(R.id.buyKnowRead).isSelected = true
                    showPayWayDialog(payWay)
                }
            })
        }
    }

    fun showPayWayDialog(payWay: String?, vipGoodsModel: VipGoodsModel? = getSelectedVipGoods()) {
        // Pay method 1 lets the user choose; a result of "wxpay" starts payment with true and any
        // other result with false.
        if (FuncSwitchUtils.getPayMethod() == 1) {
            PayWayDialog(mContext) { result: String ->
                val payType = TextUtils.equals("wxpay", result)
                startPay(payType, vipGoodsModel)
            }.show()
        } else {
            // Without a choice, method 2 maps to true and every other value besides 1 maps to
            // false.
            startPay(FuncSwitchUtils.getPayMethod() == 2, vipGoodsModel)
        }
    }

}
