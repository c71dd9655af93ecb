/*
 * Sells one report generation for the price config passed in as an extra. initViews reads the
 * config, fills the price views and sets up the pay type, the agreement text and the pay button.
 * pay() checks the pay type, the price and the agreement in that order, then order() hands a
 * parameter map to the base class's requestOrder. When the cashier closes, the server's remaining
 * use count decides whether onPayResult gets success or failure. priceConfig is set only in
 * initViews, and pay() and order() read it afterwards.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.base.ResourceLookup.click.lastClickTime
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.PrivacyActivity
import com.cynovik.wxbz.dialog.BuyProtocolTipDialog
import com.cynovik.wxbz.entity.UseCountResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.entity.event.ServerPriceConfigModel
import com.cynovik.wxbz.util.SpanUtils
import core.framework.base.user.UserSession
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 案例解析单次购买: buys one report generation at the price the server config gives (member price
 * for members). After the cashier closes, the remaining report count is read back from the
 * server; when a generation is available the purchase counts as paid, tag 99995 is posted (the
 * report pages reload their counts) and the page closes.
 */
@SuppressLint("SetTextI18n")
class CSReportPayActivity : BasePayActivity() {

    companion object {
        /**
         * A user who is not logged in is sent to the login entry, and the price config is not
         * passed on to it.
         */
        fun start(context: Context, priceConfig: ServerPriceConfigModel) {
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<CSReportPayActivity>("key_price_config" to priceConfig)
            } else {
                LoginIndexActivity.start(context)
            }
        }
    }

    /**
     * A missing config finishes the page before the pay button gets its listener, so pay() and
     * order() only run once this is set.
     */
    private lateinit var priceConfig: ServerPriceConfigModel

    override fun getLayoutResId(): Int = R.layout.activity_cs_report_pay

    override fun getPageType(): Int = BasePayActivity.PageTypeEnum.PAGE_TYPE_REPORT.type

    override fun getAnchorView(): View = findViewById<QMUITopBarLayout>(R.id.topBar)

    override fun initViews() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("购买案例解析")
        topBar.addLeftBackImageButton().throttle { finish() }

        // The safe cast turns an absent or wrong-typed extra into null rather than a
        // ClassCastException.
        val config = intent.getSerializableExtra("key_price_config") as? ServerPriceConfigModel
        if (config == null) {
            showToast("未获取到价格信息，请重试")
            finish()
            return
        }
        priceConfig = config
        // A blank server name falls back to the default title.
        findViewById<TextView>(R.id.tvServerName).text = config.serverName.ifEmpty { "案例解析" }
        findViewById<TextView>(R.id.tvPrice).text = "¥" + formatPrice(config.price)
        findViewById<TextView>(R.id.tvPriceDesc).text =
            "普通价：¥${formatPrice(config.normalPrice)}    会员价：¥${formatPrice(config.memberPrice)}"

        // The base class sets up the two radio buttons and the spacer between them.
        updatePayTypeViews(
            findViewById(R.id.rbWechat), findViewById(R.id.rbAlipay), findViewById(R.id.viewSpace)
        )
        initAgreement()
        findViewById<View>(R.id.tvPay).throttle { pay() }
    }

    /**
     * The first span toggles buyNow's selected state, which pay() reads as the user's agreement.
     * The second span opens the purchase protocol page (type 2).
     */
    private fun initAgreement() {
        val buyNow = findViewById<TextView>(R.id.buyNow)
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                buyNow.isSelected = !buyNow.isSelected
            }

            // Because super is not called, this part gets neither the default link colour nor an
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.colorLabel)
            }
        })
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.colorAccent)
                ds.isUnderlineText = false
            }
        })
        buyNow.text = spanUtils.build()
        // Without LinkMovementMethod the spans would not receive taps, and a highlight colour of 0
        // hides the tap highlight.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = 0
    }

    /**
     * If both pay types are checked, wechat.isChecked is true, so WeChat wins. With only Alipay
     * checked, order(false) is called.
     */
    private fun pay() {
        val wechat = findViewById<RadioButton>(R.id.rbWechat)
        val alipay = findViewById<RadioButton>(R.id.rbAlipay)
        if (!wechat.isChecked && !alipay.isChecked) {
            showErrorMessage("请选择支付方式")
            return
        }
        // An empty price string stops the order before anything is sent.
        if (priceConfig.price.isEmpty()) {
            showErrorMessage("价格信息加载失败")
            return
        }
        val buyNow = findViewById<TextView>(R.id.buyNow)
        if (buyNow.isSelected) {
            order(wechat.isChecked)
        } else {
            // If the user accepts the tip dialog, the agreement is marked as accepted, so a later
            // tap goes straight to order().
            BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                override fun doBuy() {
                    buyNow.isSelected = true
                    order(wechat.isChecked)
                }
            })
        }
    }

    private fun order(isWechat: Boolean) {
        // linkedMapOf keeps the parameters in the order they are listed here.
        requestOrder(
            isWechat,
            linkedMapOf<String, Any>(
                "serverConfigId" to priceConfig.id,
                "serverType" to priceConfig.serverType,
                "price" to priceConfig.price
            )
        )
    }

    /** The purchase shows as a report generation available on the server. */
    override fun onCashierClosed() {
        // The loading stays on screen until the count query answers, whether or not it succeeds.
        showPersistentLoading("正在查询支付结果")
        // This asks for the user's count of type 1, not for the state of the order.
        RxHttp.postForm("featureUse/getCountOnUserVipType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("type", 1)
            .asClass(UseCountResp::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe({ resp ->
                dismissLoading()
                // Both checks must pass. A reply with code 200 and remainCount 0 is treated as a
                // failure, and so is any code other than 200.
                val paid = resp.code == 200 && resp.`object`.remainCount > 0
                onPayResult(if (paid) BasePayActivity.PAY_SUCCESS else BasePayActivity.PAY_FAILED)
            }, {
                // A network or parse error counts as a failed payment.
                dismissLoading()
                onPayResult(BasePayActivity.PAY_FAILED)
            })
    }

    /**
     * Only success is handled here: a toast, the event post and closing the page. Other results go
     * to the base class.
     */
    override fun onPayResult(result: Int) {
        if (result == BasePayActivity.PAY_SUCCESS) {
            showToast("支付成功")
            EventBus.getDefault().post(EventBusBean(99995))
            finish()
        } else {
            super.onPayResult(result)
        }
    }

    /**
     * lastClickTime is a shared top-level value, so a tap on any throttled view blocks the others
     * too. For example, after a tap accepted at 1000 ms, a tap at 1300 ms is ignored and one at
     * 1401 ms runs. Checkable views are never throttled.
     */
    private fun View.throttle(block: () -> Unit) {
        setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 400L || this is Checkable) {
                lastClickTime = now
                block()
            }
        }
    }
}
