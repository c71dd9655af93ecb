/*
 * Splash screen that hands straight off to MainActivity. BaseActivity.onCreate calls init after
 * the layout is set and bound. If Android brought an existing task to the front, init just
 * finishes. Otherwise it reports first-install activation, clears the user active flag and the
 * static ad timestamps shared with AdActivity, and may fetch the QQ number. It then starts
 * analytics and MainActivity and finishes itself with no exit animation.
 */
package com.cynovik.wxbz.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.ad.AdActivity;
import com.cynovik.wxbz.base.BaseActivity;
import com.cynovik.wxbz.util.InstallUtils;
import com.cynovik.wxbz.util.track.ChannelTrackManager;

import common.account.base.util.CustomerServiceConfig;
import core.framework.base.user.UserSession;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Filled by LauncherActivity_ViewBinding during ButterKnife.bind, so it must stay non-private.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.splash_container)
    public FrameLayout mSplashContainer;

    /**
     * 初始化友盟统计
     */
    public final void initAnalytics() {
        // Context, appkey, channelID, 设备类型, 推送密钥; 不用推送的话传个空字符串就行了
        UMConfigure.init(this, CustomerServiceConfig.appKey, getString(2131820646), UMConfigure.DEVICE_TYPE_PHONE, "");
        // 设置页面收集模式：MobclickAgent.PageMode.AUTO = 统计SDK自动统计所有Activity页面浏览路径
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public int getLayoutResId() {
        // BaseActivity.onCreate passes this to setContentView before binding, so the layout must
        // contain splash_container or the binder throws.
        return 2131492932;
    }

    public final void openMainActivity() {
        // Analytics is started only on this path, so a launch that finishes early in init never
        // initializes it.
        initAnalytics();
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so this zero pair replaces the exit transition
        // BaseActivity.finish just set, and the splash closes without animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void init() {
        // 从后台被带回前台时直接结束当前Activity，防止再次进入启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // The return is needed: without it the activation report and a second MainActivity
            // launch would still run.
            finish();
            return;
        }
        // 上报激活数据
        trackActivation();
        // 重置状态
        UserSession.getInstance().setActive(false);
        // These statics belong to AdActivity and are shared by all its subclasses, so each cold
        // launch starts the ad timing from zero.
        AdActivity.adShowTimestamp = 0L;
        AdActivity.adCloseTimestamp = 0L;
        if (CustomerServiceConfig.qqLoaded) {
            CustomerServiceConfig.fetchQqNumber();
        }
        openMainActivity();
    }

    @Override
    public void onDestroy() {
        if (null != mSplashContainer) {
            // Removing the children before BaseActivity's teardown releases any views added to the
            // container along with the activity.
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * 激活统计：只统计用户首次激活
     */
    public final void trackActivation() {
        if (InstallUtils.checkFirstInstall()) {
            // Sent only when checkFirstInstall returns true; the callback returns null, so the
            // status code and response data are ignored.
            ChannelTrackManager.trackEvent(mContext, "ACTIVATION", null, (statusCode, responseData) -> null);
        }
    }
}
