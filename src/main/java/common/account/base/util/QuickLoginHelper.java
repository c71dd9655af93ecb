/*
 * Wraps the QuickLogin SDK in a lazily created singleton. prefetchMobileNumber initializes the SDK
 * on first use and publishes a MobileLoginModel holding the prefetch result through loginLiveData.
 * A successful result is reused for up to 110000 ms. startOnePassLogin depends on
 * prefetchMobileNumber having run first, because it returns silently while quickLogin is null.
 * clear drops the cached model and publishes null, and quit closes the SDK's activity.
 */
package common.account.base.util;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.cynovik.wxbz.App;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.loginAndVip.model.MobileLoginModel;

import jQGEMXu105jQGEMXuba4u105.H9SjYu118H9SjYu1eau118.ULPCZu11bULPCZua2cu11b_2;

/**
 * 一键登录
 */
public class QuickLoginHelper {
    /**
     * Passed to QuickLogin.init only once, on the first prefetchMobileNumber call.
     */
    private static final String appId = "YOUR_QUICK_LOGIN_BUSINESS_ID";
    private QuickLogin quickLogin;

    private MobileLoginModel mobileLoginModel;
    /**
     * Milliseconds of the last successful prefetch. It is never set on failure and stays 0 until a
     * success.
     */
    private long lastPrefetchTime = 0;

    /**
     * Every prefetch outcome, cached reuse and clear publishes into this one final holder through
     * ORxjimĔORxjimǀĔ.
     */
    private final ULPCZu11bULPCZua2cu11b_2<MobileLoginModel> loginLiveData = new ULPCZu11bULPCZua2cu11b_2<>();

    private QuickLoginHelper() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's
     * class-initialization locking ensures only one instance is built.
     */
    private static class SingletonHolder {
        private static final QuickLoginHelper instance = new QuickLoginHelper();

        public static QuickLoginHelper getInstance() {
            return instance;
        }
    }

    public static QuickLoginHelper getInstance() {
        return QuickLoginHelper.SingletonHolder.getInstance();
    }

    public ULPCZu11bULPCZua2cu11b_2<MobileLoginModel> getLoginLiveData() {
        return loginLiveData;
    }

    /**
     * Reads the model back from loginLiveData via w0A0koĊw0A0koಙĊ, not from the mobileLoginModel
     * field.
     */
    public MobileLoginModel getLoginModel() {
        return loginLiveData.w0A0koĊw0A0koಙĊ();
    }

    /**
     * 一键登录
     *
     * @param listener 监听
     */
    public void startOnePassLogin(QuickLoginTokenListener listener) {
        // Does nothing, and never calls the listener, until prefetchMobileNumber has created and
        // initialized quickLogin.
        if (quickLogin == null) {
            return;
        }
        UnifyUiConfig.Builder builder = new UnifyUiConfig.Builder();
        builder.setStatusBarColor(Color.WHITE).setStatusBarDarkColor(true);
        //设置导航栏
        builder.setNavigationHeight(50)
                .setNavigationIconDrawable(ContextCompat.getDrawable(App.getInstance(),R.drawable.ic_cancel_black_24dp))
                .setNavigationTitle("本机号码授权登录")
                .setNavigationTitleColor(Color.BLACK);

        //设置logo
        builder.setLogoIconDrawable(ContextCompat.getDrawable(App.getInstance(),R.drawable.logo_vip))
                .setLogoWidth(77)
                .setLogoHeight(77)
                .setLogoTopYOffset(20);
        //设置手机号
        builder.setMaskNumberColor(Color.BLACK)
                .setMaskNumberSize(16);

        //设置品牌文字大小和颜色
        builder.setSloganDpSize(14).setSloganColor(Color.GRAY);

        //设置登录按钮
        builder.setLoginBtnText("授权登录")
                .setLoginBtnWidth(275)
                .setLoginBtnHeight(40)
                .setLoginBtnTextSize(14)
                .setLoginBtnTextColor(Color.WHITE)
                .setLoginBtnBackgroundRes("login_btn");

        //设置协议内容
        builder.setPrivacyTextColor(Color.parseColor("#888888")).setPrivacyProtocolColor(ContextCompat.getColor(App.getInstance(), R.color.colorApp))
                .setPrivacySize(11)
                .setPrivacyBottomYOffset(55)
                .setCheckedImageDrawable(ContextCompat.getDrawable(App.getInstance(),R.drawable.btn_blue_check))
                .setUnCheckedImageDrawable(ContextCompat.getDrawable(App.getInstance(),R.drawable.btn_grey_uncheck))
                .setPrivacyState(false);


        // The UI config is applied before onePass, so the authorization page opened next uses it;
        // the token result goes to the listener.
        quickLogin.setUnifyUiConfig(builder.build(App.getInstance()));
        quickLogin.onePass(listener);
    }

    /**
     * 初始化一键登录并预取号
     */
    public void prefetchMobileNumber() {
        // Lazy init: the SDK instance is fetched and initialized only once, then reused by later
        // calls.
        if (quickLogin == null){
            quickLogin = QuickLogin.getInstance();
            quickLogin.init(App.getInstance(), appId);
        }

        MobileLoginModel loginModel = mobileLoginModel;
        // Elapsed time since the last successful prefetch.
        long timeDiff = System.currentTimeMillis() - lastPrefetchTime;
        // Example: success at time t and a call at t+100000 gives a diff of 100000 ≤ 110000, so
        // the cached model is republished without an SDK call. At t+120000 the SDK prefetches
        // again. A failed model always has isPrefetchResult false, so it always triggers a new
        // prefetch.
        if (loginModel != null && loginModel.isPrefetchResult() && timeDiff <= 110000) {
            loginLiveData.ORxjimĔORxjimǀĔ(mobileLoginModel);
        } else {
            quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
                @Override
                // 预取号失败
                public void onGetMobileNumberError(String code, String msg) {
                    // On failure the error code is stored in the token field and the message in
                    // msg.
                    mobileLoginModel = new MobileLoginModel();
                    mobileLoginModel.setMsg(msg);
                    mobileLoginModel.setToken(code);
                    mobileLoginModel.setPrefetchResult(false);
                    loginLiveData.ORxjimĔORxjimǀĔ(mobileLoginModel);
                }

                @Override
                // 预取号成功
                public void onGetMobileNumberSuccess(String YD, String mobile) {
                    // Starts the 110000 ms window in which this result is reused.
                    lastPrefetchTime = System.currentTimeMillis();
                    mobileLoginModel = new MobileLoginModel();
                    // The YD value from the SDK becomes the model's token.
                    mobileLoginModel.setToken(YD);
                    mobileLoginModel.setMobile(mobile);
                    mobileLoginModel.setPrefetchResult(true);
                    loginLiveData.ORxjimĔORxjimǀĔ(mobileLoginModel);
                }
            });
        }
    }

    /**
     * 清除信息
     */
    public void clear() {
        // The SDK's scrip cache is cleared only if it was initialized.
        if (quickLogin != null) {
            quickLogin.clearScripCache(App.getInstance());
        }
        // With no cached model, the next prefetchMobileNumber call always goes to the SDK, even
        // inside the 110000 ms window.
        mobileLoginModel = null;
        loginLiveData.ORxjimĔORxjimǀĔ(null);
    }

    /**
     * 销毁
     */
    public void quit() {
        // Skipped if the SDK was never initialized.
        if (quickLogin != null) {
            quickLogin.quitActivity();
        }
    }


}
