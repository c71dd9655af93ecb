/*
 * Keeps the signed-in user for the whole app in one shared instance, cached in memory and stored
 * as JSON under key "user" in the "userShared" preferences. Most getters call getUser, which reads
 * the stored JSON only when nothing is cached, and return empty values when no user exists.
 * refreshUser reloads the stored user and, if it has a password, logs in again with the saved
 * credentials; the reply then replaces the stored user or clears its VIP fields. Logout and
 * notifying saves post a UserEvent on EventBus. Saving or loading a VIP user sets
 * DeviceUtils.enabled to false, and only logout sets it back to true.
 */
package core.framework.base.user;

import rxhttp.wrapper.param.RxHttpFormParam;
import rxhttp.wrapper.param.RxHttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cynovik.wxbz.App;
import com.cynovik.wxbz.entity.event.EventBusBean;
import com.cynovik.wxbz.loginAndVip.model.ApiModel;
import com.cynovik.wxbz.loginAndVip.model.User;
import com.cynovik.wxbz.loginAndVip.model.UserEvent;
import com.cynovik.wxbz.loginAndVip.model.UserRefreshEvent;
import com.cynovik.wxbz.util.FuncSwitchUtils;

import com.cynovik.wxbz.R;

import appcore.feature.module.common.DeviceUtils;
import app.main.module.util.DateUtil;
import app.main.module.util.PrefsStore;
import common.account.base.util.MemberTypeUtil;
import common.account.base.util.QuickLoginHelper;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.observers.DefaultObserver;

/**
 * 用户会话管理
 */
public class UserSession {
    /**
     * getInstance and the static instance field both return this one holder-created object, so
     * every caller shares the same cached user.
     */
    public static final class InstanceHolder {
        public static final UserSession INSTANCE = new UserSession();

        public static UserSession getInstance() {
            return INSTANCE;
        }
    }
    
