/*
 * Exposes two JavaScript-callable methods that show or dismiss one lazily created ProgressDialog,
 * which is then reused across calls. Both route their work through runOnMain, so the dialog field
 * is only read or written on the main looper.
 */
package com.cynovik.wxbz.entity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 网页的 JS 接口（页面里以 AndroidJs 调用）：网页可以显示、关闭加载框。
 * JS 调用在 WebView 的后台线程上，界面操作都转到主线程。
 */
public class WebAppInterface {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog loadingDialog;

    public WebAppInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showLoadingDialog() {
        runOnMain(() -> {
            // Skips the dialog when its Activity is finishing, since showing a dialog for a
            // finishing Activity can fail.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(context);
                loadingDialog.setMessage("加载中...");
                loadingDialog.setCancelable(true);
            }
            // Keeps a second showLoadingDialog call from showing the same dialog twice.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    @JavascriptInterface
    public void hideLoadingDialog() {
        runOnMain(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    private void runOnMain(Runnable action) {
        // Runs inline when already on the main thread; otherwise posts to the main handler, which
        // runs posts in the order they were made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
