/*
 * Abstract activity-bound layout for a web view; subclasses supply init and back-press handling,
 * while a version string selects behaviour via isV1, and helpers resume WebView timers and set
 * cookies.
 */
package com.alipay.sdk.m.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class WebContainer extends FrameLayout {
    public Activity activity;
    public final String version;

    public WebContainer(Activity activity, String str) {
        super(activity);
        this.activity = activity;
        this.version = str;
    }

    /**
     * WebView timers are process-wide, so this resumes every WebView, and any failure is
     * swallowed.
     */
    public static void resumeTimers(WebView webView) {
        if (webView != null) {
            try {
                webView.resumeTimers();
            } catch (Throwable th) {
            }
        }
    }

    public abstract boolean handleBackPress();

    public abstract void init();

    public boolean isV1() {
        return "v1".equals(this.version);
    }

    public void syncCookie(String str, String str2) {
        if (!TextUtils.isEmpty(str2)) {
            // createInstance must run before getInstance, otherwise CookieSyncManager throws;
            // empty cookie values are skipped.
            CookieSyncManager.createInstance(this.activity.getApplicationContext()).sync();
            CookieManager.getInstance().setCookie(str, str2);
            CookieSyncManager.getInstance().sync();
        }
    }
}
