package com.cynovik.wxbz.loginAndVip.wechatpay;

/**
 * WeChat pay results: WXPayEntryActivity hands the error code WeChat answered with to onResp(),
 * and the screen waiting for that payment (the one that set a callback) gets it, once. The code
 * only says how the WeChat app ended (0 done, -2 cancelled, other values failed); whether an
 * order is paid is for the server to say.
 */
public final class WechatPay {

    public interface PayCallback {
        void onPayResult(int errCode);
    }

    private static final WechatPay INSTANCE = new WechatPay();

    private PayCallback callback;

    private WechatPay() {
    }

    public static WechatPay getInstance() {
        return INSTANCE;
    }

    /** The screen that starts a WeChat payment sets this; null stops waiting. */
    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /** WeChat's answer, delivered to WXPayEntryActivity. */
    public void onResp(int errCode) {
        PayCallback waiting = callback;
        callback = null;
        if (waiting != null) {
            waiting.onPayResult(errCode);
        }
    }
}