    public static UserSession getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 同 {@link #getInstance()}（Kotlin 写作 UserSession.instance）
     */
    public static final UserSession instance = InstanceHolder.INSTANCE;

    /**
     * 本次启动是否已刷新过用户信息，见 {@link #firstResume()}
     */
    private boolean active;
    
    /**
     * Null means no user is loaded or the user logged out; loadUser, saveUser and logout write it
     * directly.
     */
    public User currentUser;
    
    public UserSession() {}


    /**
     * 退出登录
     */
    public void logout() {
        // Reverses the DeviceUtils.enabled = false that saveUser and loadUser set for VIP users.
        DeviceUtils.enabled = true;
        // 1. 清空当前用户
        currentUser = null;
        
        // 2. 清空 SharedPreferences
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("userShared", Context.MODE_PRIVATE).edit();
        // The key is overwritten with "" instead of removed; Gson parses "" to null, so a later
        // loadUser also finds no user.
        editor.putString("user", "");
        editor.apply();
        
        // A second preference store is wiped as well, so its data does not carry over to the next
        // account.
        new PrefsStore(App.getInstance(), "sp_name_cs_detail_data").clear();

        
        // 3. 发送登出事件
        EventBus.getDefault().post(new UserEvent());
        // Runs after the logout event, so listeners handle the event before this helper is
        // cleared.
        QuickLoginHelper.getInstance().clear();
    }


    /**
     * 获取订单号
     */
    public String getOrderNo() {
        getUser(); // 确保用户信息已加载
        if (currentUser == null) {
            return "";
        }
        return currentUser.getOrderNo();
    }

    /**
     * 获取 vipTimes 的整数值，无效时返回 0
     */
    public int getVipTimes() {
        // Unlike the other getters, a missing user triggers refreshUser, so besides reading
        // storage this can also start a network login refresh and a switch-config fetch.
        if (currentUser == null) {
            refreshUser(); 
            if (currentUser == null) return 0;
        }
        if (TextUtils.isEmpty(currentUser.vipTimes)) {
            return 0;
        }
        try {
            // For example, "3" returns 3, while a non-numeric value such as "abc" lands in the
            // catch and returns 0.
            return Integer.parseInt(currentUser.vipTimes);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 保存用户信息
     */
    public final void saveUser(User user, boolean notify) {
        // A null user is ignored entirely, so no event is posted even when notify is true.
        if (user == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("userShared", Context.MODE_PRIVATE).edit();
            
            // 更新本地缓存
            currentUser = user;

            // Only a VIP user changes the flag; saving a non-VIP user leaves DeviceUtils.enabled
            // as it was.
            if (user.getIsVip() == 1) {
                DeviceUtils.enabled = false;
            }
            
            // This JSON is what loadUser parses back on a later start.
            editor.putString("user", new Gson().toJson(user));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The event is posted even if writing to preferences threw, because the catch above
        // swallows the exception.
        if (notify) {
            EventBus.getDefault().post(new UserEvent());
        }
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        return currentUser != null;
    }

    /**
     * 刷新用户信息
     * 从本地重新加载用户并请求刷新登录状态
     */
    public void refreshUser() {
        // The cached user is replaced by the stored copy before refreshLogin decides whether to
        // send a request.
        loadUser(true);
        FuncSwitchUtils.fetchSwitchConfig();
    }

    /**
     * 获取用户信息的 JSON 字符串
     */
    public String getUserJson() {
        getUser();
        // With no user, Gson serializes null to the string "null".
        return new Gson().toJson(currentUser);
    }

    /**
     * 获取 VIP 类型
     */
    public String getVipType() {
        getUser();
        if (currentUser == null) {
            return "";
        }
        return currentUser.getVipType();
    }

    /**
     * 获取用户 ID
     */
    public String getUserId() {
        getUser();
        if (currentUser == null) {
            return "";
        }
        return currentUser.getId();
    }

    /**
     * 获取会员等级
     */
    public int getMemberLevel() {
        getUser();
        if (currentUser == null) {
            return 0;
        }
        return currentUser.getMemberLevel();
    }

    /**
     * 获取会员类型名称
     */
    public String getMemberTypeName() {
        getUser();
        if (currentUser == null) {
            return "";
        }
        return MemberTypeUtil.getMemberTypeName(currentUser.getVipType());
    }

    /**
     * 是否为 VIP
     */
    public boolean isVip() {
        // VIP status comes from memberLevel, not from the isVip flag: level 0 is not VIP, and any
        // other value is.
        return getMemberLevel() != 0;
    }

    /**
     * 清除 VIP 状态
     */
    public void clearVip() {
        // Zeroes both VIP fields and saves without posting an event; DeviceUtils.enabled is not
        // changed here.
        User user = getUser();
        user.setIsVip(0);
        user.setMemberLevel(0);
        saveUser(user, false);
    }

    /**
     * 是否为指定等级的会员
     */
    public boolean isMemberLevel(int level) {
        return getMemberLevel() == level;
    }

    /**
     * 加载用户信息
     */
    public void loadUser(boolean request) {
        // A missing key gives "", which Gson turns into null, so the session reads as logged out.
        String localData = App.getInstance().getSharedPreferences("userShared", Context.MODE_PRIVATE).getString("user", "");
        try {
            // If the JSON is malformed, the assignment never happens and currentUser keeps its
            // previous value.
            currentUser = new Gson().fromJson(localData, User.class);
            // 加载时检查 isVip 状态
            if (currentUser != null && currentUser.getIsVip() == 1) {
                DeviceUtils.enabled = false;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (request) {
            refreshLogin();
        }
    }

    /**
     * 保存用户信息并通知更新
     */
    public void saveUserAndNotify(User user) {
        saveUser(user, true);
    }

    /**
     * 更新用户信息（合并 SP 中的敏感字段）
     */
    public void updateUser(User user) {
        // The password and vipDay from the stored user are copied onto the incoming user before it
        // is saved, so the refreshUser call that follows still has the credentials it needs.
        User sp = getUser();
        user.setPassword(sp.getPassword());
        user.setVipDay(sp.getVipDay());
        saveUserAndNotify(user);
        refreshUser();
    }

    /**
     * 获取当前用户
     */
    public User getUser() {
        if (currentUser == null) {
            loadUser(false);
        }
        return currentUser;
    }

    public final void refreshLogin() {
        // Without a stored password no request is sent and no refresh events are posted.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getPassword())) {
            // Captured so the callbacks reuse the credentials from the time of the request, even
            // if currentUser changes meanwhile.
            User user = currentUser;
            RxHttpFormParam request = RxHttp.postForm("api/doLoginOnNewV2");
            request.add("username", user.getUsername());
            request.add("pwd", user.getPassword());
            request.add("loginType", user.getLoginType());
            request.add("appname", App.getInstance().getString(R.string.app_name));
            request.add("packageName", App.getInstance().getPackageName());
            // A UserRefreshEvent is posted on subscribe and again in onComplete; onError posts
            // EventBusBean(99997) instead.
            request.asClass(ApiModel.class)
                    .doOnSubscribe(disposable -> EventBus.getDefault().post(new UserRefreshEvent()))
                    .subscribe(new DefaultObserver<ApiModel>() {
                        @Override
                        public void onNext(ApiModel apiModel) {
                            if (apiModel.getCode() == 200) {
                                User newUser = apiModel.getObj();
                                // The returned user gets the request's password, so the saved copy
                                // can be refreshed again on a later run.
                                newUser.setPassword(user.getPassword());
                                UserSession.getInstance().saveUserAndNotify(newUser);
                            }else if (apiModel.getCode() == -1) {
                                // For code -1 the user is kept but the VIP fields are zeroed; any
                                // other code leaves the stored user unchanged.
                                UserSession.getInstance().clearVip();
                            }
                        }

                        @Override
                        public void onComplete() {
                            EventBus.getDefault().post(new UserRefreshEvent());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            EventBus.getDefault().post(new EventBusBean(99997));
                        }
                    });
        }
    }

    /**
     * 获取 VIP 过期时间描述
     */
    public String getExpireText() {
        getUser(); // 确保用户信息已加载
        if (currentUser == null) {
            return "";
        }
        if (TextUtils.isEmpty(currentUser.getVipDay())) {
            return "";
        }
        // A non-negative day count becomes a date through DateUtil.getDateOffsetDays; a negative
        // count such as "-1" means a permanent membership.
        int days = Integer.parseInt(currentUser.getVipDay());
        if (days >= 0) {
            return "有效期至：" + DateUtil.getDateOffsetDays(days);
        } else {
            return "您已是永久会员";
        }
    }

    /**
     * 是否已登录（本地没有缓存用户时先从 SharedPreferences 读取）
     */
    public boolean isLogin() {
        return getUser() != null;
    }

    /**
     * 保存用户信息并通知更新
     */
    public final void saveUser(User user) {
        saveUser(user, true);
    }

    /**
     * 会员等级是否与本地保存的一致
     */
    public boolean isMemberLevelValid(int memberLevel) {
        return getMemberLevel() == memberLevel;
    }

    /**
     * VIP 到期日期（同 {@link #getExpireText()} 的日期）；永久会员为 "0"，没有会员天数时为 ""
     */
    public String getVipExpireDate() {
        getUser();
        if (currentUser == null || TextUtils.isEmpty(currentUser.getVipDay())) {
            return "";
        }
        // Same branching as getExpireText, but it returns only the date, or "0" for a negative
        // count.
        int days = Integer.parseInt(currentUser.getVipDay());
        if (days >= 0) {
            return DateUtil.getDateOffsetDays(days);
        } else {
            return "0";
        }
    }

    /**
     * 重置本次启动的状态：之后的 {@link #firstResume()} 会再刷新一次用户信息
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 主界面首次显示：每次启动只做一次，从本地加载用户、刷新登录状态并获取功能开关
     */
    public void firstResume() {
        // Once active is true, the refresh is skipped until setActive(false) resets it.
        if (active) {
            return;
        }
        active = true;
        refreshUser();
    }

    /**
     * VIP 是否有效
     */
    public boolean isVipActive() {
        return isVip();
    }

    /**
     * 功能开关是否打开
     */
    public boolean isFuncSwitchOn() {
        return FuncSwitchUtils.isFuncSwitchOn();
    }

    /**
     * 会员卡片标题：会员类型名称
     */
    public String getVipTitle() {
        return getMemberTypeName();
    }

    /**
     * 会员卡片说明：有效期
     */
    public String getVipDesc() {
        return getExpireText();
    }

    /**
     * 会员状态（即会员等级，2 为会员已开通）
     */
    public int getVipState() {
        return getMemberLevel();
    }
}
