/*
 * Base for every screen built on QMUIActivity. onCreate fixes the setup order: status bar mode,
 * context fields, enter transition, the initBeforeContent hook, the subclass layout, ButterKnife
 * binding, then init. It keeps two dialog slots. currentDialog holds short tip dialogs that close
 * after one second, and persistentDialog holds loading dialogs that stay until closed explicitly.
 * onDestroy unregisters EventBus and cancels both slots. The class also pins the font scale to 1
 * and splits activity results by request code.
 */
package com.cynovik.wxbz.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.cynovik.wxbz.dialog.ReportLoadingDialog;

import org.greenrobot.eventbus.EventBus;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity extends QMUIActivity {
    /**
     * Replaced on every tip dialog; the previous one is dismissed first, but only if it is still
     * showing.
     */
    public QMUITipDialog currentDialog;
    /**
     * Only one loading dialog at a time: both showLoading and showPersistentLoading dismiss the
     * old one before replacing it.
     */
    public QMUITipDialog persistentDialog;
    public BaseActivity mActivity;
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断亮色还是暗色
        if (isLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        // Assigned before init() so subclasses can use mContext and mActivity there.
        mContext = this;
        mActivity = this;
        overridePendingTransition(2130772023, 2130772024);
        // Runs before setContentView, so calls that Android requires before content is set belong
        // in this hook.
        initBeforeContent();
        setContentView(getLayoutResId());
        // Binding must come after setContentView so the views exist, and before init so subclasses
        // can use bound fields there.
        ButterKnife.bind(this);
        init();
    }

    public boolean isLightStatusBar() {
        return true;
    }

    public void initBeforeContent() {

    }

    public abstract int getLayoutResId();

    public abstract void init();

    public void registerEventBus() {
        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // 反注册 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // 关闭当前 Dialog，防止 WindowLeaked 和内存泄漏
        if (currentDialog != null) {
            // Cancelling and clearing the reference keeps a dialog from outliving its window and
            // the activity.
            currentDialog.cancel();
            currentDialog = null;
        }
        // 关闭常驻 Loading Dialog
        if (persistentDialog != null) {
            persistentDialog.cancel();
            persistentDialog = null;
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();//修改用户字体大小,改成标准大小
        // Every resource lookup resets a non-standard scale: for example, a system fontScale of
        // 1.3 becomes 1 and the configuration is updated in place, so sp sizes render at the
        // standard size.
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = resources.getConfiguration();
            newConfig.fontScale = 1F;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 显示错误提示Dialog，1 秒后自动关闭
     */
    public void showWarnDialog(View view, String msg) {
        if (isFinishing() || isDestroyed()) {
            return; // Activity 已销毁，不再显示Dialog
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(3);
        builder.setTipWord(msg);
        // Closes any earlier tip so two tips never stack; the loading dialog in persistentDialog
        // is not touched.
        dismissLoadingDialog();
        currentDialog = builder.create();
        currentDialog.show();
        BaseActivity activity = this;
        // After 1000 ms on the given view's handler, this dismisses whatever currentDialog holds
        // at that moment, which may be a newer tip.
        view.postDelayed(() -> activity.dismissLoadingDialog(), 1000);
    }

    /**
     * 显示成功Dialog，1 秒后自动关闭
     */
    public void showTipDialog(View view, String msg) {
        if (isFinishing() || isDestroyed()) {
            return; // Activity 已销毁，不再显示Dialog
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(2);
        builder.setTipWord(msg);
        dismissLoadingDialog();
        currentDialog = builder.create();
        currentDialog.show();
        BaseActivity activity = this;
        view.postDelayed(() -> activity.dismissLoadingDialog(), 1000);
    }

    /**
     * 显示信息提示Dialog，1 秒后自动关闭
     */
    public void showInfoDialog(View view, String msg) {
        if (isFinishing() || isDestroyed()) {
            return; // Activity 已销毁，不再显示Dialog
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(4);
        builder.setTipWord(msg);
        dismissLoadingDialog();
        currentDialog = builder.create();
        currentDialog.show();
        BaseActivity activity = this;
        view.postDelayed(() -> activity.dismissLoadingDialog(), 1000);
    }

    /**
     * 显示不带文字的加载Dialog
     */
    public void showLoading() {
        showLoading("");
    }

    /**
     * 显示加载Dialog
     */
    public void showLoading(String msg) {
        if (isFinishing() || isDestroyed()) {
            return; // Activity 已销毁，不再显示Dialog
        }
        // Dismisses an existing loading dialog first so the new one replaces it rather than
        // stacking on top.
        dismissLoading();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(1);
        builder.setTipWord(msg);
        persistentDialog = builder.create();
        persistentDialog.show();
    }

    /**
     * 关闭当前提示 Dialog，不影响常驻 Loading Dialog
     */
    public final void dismissLoadingDialog() {
        // The local copy is what gets null-checked and tested for isShowing.
        Dialog dialog = currentDialog;
        if (dialog != null && dialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * 关闭常驻 Loading Dialog
     */
    public void dismissLoading() {
        if (persistentDialog != null) {
            // Only dismissed; the reference stays until the next show call or onDestroy clears it.
            persistentDialog.dismiss();
        }
    }

    /**
     * 显示报告生成 Loading Dialog
     * @return ReportLoadingDialog 实例，可用于更新状态
     */
    public ReportLoadingDialog showReportLoading(String userName) {
        if (isFinishing() || isDestroyed()) {
            return null;
        }
        // Kept in neither dialog slot, so onDestroy won't cancel it; the caller owns the returned
        // dialog and must close it.
        ReportLoadingDialog dialog = new ReportLoadingDialog(mContext, userName, 0);
        dialog.show();
        return dialog;
    }

    /**
     * 从系统权限设置页返回时调用
     */
    public void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }


    @Override
    public void finish() {
        super.finish();
        // Subclasses that call overridePendingTransition after super.finish, as LauncherActivity
        // does, replace this exit transition.
        overridePendingTransition(2130771980, 2130771981);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 goes to turnSystemPermissionBack; every other result goes to
        // onOtherActivityResult, which does nothing unless a subclass overrides it.
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        } else {
            onOtherActivityResult(requestCode, resultCode, data);
        }
    }

    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 以 RESULT_OK 结束页面
     */
    public void finishWithOk() {
        // The result has to be set before finish so it reaches the caller's onActivityResult.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 显示常驻 Loading Dialog，不可取消，需调用 dismissLoading() 关闭
     */
    public void showPersistentLoading(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissLoading();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(1);
        builder.setTipWord(msg);
        persistentDialog = builder.create(false); // 不可取消
        persistentDialog.show();
    }

    /**
     * 显示不带文字的常驻 Loading Dialog
     */
    public void showPersistentLoading() {
        showPersistentLoading("");
    }

}
