/*
 * Runs the VIP purchase screen on top of BaseVipActivity. initView builds the header, a horizontal
 * plan list, a benefits list, the payment radios and the agreement line, then the overridden hooks
 * fill them in. showErrorPage handles code 10001 (activity banner and countdown) and 10002 (plans
 * and benefits), and showCoupon redraws the coupon row and total. All of these read shared
 * base-class state: selectedVipGoods, selectedProductPrice, couponModel and activityConfig.
 * Purchases go from vipBtnClick to payVip, which checks VIP status, payment method and agreement
 * before calling startPay. Two countdown views are used: downTimeView for the activity and
 * downTimeViewTip for the coupon.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.PrivacyActivity
import com.cynovik.wxbz.dialog.BuyExitCouponTipsDialog
import com.cynovik.wxbz.dialog.BuyExitTipsDialog
import com.cynovik.wxbz.dialog.BuyProtocolTipDialog
import com.cynovik.wxbz.loginAndVip.model.CouponModel
import com.cynovik.wxbz.loginAndVip.model.VipGoodsModel
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.SpanUtils
import com.cynovik.wxbz.view.countdowntime.BaseCountDownTimerView
import com.cynovik.wxbz.view.countdowntime.CountDownTimerView
import app.bazi.core.adapter.VipConfigAdapter
import app.bazi.core.adapter.VipContentAdapter
import appcore.feature.module.common.DeviceUtils
import core.framework.base.user.UserSession
import app.main.module.util.FuncUsageStore
import app.common.base.ResourceLookup.click.ClickUtil
import com.bumptech.glide.Glide as ImageLoader
import org.jetbrains.anko.startActivity

class VipCenterActivity : BaseVipActivity() {

    /**
     * Created in initVipContent, which initView calls; touching it before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mVipContentAdapter: VipContentAdapter

    /**
     * Created in initVipConfig during initView; the 10002 branch of showErrorPage and the
     * item-click handler both depend on it.
     */
    lateinit var mVipConfigAdapter: VipConfigAdapter

    override fun getPageType(): Int =
        BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Logged-in users open this screen directly; anyone else is sent to the login screen
            // with the flag true.
            if (UserSession.getInstance().isLoggedIn) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginIndexActivity.start(context, true)
            }
        }
    }

    override fun initView() {
        // super.initView runs first so base setup is done before this screen wires its own views.
        super.initView()
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.mipmap.ic_back_black, R.id.qmui_topbar_item_left_back)
            .setOnClickListener { doOnBackPressed() }
        // Alpha 0 leaves the top bar transparent over the top background image.
        findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)
        initUserInfo()
        // Both adapters must exist before showErrorPage(10002) calls setList on them.
        initVipConfig()
        initVipContent()
        val wechat = findViewById<RadioButton>(R.id.rbWechat)
        val alipay = findViewById<RadioButton>(R.id.rbAlipay)
        val space = findViewById<View>(R.id.viewSpace)
        updatePayTypeViews(wechat, alipay, space)
        initAgreement()
    }

    override fun getAnchorView(): View {
        return findViewById<QMUITopBarLayout>(R.id.topBar)
    }

    override fun onStateUpdated(state: Int) {
        // Only code 10001 is handled here; it hides the activity countdown, banner and coupon time
        // tip.
        if (state == 10001) {
            setCountDownVisible()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showErrorPage(type: Int) {
        if (type == 10001) {
            // With no activity time left, the countdown views are hidden and the banner, title and
            // price line are not loaded.
            if (activityConfig.downTimeMills <= 0) {
                setCountDownVisible()
                return
            }
            val downTimeMills = calcRemainingTime(
                activityConfig.downTimeMills,
                1
            )
            val couponMillis = couponModel?.downTimeMills ?: 0L
            // Starts the activity timer; the coupon timer on the next line starts only if
            // showCouponCountDown's checks pass.
            showDownTimer(downTimeMills, findViewById(R.id.downTimeView))
            showCouponCountDown(couponMillis, findViewById(R.id.downTimeViewTip))
            ImageLoader.with(this).load(activityConfig.backgroundUrl)
                .placeholder(R.mipmap.ic_vip_top_banner_default)
                .error(R.mipmap.ic_vip_top_banner_default).into(findViewById<ImageView>(R.id.ivTopBackground))
            // The full-width colon joins the activity name to the countdown shown after it.
            findViewById<TextView>(R.id.tvActivityTitle).text = "${activityConfig.activeName}："
            showOriginPrice(selectedVipGoods?.productOriginalPrice ?: "")
        } else if (type == 10002) {
            mVipContentAdapter.setList(vipConfig.bsEquities)
            mVipConfigAdapter.setList(vipGoodsList)
            // Each plan flagged isSelect == 1 is passed to updateCheckPosition in list order.
            vipGoodsList.forEachIndexed { index, vipGoodsModel ->
                if (vipGoodsModel.isSelect == 1) {
                    mVipConfigAdapter.updateCheckPosition(index)
                }
            }
            showOriginPrice(selectedVipGoods?.productOriginalPrice ?: "")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showCoupon(coupon: CouponModel?) {
        // No coupon: the coupon row is hidden, the tag 1 makes the row ignore taps, and
        // resetCoupon restores the undiscounted total.
        if (coupon == null) {
            findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.GONE
            findViewById<TextView>(R.id.tvCouponDesc).text =
                "${selectedVipGoods?.name ?: ""}暂无优惠券"
            findViewById<TextView>(R.id.tvCouponDesc).tag = 1
            resetCoupon()
        } else if (coupon.couponStartTime <= 0) {
            findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.VISIBLE
            if (DeviceUtils.isHuawei()) {
                findViewById<TextView>(R.id.tvCouponDesc).text =
                    "${selectedVipGoods?.name ?: ""}暂无优惠券"
                findViewById<TextView>(R.id.tvCouponDesc).tag = 1
            } else {
                findViewById<TextView>(R.id.tvCouponDesc).text = "点击领取优惠劵，最高享0元购"
                findViewById<TextView>(R.id.tvCouponDesc).tag = 0
            }
            resetCoupon()
        } else {
            findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCouponDesc).text =
                "${coupon.vipValueByValue}优惠券立减${coupon.price}"
            findViewById<TextView>(R.id.tvCouponDesc).tag = 1
            // A claimed coupon replaces the total with calculateCouponPrice's result and shows the
            // coupon time tip.
            val couponPrice = calculateCouponPrice(selectedProductPrice ?: "")
            findViewById<TextView>(R.id.tvTotalPrice).text = formatPrice(couponPrice)
            findViewById<LinearLayout>(R.id.viewTimeTip).visibility = View.VISIBLE
            showCouponCountDown(
                couponModel?.downTimeMills ?: 0L,
                findViewById(R.id.downTimeViewTip)
            )
            // The coupon's own retContent is shown only when a plan is selected and the text is
            // non-empty; otherwise a fixed countdown label is used.
            if (selectedVipGoods != null && !TextUtils.isEmpty(coupon.retContent)) {
                findViewById<TextView>(R.id.tvCouponTimeTip).text = coupon.retContent
            } else {
                findViewById<TextView>(R.id.tvCouponTimeTip).text = "距离优惠结束仅剩"
            }
        }
        // Runs in every branch, because the coupon state decides whether the price line shows
        // coupon text or the struck original price.
        showOriginPrice(selectedVipGoods?.productOriginalPrice ?: "")
    }

    fun showCouponCountDown(couponMillis: Long, countDownView: CountDownTimerView) {
        // The timer starts only when all three hold: positive couponMillis, isCouponValid(), and a
        // couponStartTime above zero; otherwise nothing changes.
        if (couponMillis > 0 && isCouponValid() && (couponModel?.couponStartTime
                ?: 0L) > 0
        ) {
            // The cancel targets downTimeViewTip by id; both callers pass that same view, so the
            // previous coupon timer is stopped before it restarts.
            findViewById<CountDownTimerView>(R.id.downTimeViewTip).cancelDownTimer()
            // The duration comes from calcDownTime using couponModel's fields; couponMillis only
            // decides whether the timer starts.
            countDownView.downTime = calcDownTime(
                couponModel?.downTimeMills ?: 0L, 2,
                couponModel?.couponStartTime ?: 0L
            )
            countDownView.downTimerListener = object : BaseCountDownTimerView.DownTimerListener {
                override fun onTimeExpired() {
                    // Expiry is passed to the activity's own onTimeExpired.
                    this@VipCenterActivity.onTimeExpired()
                }
            }
            countDownView.startDownTimer()
        }
    }

    @SuppressLint("SetTextI18n")
    fun showOriginPrice(originPrice: String) {
        // A valid coupon takes over the price line: coupon text in orange with strike-through
        // removed.
        if (couponModel != null && isCouponValid()) {
            findViewById<TextView>(R.id.tvOriginPrice).text = "优惠券：${couponModel?.retContent}"
            findViewById<TextView>(R.id.tvOriginPrice).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_FF5A39
                )
            )
            // Clearing the flag matters because the same TextView may have been struck through by
            // the original-price branch earlier.
            findViewById<TextView>(R.id.tvOriginPrice).paintFlags = findViewById<TextView>(
                R.id.tvOriginPrice
            ).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(originPrice)) {
            findViewById<TextView>(R.id.tvOriginPrice).text = "原价¥$originPrice"
            findViewById<TextView>(R.id.tvOriginPrice).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_gray_999999
                )
            )
            findViewById<TextView>(R.id.tvOriginPrice).paintFlags =
                findViewById<TextView>(R.id.tvOriginPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.GONE
        }
    }

    fun initUserInfo() {
        val u = UserSession.getInstance().user
        // loginType "1" shows the account username; any other value shows the nickname.
        if ("1" == u.loginType) {
            findViewById<TextView>(R.id.tvPersonal).text = u.username
        } else {
            findViewById<TextView>(R.id.tvPersonal).text = u.nickName
        }
        findViewById<QMUIRadiusImageView2>(R.id.ivHead).setImageResource(R.mipmap.ic_launcher)
        // Today's chart-casting count: zero or less shows the "not yet" text, and 3 shows
        // "你今日已经完成3次起盘！".
        val total = FuncUsageStore.getTodayCount(FuncEnum.FUNC_PAI_PAN_COUNT)
        if (total <= 0) {
            findViewById<TextView>(R.id.tvDesc).text = "你今日还未起盘！"
        } else {
            findViewById<TextView>(R.id.tvDesc).text = "你今日已经完成${total}次起盘！"
        }

    }

    fun initVipContent() {
        mVipContentAdapter = VipContentAdapter()
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvVipContent).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipContent).adapter = this.mVipContentAdapter
    }

    /**
     * With wait true, the countdown and banner are shown; with the default false, both are hidden
     * and viewTimeTip is hidden too, while true leaves viewTimeTip as it is.
     */
    fun setCountDownVisible(wait: Boolean = false) {
        findViewById<LinearLayout>(R.id.viewCountDown).visibility =
            if (wait) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivVipBanner).visibility =
            if (wait) View.VISIBLE else View.GONE
        if (!wait) {
            findViewById<LinearLayout>(R.id.viewTimeTip).visibility =
                if (!wait) View.GONE else View.VISIBLE
        }
    }

    fun initAgreement() {
        val builder = SpanUtils()
        builder.append("我已阅读并同意")
        // Tapping the lead-in text toggles buyNow's selected state, which payVip reads as
        // agreement accepted.
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<TextView>(R.id.buyNow).isSelected =
                    !findViewById<TextView>(R.id.buyNow).isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.color_gray_999999)
            }
        })
        builder.append("《购买协议》")
        builder.setForegroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.basic_color_primary
            )
        )
        // The protocol link opens PrivacyActivity with 2 and drops the underline.
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.basic_color_primary)
                ds.isUnderlineText = false
            }
        })

        findViewById<TextView>(R.id.buyNow).text = builder.build()
        // LinkMovementMethod is what lets ClickableSpan receive taps; the transparent highlight
        // removes the pressed background.
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.buyNow).highlightColor = Color.TRANSPARENT
    }


    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        // Dispatches on view identity; this is the main buy button and pays for the currently
        // selected plan.
        if (view == findViewById<ConstraintLayout>(R.id.openVip)) {
            payVip(selectedProductPrice)
        } else if (view == findViewById<ImageView>(R.id.ivVipBanner)) {
            // The banner purchases only when activeType is 3, and it buys the first plan in the
            // list at that plan's price.
            if (activityConfig.activeType != 3) return
            if (vipGoodsList.isEmpty()) {
                showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "会员数据加载失败")
                return
            }
            if (vipGoodsList.size > 0) {
                payVip(vipGoodsList[0].productPrice, vipGoodsList[0])
            }
        } else if (view == findViewById<TextView>(R.id.buyNow)) {
            PrivacyActivity.start(
                this,
                2
            )
        } else if (view == findViewById<ConstraintLayout>(R.id.viewCoupon)) {
            if (ClickUtil.isFastClick()) return
            // tvCouponDesc's tag is the claim flag. showCoupon sets 0 only for a coupon with
            // couponStartTime <= 0 on a non-Huawei device; every other case sets 1, which makes
            // this tap do nothing.
            if (findViewById<TextView>(R.id.tvCouponDesc).tag == 1) return
            showTipDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "优惠券已领取")
            activateCoupons()
        }
    }

    /**
     * 会员购买：校验会员状态、支付方式与购买协议后发起支付
     */
    fun payVip(productPrice: String?, vipGoods: VipGoodsModel? = selectedVipGoods) {
        // Fast repeated taps are dropped before any checks run.
        if (ClickUtil.isFastClick()) return
        // A VIP whose vipType is "0" gets a warning instead of a payment.
        if (UserSession.getInstance().isVip && UserSession.getInstance().vipType == "0") {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "您已经是永久会员了")
            return
        }
        // One of the two radios must be checked, so passing the WeChat state to startPay means
        // false selects Alipay.
        if (!findViewById<RadioButton>(R.id.rbAlipay).isChecked && !findViewById<RadioButton>(R.id.rbWechat).isChecked) {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择支付方式")
            return
        }
        if (productPrice.isNullOrEmpty()) {
            showToast("会员数据加载失败")
        } else if (findViewById<TextView>(R.id.buyNow).isSelected) {
            startPay(findViewById<RadioButton>(R.id.rbWechat).isChecked, vipGoods)
        } else {
            BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                // Confirming in the dialog marks the agreement accepted so later taps skip the
                // dialog, then pays for the same plan.
                override fun doBuy() {
                    findViewById<TextView>(R.id.buyNow).isSelected = true
                    startPay(findViewById<RadioButton>(R.id.rbWechat).isChecked, vipGoods)
                }
            })
        }
    }

    fun showDownTimer(downTime: Long, countDownView: CountDownTimerView) {
        // Stops any running activity timer before the new duration and listener are set.
        findViewById<CountDownTimerView>(R.id.downTimeView).cancelDownTimer()
        countDownView.downTime = downTime
        countDownView.downTimerListener = object : BaseCountDownTimerView.DownTimerListener {
            override fun onTimeExpired() {
                // When the activity countdown ends, the countdown is reset and the activity data
                // is refreshed.
                this@VipCenterActivity.resetCountDown()
                this@VipCenterActivity.refreshActivity()
            }
        }
        countDownView.startDownTimer()
    }

    override fun doOnBackPressed() {
        // VIP users leave without a retention dialog.
        if (UserSession.getInstance().isVip) {
            super.doOnBackPressed()
        } else {
            // Non-VIP users with coupons on offer see the coupon dialog, which is given the
            // activity timer's remaining milliseconds.
            if (vipActivityModel.couponList != null && vipActivityModel.couponList!!.isNotEmpty()) {
                BuyExitCouponTipsDialog.showDialog(
                    mContext,
                    vipActivityModel,
                    findViewById<CountDownTimerView>(R.id.downTimeView).currentMills,
                    object : BuyExitCouponTipsDialog.VipTipListener {
                        override fun doBuy() {
                            findViewById<QMUITopBarLayout>(R.id.topBar).let {
                                showTipDialog(
                                    it,
                                    "优惠券已领取"
                                )
                            }
                            // Choosing to buy in the coupon dialog claims the coupons and keeps
                            // the user on the screen.
                            activateCoupons()
                        }

                        override fun doClose() {
                            // Closing skips this override and calls the base back handling, so the
                            // dialog does not open again.
                            super@VipCenterActivity.doOnBackPressed()
                        }

                    }
                )
            } else {
                // With no coupons, the exit dialog lists the VIP benefits instead.
                BuyExitTipsDialog.showVipDialog(
                    mContext,
                    vipConfig.bsEquities,
                    object : BuyExitTipsDialog.VipTipListener {
                        override fun doBuy() {
                            // Delegates to the listener interface's own doBuy.
                            super.doBuy()
                        }

                        override fun doClose() {
                            super@VipCenterActivity.doOnBackPressed()
                        }
                    }
                )
            }
        }
    }

    fun initVipConfig() {
        mVipConfigAdapter = VipConfigAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipConfig).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = this.mVipConfigAdapter
        // Selecting a plan updates the check mark, the shared selectedVipGoods, the total and the
        // price line, then notifies the base class through onSelectedVipChanged.
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.updateCheckPosition(position)
            selectedVipGoods = mVipConfigAdapter.getItem(position)
            // The total shown here is the plan's list price; coupon pricing is applied in
            // showCoupon.
            findViewById<TextView>(R.id.tvTotalPrice).text =
                formatPrice(selectedVipGoods?.productPrice ?: "")
            showOriginPrice(selectedVipGoods?.productOriginalPrice ?: "")
            onSelectedVipChanged()
        }

    }

    /**
     * 关闭定时器
     */
    override fun onDestroy() {
        // Both timers are cancelled so neither fires its listener after the screen is destroyed.
        findViewById<CountDownTimerView>(R.id.downTimeView)?.cancelDownTimer()
        findViewById<CountDownTimerView>(R.id.downTimeViewTip)?.cancelDownTimer()
        super.onDestroy()
    }

    /**
     * Restores the total from selectedProductPrice, hides the coupon time tip and stops the coupon
     * timer; it is used whenever no claimed coupon applies.
     */
    fun resetCoupon() {
        findViewById<TextView>(R.id.tvTotalPrice).text = formatPrice(selectedProductPrice.toString())
        findViewById<LinearLayout>(R.id.viewTimeTip).visibility = View.GONE
        findViewById<CountDownTimerView>(R.id.downTimeViewTip).cancelDownTimer()
    }

    /**
     * Supplies the layout that holds every view id looked up in this class.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_vip_center
    }
}
