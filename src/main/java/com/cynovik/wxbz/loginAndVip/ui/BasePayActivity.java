package com.cynovik.wxbz.loginAndVip.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.cynovik.wxbz.base.BaseActivity;
import com.cynovik.wxbz.entity.event.EventBusBean;
import com.cynovik.wxbz.loginAndVip.model.ApiModel;
import com.cynovik.wxbz.loginAndVip.model.CouponModel;
import com.cynovik.wxbz.loginAndVip.model.User;
import com.cynovik.wxbz.loginAndVip.model.VipConfigModel;
import com.cynovik.wxbz.loginAndVip.model.VipConfigResp;
import com.cynovik.wxbz.loginAndVip.model.VipGoodsModel;
import com.cynovik.wxbz.util.FuncSwitchUtils;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.main.module.util.PrefsStore;
import core.framework.base.user.UserSession;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * Base of the pages that sell something (VIP plans, report generations).
 * <p>
 * On start it calls {@link #initView()} (which calls {@link #initViews()}), {@link #initData()},
 * and, on VIP pages, loads the price plans ({@code api/getVipConfig}); when they arrive
 * {@link #showErrorPage(int)} is called with 10002 and the default plan is selected.
 * <p>
 * Paying: {@link #startPay(boolean, VipGoodsModel)} asks the server for an order
 * ({@code api/vip/createOrder}) and opens its cashier page in {@link H5PayActivity}. When the
 * cashier closes, the result is asked from the server ({@link #onCashierClosed()}: on VIP pages
 * {@code api/userIsVip}) and handed to {@link #onPayResult(int)}. Nothing on the client marks a
 * purchase as paid.
 * <p>
 * Coupons and the activity countdown: subclasses keep the coupon list; this class keeps whether
 * coupons are in use and the activity start time (preferences), and does the time and price
 * arithmetic.
 */
public abstract class BasePayActivity extends BaseActivity {

    /** Which kind of page is selling; sent with the order. */
    public enum PageTypeEnum {
        /** Full VIP page (VIP centre, privileges). */
        PAGE_TYPE_VIP(1),
        /** Compact VIP sheet. */
        PAGE_TYPE_DIALOG_VIP(2),
        /** Single purchase of case-analysis reports. */
        PAGE_TYPE_REPORT(3);

        private final int type;

        PageTypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** {@link #onPayResult(int)}: the server confirms the purchase. */
    public static final int PAY_SUCCESS = 1;
    /** {@link #onPayResult(int)}: not paid (cancelled, failed, or not confirmed). */
    public static final int PAY_FAILED = 0;

    /** showErrorPage / onStateUpdated code: the price plans were loaded (or failed to). */
    public static final int STATE_VIP_CONFIG = 10002;
    /** showErrorPage / onStateUpdated code: the activity (countdown, coupons) state. */
    public static final int STATE_ACTIVITY = 10001;

    private static final String KEY_ACTIVITY_START_TIME = "key_activity_start_time";
    private static final String KEY_HAS_COUPON = "key_is_has_coupon";

    private VipConfigModel vipConfig = new VipConfigModel();
    private List<VipGoodsModel> vipGoodsList = new ArrayList<>();
    private VipGoodsModel selectedVipGoods;
    private boolean useCoupon;
    private PrefsStore spUtils;
    private ActivityResultLauncher<Intent> cashierLauncher;

    @Override
    public void init() {
        registerEventBus();
        // Registered here, before the page is started, as the activity-result API requires.
        cashierLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onCashierClosed());
        initView();
        initData();
        if (getPageType() != PageTypeEnum.PAGE_TYPE_REPORT.getType()) {
            getVipPriceConfig(true);
        }
    }

    /** Builds the page; calls {@link #initViews()}. */
    public void initView() {
        initViews();
    }

    public void initViews() {
    }

    /** Loads the page's own data; called after the views are built. */
    public void initData() {
    }

    /** The kind of page, one of {@link PageTypeEnum}'s types. */
    public int getPageType() {
        return PageTypeEnum.PAGE_TYPE_VIP.getType();
    }

    /** The view the tip dialogs of this page are anchored to. */
    public abstract View getAnchorView();

    // ==================== page state callbacks ====================

    /** Data for a part of the page is ready: {@link #STATE_VIP_CONFIG} or {@link #STATE_ACTIVITY}. */
    public void showErrorPage(int code) {
    }

    /** A part of the page could not be loaded or has ended; see {@link #onStateUpdated(int)}. */
    public void showErrorState(int code) {
        onStateUpdated(code);
    }

    /** A part of the page changed state without data, e.g. the activity countdown ended. */
    public void onStateUpdated(int state) {
    }

    /** The selected plan changed; the coupon that applies to it is passed to {@link #onCouponLoaded}. */
    public void onSelectedVipChanged() {
        onCouponLoaded(isUseCoupon() ? getCurrentCoupon() : null);
    }

    /** The coupon applying to the selected plan, or null. */
    public void onCouponLoaded(CouponModel coupon) {
    }

    /** A countdown (activity or coupon) reached zero. */
    public void onTimeExpired() {
    }

    /** The server's answer after the cashier closed: {@link #PAY_SUCCESS} or {@link #PAY_FAILED}. */
    public void onPayResult(int result) {
        if (result == PAY_SUCCESS) {
            showMessage("支付成功");
        } else {
            showErrorMessage("支付未完成");
        }
    }

    // ==================== leaving ====================

    @Override
    public void doOnBackPressed() {
        onExitRequested();
    }

    /** The user asked to leave (back or close); the default shows {@link #showExitDialog()}. */
    public void onExitRequested() {
        showExitDialog();
    }

    /** Pages that try to keep the user show a dialog here; the default leaves. */
    public void showExitDialog() {
        finish();
    }

    /** Tag 99998: the member level changed and the user confirmed it; the sale pages close. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipPageEvent(EventBusBean event) {
        if (event.getTag() == 99998) {
            finish();
        }
    }

    // ==================== plans ====================

    public VipConfigModel getVipConfig() {
        return vipConfig;
    }

    public void setVipConfig(VipConfigModel vipConfig) {
        this.vipConfig = vipConfig;
    }

    public List<VipGoodsModel> getVipGoodsList() {
        return vipGoodsList;
    }

    public VipGoodsModel getSelectedVipGoods() {
        return selectedVipGoods;
    }

    public void setSelectedVipGoods(VipGoodsModel selectedVipGoods) {
        this.selectedVipGoods = selectedVipGoods;
    }

    /**
     * Price text of the selected plan, or "" while none is selected (the plans may arrive after
     * the activity and its coupons, and callers format this text as it is).
     */
    public String getSelectedProductPrice() {
        return selectedVipGoods == null ? "" : selectedVipGoods.getProductPrice();
    }

    /**
     * Loads the VIP plans and privileges. The plan flagged isSelect == 1 (else the first) becomes
     * the selection, then {@link #showErrorPage(int)} gets {@link #STATE_VIP_CONFIG}.
     */
    public void getVipPriceConfig(boolean showLoading) {
        if (showLoading) {
            showPersistentLoading("正在加载");
        }
        RxHttpFormParam request = RxHttp.postForm("api/getVipConfig")
                .add("userId", UserSession.getInstance().getUserId());
        request.asClass(VipConfigResp.class)
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    dismissLoading();
                    if (resp.getCode() == 200 && resp.getData() != null
                            && resp.getData().getVipPriceList() != null
                            && !resp.getData().getVipPriceList().isEmpty()) {
                        applyVipConfig(resp.getData());
                    } else {
                        showErrorState(STATE_VIP_CONFIG);
                        showErrorMessage("会员数据加载失败");
                    }
                }, throwable -> {
                    dismissLoading();
                    showErrorState(STATE_VIP_CONFIG);
                    showErrorMessage("会员数据加载失败");
                });
    }

    private void applyVipConfig(VipConfigModel config) {
        vipConfig = config;
        vipGoodsList = new ArrayList<>(config.getVipPriceList());
        VipGoodsModel selected = null;
        for (VipGoodsModel goods : vipGoodsList) {
            if (goods.getIsSelect() == 1) {
                selected = goods;
                break;
            }
        }
        selectedVipGoods = selected != null ? selected : vipGoodsList.get(0);
        showErrorPage(STATE_VIP_CONFIG);
        onSelectedVipChanged();
    }

    /**
     * Shows the pay methods the server allows (FuncSwitchUtils.getPayMethod(): 1 both, 2 WeChat
     * only, otherwise Alipay only) and checks the first one shown. {@code space} separates the
     * two and shows only with both.
     */
    public void updatePayTypeViews(RadioButton wechat, RadioButton alipay, View space) {
        int payMethod = FuncSwitchUtils.INSTANCE.getPayMethod();
        boolean showWechat = payMethod == 1 || payMethod == 2;
        boolean showAlipay = payMethod != 2;
        wechat.setVisibility(showWechat ? View.VISIBLE : View.GONE);
        alipay.setVisibility(showAlipay ? View.VISIBLE : View.GONE);
        space.setVisibility(showWechat && showAlipay ? View.VISIBLE : View.GONE);
        wechat.setChecked(showWechat);
        alipay.setChecked(!showWechat);
        wechat.setOnClickListener(v -> {
            wechat.setChecked(true);
            alipay.setChecked(false);
        });
        alipay.setOnClickListener(v -> {
            alipay.setChecked(true);
            wechat.setChecked(false);
        });
    }

    /** "198" or "198.5" as "198.00" / "198.50"; text that is not a number is returned as it is. */
    public String formatPrice(String price) {
        try {
            return String.format(Locale.CHINA, "%.2f", Double.parseDouble(price));
        } catch (Exception e) {
            return price == null ? "" : price;
        }
    }

    // ==================== coupons and countdowns ====================

    public PrefsStore getSpUtils() {
        if (spUtils == null) {
            spUtils = new PrefsStore(this, "sp_name_vip_pay");
        }
        return spUtils;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    /** Whether coupons are applied to the prices of this page. */
    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    /**
     * Whether this user already took the coupons (they were activated on an earlier visit), so the
     * stored coupon rows and their start times are kept.
     */
    public boolean isCouponDataSaved() {
        return getSpUtils().getBoolean(KEY_HAS_COUPON, false);
    }

    /** The coupon the user holds; subclasses that keep coupons return it. */
    public CouponModel getSelectedCoupon() {
        return null;
    }

    /** The coupon that applies to the selected plan; subclasses that keep coupons return it. */
    public CouponModel getCurrentCoupon() {
        return null;
    }

    /** The coupon in effect: the held coupon while coupons are in use, else null. */
    public CouponModel getCouponModel() {
        return useCoupon ? getSelectedCoupon() : null;
    }

    /** The coupon in effect has been started and its time has not run out. */
    public boolean isCouponValid() {
        CouponModel coupon = getCouponModel();
        if (coupon == null || coupon.getCouponStartTime() <= 0) {
            return false;
        }
        return calcDownTime(coupon.getDownTimeMills(), 2, coupon.getCouponStartTime()) > 0;
    }

    /** {@code price} less the valid coupon's amount, never below 0, as "0.00" text. */
    public String calculateCouponPrice(String price) {
        double value;
        try {
            value = Double.parseDouble(price);
        } catch (Exception e) {
            return price == null ? "" : price;
        }
        CouponModel coupon = getCouponModel();
        if (coupon != null && isCouponValid()) {
            try {
                value -= Double.parseDouble(coupon.getPrice());
            } catch (Exception ignored) {
                // A coupon without a numeric amount takes nothing off.
            }
        }
        return String.format(Locale.CHINA, "%.2f", Math.max(0d, value));
    }

    /** When the activity countdown started (ms), 0 when it has not. */
    public long getSavedStartTime() {
        return getSpUtils().getLong(KEY_ACTIVITY_START_TIME, 0L);
    }

    /** Stores now (ms) under {@code key}. */
    public void saveTimestamp(String key) {
        getSpUtils().putLong(key, System.currentTimeMillis());
    }

    /** Remaining ms of an activity lasting {@code duration} ms from its saved start time. */
    public long calcRemainingTime(long duration, int type) {
        return calcDownTime(duration, type, getSavedStartTime());
    }

    /**
     * Remaining ms of a countdown of {@code duration} ms that started at {@code startTime}. A
     * countdown that has not started (startTime 0) has its whole duration left for an activity
     * (type 1) and nothing left for a coupon (type 2).
     */
    public long calcDownTime(long duration, int type, long startTime) {
        if (startTime <= 0) {
            return type == 1 ? Math.max(0L, duration) : 0L;
        }
        return Math.max(0L, duration - (System.currentTimeMillis() - startTime));
    }

    /** The activity countdown ended: its start time is dropped and {@link #STATE_ACTIVITY} is reported. */
    public void resetCountDown() {
        getSpUtils().putLong(KEY_ACTIVITY_START_TIME, 0L);
        onStateUpdated(STATE_ACTIVITY);
    }

    // ==================== paying ====================

    /**
     * Buys {@code goods} with WeChat ({@code isWechat}) or Alipay. A valid coupon for the plan is
     * sent along and the server prices the order.
     */
    public void startPay(boolean isWechat, VipGoodsModel goods) {
        if (goods == null) {
            showErrorMessage("会员数据加载失败");
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("productKey", goods.getProductKey());
        params.put("productName", goods.getProductName());
        params.put("price", goods.getProductPrice());
        CouponModel coupon = getCouponModel();
        if (coupon != null && isCouponValid() && TextUtils.equals(coupon.getVipType(), goods.getProductKey())) {
            params.put("couponVipType", coupon.getVipType());
        }
        requestOrder(isWechat, params);
    }

    /**
     * Creates an order from {@code params} (plus user, page type and pay type) and opens its
     * cashier page. Logged-out users are sent to login first.
     */
    protected void requestOrder(boolean isWechat, Map<String, Object> params) {
        if (!UserSession.getInstance().isLogin()) {
            LoginIndexActivity.start(this, true);
            return;
        }
        String payType = isWechat ? "wxpay" : "alipay";
        RxHttpFormParam request = RxHttp.postForm("api/vip/createOrder")
                .add("userId", UserSession.getInstance().getUserId())
                .add("pageType", getPageType())
                .add("payType", payType);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            request.add(entry.getKey(), entry.getValue());
        }
        showPersistentLoading("正在创建订单");
        request.asClass(OrderResp.class)
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    dismissLoading();
                    if (resp.code == 200 && resp.obj != null && !TextUtils.isEmpty(resp.obj.orderUrl)) {
                        cashierLauncher.launch(H5PayActivity.Companion.createIntent(this, resp.obj.orderUrl, payType));
                    } else {
                        showErrorMessage(TextUtils.isEmpty(resp.msg) ? "订单创建失败" : resp.msg);
                    }
                }, throwable -> {
                    dismissLoading();
                    showErrorMessage("订单创建失败，请检查网络");
                });
    }

    /**
     * The cashier page closed (paid or not): asks the server whether the user is a member now (VIP
     * pages). A change of level is saved and announced by FuncSwitchUtils.
     */
    protected void onCashierClosed() {
        User before = UserSession.getInstance().getUser();
        boolean wasVip = UserSession.getInstance().isVip();
        String vipDayBefore = before == null ? "" : before.getVipDay();
        showPersistentLoading("正在查询支付结果");
        RxHttp.postForm("api/userIsVip")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserSession.getInstance().getUserId())
                .asClass(ApiModel.class)
                .as(RxLife.asOnMain(this))
                .subscribe(model -> {
                    dismissLoading();
                    User after = model.getObj();
                    // Paid: a member now, and either new to membership or with a changed term.
                    boolean paid = model.getCode() == 200 && after != null && after.getMemberLevel() == 2
                            && (!wasVip || !TextUtils.equals(vipDayBefore, after.getVipDay()));
                    FuncSwitchUtils.handleUserVipResponse(model);
                    onPayResult(paid ? PAY_SUCCESS : PAY_FAILED);
                }, throwable -> {
                    dismissLoading();
                    onPayResult(PAY_FAILED);
                });
    }

    // ==================== tips ====================

    public void showMessage(String msg) {
        showInfoDialog(getAnchorView(), msg);
    }

    public void showErrorMessage(String msg) {
        showWarnDialog(getAnchorView(), msg);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Reply of {@code api/vip/createOrder}: {code, msg, obj: {orderNo, orderUrl}}. */
    public static class OrderResp {
        public int code;
        public String msg = "";
        public Order obj;
    }

    /** A created order and the address of its cashier page. */
    public static class Order {
        public String orderNo = "";
        public String orderUrl = "";
    }
}
