/*
 * Base fragment that inflates a subclass's layout, binds it with ButterKnife and runs init hooks,
 * then offers one-time lazy loading, short tip dialogs, a loading dialog and EventBus
 * registration. Subclasses supply getLayoutId and may override initViews, initKotlinWidget,
 * lazyLoad and turnSystemPermissionBack. All tip dialogs share the timedDialog field, and both
 * loading dialogs share the loadingDialog field. onDestroy unregisters from EventBus, then cancels
 * and clears both dialogs.
 */
package com.app.common.base;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.arch.QMUIFragment;

/**
 * fragment基础类
 */
public abstract class BaseFragment extends QMUIFragment {
    /**
     * Cleared after the first XvrtkŏXvrtkňŏ call, so lazyLoad runs once per fragment instance.
     */
    public boolean firstResume = true;
    public Activity mActivity;
    public Context mContext;

    /*** 临时弹窗 */
    public QMUITipDialog timedDialog;
    public QMUITipDialog loadingDialog;

    @Override
    public View onCreateView() {
        mActivity = getActivity();
        mContext = getContext();
        // The layout is inflated with a null parent, so it is not attached here. ButterKnife must
        // bind before initViews so that bound fields are set when the hook runs.
        View layout = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, layout);
        initViews();
        return layout;
    }

    /**
     * Layout resource that onCreateView inflates; each subclass must return a valid id.
     */
    public abstract int getLayoutId();

    public void initViews() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kotlin pages find their views through getView(), which is set only once onCreateView
        // has returned, so their init hook runs here rather than with initViews().
        initKotlinWidget();
    }

    public void initKotlinWidget() {
    }

    /**
     * 首次调用时执行懒加载
     */
    @Override
    public void XvrtkŏXvrtkňŏ(View view) {
        // The parent runs first, then lazyLoad runs only on the first call; later calls only reach
        // the parent.
        super.XvrtkŏXvrtkňŏ(view);
        if (firstResume) {
            lazyLoad();
            firstResume = false;
        }
    }

    public void onUserVisibleChanged(boolean visible) {

    }

    public void lazyLoad() {

    }

    /***
     * 显示临时成功对话框
     */
    public void showSuccessDialog(View view, String message) {
        // showSuccessDialog, showInfoDialog and showTip differ only in icon type. Each one shows a
        // tip dialog and dismisses it 1000 ms later through the passed view's postDelayed.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(2);
        builder.setTipWord(message);
        timedDialog = builder.create();
        timedDialog.show();
        // Each call replaces timedDialog. After 1000 ms the delayed dismiss acts on the dialog
        // this call created.
        view.postDelayed(timedDialog::dismiss, 1000);
    }

    /***
     * 显示临时信息对话框
     */
    public void showInfoDialog(View view, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(4);
        builder.setTipWord(message);
        timedDialog = builder.create();
        timedDialog.show();
        view.postDelayed(timedDialog::dismiss, 1000);
    }

    /***
     * 显示临时对话框
     */
    public void showTip(View view, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(3);
        builder.setTipWord(message);
        timedDialog = builder.create();
        timedDialog.show();
        // 慢一拍隐藏提示框
        view.postDelayed(timedDialog::dismiss, 1000);
    }

    public final void dismissTimedDialog(){
        // Dismisses only the latest tip dialog; a dialog replaced by a newer call is left to its
        // own delayed dismiss.
        if (timedDialog != null && timedDialog.isShowing()) timedDialog.dismiss();
    }

    /***
     * 显示环形对话框,可以取消
     */
    public void showCancelableDialog(String message) {
        // The previous loadingDialog is dismissed before its reference is replaced.
        dismissLoadingDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(1);
        builder.setTipWord(message);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /***
     * 显示环形对话框,不可以取消
     */
    public void showNonCancelableDialog(String message) {
        dismissLoadingDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(1);
        builder.setTipWord(message);
        // Same as showCancelableDialog except for create(false), which builds the dialog as not
        // cancelable.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    public void showDefaultLoading() {
        // The tip word is empty, so the loading dialog shows without a message.
        showNonCancelableDialog("");
    }

    /**
     * 关闭loading
     */
    public void dismissLoadingDialog() {
        // Dismisses the dialog but keeps the reference, so loadingDialog stays non-null until it
        // is replaced or onDestroy runs.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /***
     * 注册EventBus
     */
    public void registerEventBus() {
        // The guard keeps repeated calls from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 权限申请
     */
    public void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 1025 are routed to turnSystemPermissionBack; all results still
        // reach the parent first.
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Both dialogs are cancelled and their references dropped, so the fragment no longer holds
        // them after destruction.
        if (timedDialog != null) {
            timedDialog.cancel();
            timedDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
