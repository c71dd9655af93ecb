package com.cynovik.wxbz.ad;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;

import com.cynovik.wxbz.base.BaseActivity;
import com.cynovik.wxbz.loginAndVip.model.UserEvent;
import com.cynovik.wxbz.util.FuncEnum;
import com.cynovik.wxbz.util.FuncSwitchUtils;

import org.greenrobot.eventbus.ThreadMode;

import appcore.feature.module.common.EmptyHolder;
import appcore.feature.module.common.VipGate;
import core.framework.base.user.UserSession;

/**
 * 支持广告配置的业务页面基类。
 * <p>
 * 继承此类后：
 * - 调用 {@link #handleFuncEvent} 处理业务按钮的广告跳转逻辑
 * <p>
 * onCreate 中会调用 {@link #registerEventBus()} 注册 EventBus
 */
public abstract class AdActivity extends BaseActivity {

    /**
     * 当前正在处理广告流程的页面类名，用于 adClose 和 doUserEvent 的类名过滤
     */
    public static String currentAdClassName = null;

    /**
     * Static and shared by every page; LauncherActivity sets both to 0 on each real launch.
     */
    public static long adShowTimestamp = 0;

    public static long adCloseTimestamp = 0;

    /**
     * 处理功能按钮的广告跳转逻辑。满足跳过条件时直接回调 onAdSkipped，否则进入 VIP 检查。
     */
    public void handleFuncEvent(FuncEnum funcEnum, int clicked_times) {
        //判断忽略广告次数
        if (FuncSwitchUtils.checkFuncAllowed(funcEnum, clicked_times, false)) {

            // currentAdClassName is not set on this path, so adClose and doUserEvent ignore events
            // for it.
            onAdSkipped();

            return;
        }

        // 记录当前广告页类名，供 adClose 和 doUserEvent 过滤使用
        currentAdClassName = getClass().getName();
        // mActivity is assigned in BaseActivity.onCreate, so this must not run before onCreate.
        VipGate.getInstance().checkVipAndOpen(mActivity);
    }

    /**
     * EventBus 事件处理：广告关闭。仅当当前正在处理本页的广告流程时才响应关闭事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(EmptyHolder event) {
        // 仅当当前正在处理本页的广告流程时才响应关闭事件
        if (!getClass().getName().equals(currentAdClassName)) {
            return;
        }
        // Cleared before the callback so a repeated close event does not call onAdSkipped twice.
        currentAdClassName = null;
        onAdSkipped();
    }

    /**
     * EventBus 事件处理：用户状态变化。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        // 仅当用户已 VIP 且当前正在处理本页广告流程时才触发
        if (!UserSession.getInstance().isVip()) {
            return;
        }
        // Matching is by class name, so every live instance of the same subclass passes, and the
        // name stays set after onAdDismissed.
        if (!getClass().getName().equals(currentAdClassName)) {
            return;
        }
        onAdDismissed();
    }

    /**
     * 直接进入 VIP 检查
     */
    public void startAdFlow() {
        // 记录当前广告页类名
        currentAdClassName = getClass().getName();
        VipGate.getInstance().checkVipAndOpen(mActivity);
    }

    // ==================== 广告回调方法 ====================

    /**
     * 广告关闭时调用，子类可选重写
     */
    public void onAdDismissed() {
        // 默认空实现，子类可选重写
    }

    /**
     * 广告被跳过时调用，子类可选重写
     */
    public void onAdSkipped() {
        // 默认空实现，子类可选重写
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate already runs init(), so events posted during init do not reach
        // this page.
        super.onCreate(savedInstanceState);
        // 注册 EventBus
        registerEventBus();
    }


    /**
     * 基于 FuncEnum 的功能按钮广告处理，点击次数按 0 处理。
     * 子类可以在自己的 onclick 方法中直接调用此方法。
     */
    public void handleFuncClick(FuncEnum funcEnum) {
        handleFuncEvent(funcEnum, 0);
    }
}
