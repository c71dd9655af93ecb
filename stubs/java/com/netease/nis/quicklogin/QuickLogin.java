// Stand-in for NetEase quick login (not served on Maven Central): the login service is not available here, so every attempt reports an error.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * Prefetching the number and the one-pass login answer on the main thread with the error
 * callback: no carrier gateway is reachable, so no number and no token are ever given.
 */
public final class QuickLogin {

    private static final QuickLogin INSTANCE = new QuickLogin();
    private static final String NOT_AVAILABLE = "本机号码一键登录不可用";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String businessId;
    private UnifyUiConfig unifyUiConfig;

    private QuickLogin() {
    }

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
        this.context = context.getApplicationContext();
        this.businessId = businessId;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        this.unifyUiConfig = config;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        mainHandler.post(() -> listener.onGetMobileNumberError("", NOT_AVAILABLE));
    }

    public void onePass(QuickLoginTokenListener listener) {
        mainHandler.post(() -> listener.onGetTokenError("", NOT_AVAILABLE));
    }

    /** Forgets a prefetched number; none is ever kept. */
    public void clearScripCache(Context context) {
    }

    /** Closes the login page; none is ever opened. */
    public void quitActivity() {
    }
}
