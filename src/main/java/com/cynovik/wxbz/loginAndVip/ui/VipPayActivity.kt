/*
 * Runs the VIP purchase page shown over the whole window, built on BasePayActivity, which supplies
 * the shared state (selected goods, goods list, VIP config) and the startPay call. initViews wires
 * the close button, payment-type buttons, agreement text and two lists. showErrorPage fills those
 * lists once the base reports its code. A tap on openVip goes through pay, which checks, in order,
 * fast clicks, permanent membership, payment type, price text and agreement before calling
 * startPay. The selected state of the buyNow view serves as the agreement flag: the first span in
 * the agreement text toggles it, and pay reads it or sets it.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.PrivacyActivity
import com.cynovik.wxbz.dialog.BuyExitTips2Dialog
import com.cynovik.wxbz.dialog.BuyProtocolTipDialog
import com.cynovik.wxbz.entity.GridSpaceItemDecoration
import com.cynovik.wxbz.loginAndVip.model.VipGoodsModel
import com.cynovik.wxbz.util.SpanUtils
import com.cynovik.wxbz.view.MaxLimitRecyclerView
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.ClickUtil
import app.main.module.util.DecimalUtil.formatTwoDecimals
import app.bazi.core.adapter.VipContentAdapter
import app.bazi.core.adapter.VipConfigAdapter

@SuppressLint("SetTextI18n")
class VipPayActivity : BasePayActivity() {

    /**
     * Created in initConfigList from initViews; showErrorPage relies on initViews having run
     * before it.
     */
    lateinit var mVipConfigAdapter: VipConfigAdapter
    /**
     * Created in initVipContent and filled with the equity icons in showErrorPage.
     */
    lateinit var mVipContentAdapter: VipContentAdapter

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Opens this page for a signed-in user; a user who is not signed in is sent to the
            // login entry with false instead.
            if (UserSession.instance.isLoggedIn()) {
                context.startActivity(Intent(context, VipPayActivity::class.java))
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    // 只有在本页请求退出的时候，需要拦截、
    override fun onExitRequested() {
        // Only a user who is not signed in sees the retention dialog; a signed-in user leaves
        // through the base exit path straight away.
        if (!UserSession.instance.isLoggedIn()) {
            BuyExitTips2Dialog.showVipDialog(mContext,
                vipConfig.bsEquities, object : BuyExitTips2Dialog.VipTipListener {
                    override fun doBuy() {
                        VipCenterActivity.start(mContext)
                        finish()
                    }

                    override fun doClose() {
                        // Qualified super reaches the base exit from inside the listener, so this
                        // override is not called again.
                        super@VipPayActivity.onExitRequested()
                    }
                })
        } else {
            super.onExitRequested()
        }
    }

    /**
     * Writes MATCH_PARENT back into window.attributes so the window takes the whole screen, then
     * builds views in order; the adapters exist before showErrorPage can use them.
     */
    override fun initViews() {
        // 在 VipPayActivity 中设置都填充全屏
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes
        val close = findViewById<ImageView>(R.id.ivClose)
        close.setOnClickListener {
            onExitRequested()
        }

        val rbWechat: RadioButton = findViewById(R.id.rbWechat)
        val rbAlipay: RadioButton = findViewById(R.id.rbAlipay)
        val spaceBg: View = findViewById(R.id.viewSpace)
        updatePayTypeViews(rbWechat, rbAlipay, spaceBg)
        initAgreement()
        // 列表
        initConfigList()
        initVipContent()
    }

    fun initVipContent() {
        mVipContentAdapter = VipContentAdapter()
        // Five columns; the same count is passed as the first argument of the item decoration
        // below.
        val glm = GridLayoutManager(mContext, 5)
        findViewById<RecyclerView>(R.id.rvVipContent).addItemDecoration(
            GridSpaceItemDecoration(5, 12, 5)
        )
        findViewById<RecyclerView>(R.id.rvVipContent).layoutManager = glm
        findViewById<RecyclerView>(R.id.rvVipContent).adapter = mVipContentAdapter
    }

    /**
     * 刷新会员套餐、优惠说明和权益列表
     */
    override fun showErrorPage(errorCode: Int) {
        // Only this code refreshes the page; any other code leaves every view unchanged.
        if (errorCode == 10002) {
            // Holds just the current selection, so the config list shows one package.
            val sectionList = arrayListOf(selectedVipGoods!!)
            if (sectionList.isEmpty()) {
                vipGoodsList.forEach {
                    if (it.isSelect == 1) {
                        selectedVipGoods = it
                        sectionList.add(it)
                    }
                }
            }
            // Falls back to the first goods if nothing is selected; first() throws on an empty
            // list.
            if (selectedVipGoods == null) {
                selectedVipGoods = vipGoodsList.first()
            }
            mVipConfigAdapter.setList(sectionList)
            // A missing or non-positive subPrice shows the name plus "直降" with no amount. For
            // example, a subPrice of 5.0 instead shows name + "直降：" + formatTwoDecimals(5.0).
            if (selectedVipGoods?.subPrice == null || (selectedVipGoods?.subPrice ?: 0.0) <= 0.0) {
                findViewById<TextView>(R.id.tvVipDesc).text = selectedVipGoods?.productName + "直降"
            } else {
                val subPrice = selectedVipGoods?.subPrice ?: 0.0
                findViewById<TextView>(R.id.tvVipDesc).text =
                    selectedVipGoods?.productName + "直降：" + formatTwoDecimals(subPrice)
            }

            mVipContentAdapter.setList(vipConfig.selectedVipEquityIcon)
        }
    }

    /**
     * Vip页面使用自己的退出动画
     */
    override fun finish() {
        super.finish()
        // Replaces the base close transition with this page's own pair; onCreate sets the entry
        // pair.
        overridePendingTransition(2130772006, 2130772005)
    }

    fun initConfigList() {
        // Set up as a vertical list inside the MaxLimitRecyclerView.
        mVipConfigAdapter = VipConfigAdapter()
        findViewById<MaxLimitRecyclerView>(R.id.rvVipConfig).layoutManager =
            LinearLayoutManager(this)
        findViewById<MaxLimitRecyclerView>(R.id.rvVipConfig).adapter = mVipConfigAdapter
    }


    fun initAgreement() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        // Tapping the lead-in text flips buyNow's selected state, which pay reads as acceptance of
        // the agreement.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<TextView>(R.id.buyNow).isSelected =
                    !findViewById<TextView>(R.id.buyNow).isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.colorLabel)
            }
        })
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        // The linked title opens PrivacyActivity with 2, in accent color with no underline.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.colorAccent)
                ds.isUnderlineText = false
            }
        })
        findViewById<TextView>(R.id.buyNow).text = spanUtils.build()
        // LinkMovementMethod makes the ClickableSpans respond to taps. A highlight color of 0
        // keeps a tapped span from showing a colored background.
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.buyNow).highlightColor = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_vip_pay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(
            2130772004,
            2130772006
        )
    }

    /**
     * 获取顶部栏视图
     */
    override fun getAnchorView(): View {
        // The top bar view is returned as the page's anchor for the base class.
        return findViewById<ConstraintLayout>(R.id.topBar)
    }

    /**
     * goods defaults to the current selection. text only has to be non-empty; vipBtnClick passes
     * the selected product price.
     */
    fun pay(text: String?, goods: VipGoodsModel? = selectedVipGoods) {
        // Quick repeated taps are dropped, so one purchase flow runs per tap burst.
        if (ClickUtil.isFastClick()) {
            return
        }
        // 永久会员就不用在继续显示了
        if (UserSession.instance.isLoggedIn() && UserSession.instance.vipExpireDate == "0") {
            showMessage("您已经是永久会员了")
            return
        }
        // 检测是否选择了支付方式
        if (!findViewById<RadioButton>(R.id.rbAlipay).isChecked
            && !findViewById<RadioButton>(R.id.rbWechat).isChecked
        ) {
            showMessage("请选择支付方式")
            return
        }
        if (text.isNullOrEmpty()) {
            showErrorMessage("会员数据加载失败")
            return
        }

        // 检查协议是否已同意
        if (findViewById<TextView>(R.id.buyNow).isSelected) {
            // The first argument is true for WeChat and false for Alipay; earlier checks ensure
            // one of them is checked.
            startPay(findViewById<RadioButton>(R.id.rbWechat).isChecked, goods)
        } else {
            // 如果未同意，显示提示，确认后执行支付
            BuyProtocolTipDialog.showDialog(
                mContext,
                object : BuyProtocolTipDialog.TipListener {
                    override fun doBuy() {
                        // Confirming in the dialog also marks the agreement as accepted, so the
                        // next purchase skips the dialog.
                        findViewById<TextView>(R.id.buyNow).isSelected = true
                        startPay(findViewById<RadioButton>(R.id.rbWechat).isChecked, goods)
                    }
                }
            )
        }
    }

    override fun getPageType(): Int {
        // Tells the base that this is the dialog-style VIP page.
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    /**
     * Picks the action by comparing the clicked view with three views; any other view does
     * nothing.
     */
    fun vipBtnClick(view: View) {
        if (view == findViewById<TextView>(R.id.openVip)) {
            pay(selectedVipGoods?.productPrice)
        } else if (view == findViewById<TextView>(R.id.tvVipContentMore)) {
            VipPrivilegeActivity.startIfLoggedIn(mContext)
        } else if (view == findViewById<TextView>(R.id.tvGoVip)) {
            VipCenterActivity.start(mContext)
            finish()
        }
    }
}
