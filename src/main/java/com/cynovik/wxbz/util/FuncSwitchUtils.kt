/*
 * Gates paid features on a server-supplied switch configuration held in memory, on the user's
 * member level, and on locally counted free uses. fetchSwitchConfig loads the configuration and
 * handleSwitchSetResponse caches it. Until then every switch-dependent check sees null: most gates
 * deny, while the checkFuncQuota overloads allow. Each gate also calls checkUserVip, whose
 * asynchronous reply can log the user out, update the saved user, or raise one dialog guarded by a
 * shared flag. Free uses are counted either for the lifetime of the install, through recordFuncUse
 * and a preference store, or per day through FuncUsageStore, as freeCountType selects.
 */
package com.cynovik.wxbz.util

import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils
import com.cynovik.wxbz.App
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.VipExpireDialog
import com.cynovik.wxbz.entity.SwitchSetData
import com.cynovik.wxbz.entity.SwitchSetModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.ApiModel
import com.cynovik.wxbz.loginAndVip.ui.VipCenterActivity
import org.greenrobot.eventbus.EventBus as EventBusProvider
import rxhttp.wrapper.param.RxHttp as HttpClient
import core.framework.base.user.UserSession
import appcore.feature.module.config.VipConfigCache as VipConfigProvider
import app.main.module.util.FuncUsageStore
import app.main.module.util.PrefsStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as HomeWatcher

object FuncSwitchUtils {
    /**
     * Null until a successful switch response arrives, and read by every gate, so gate results can
     * change once it is set.
     */
    private var switchSetData: SwitchSetData? = null

    /**
     * Opens the same named preference store on each call; recordFuncUse writes the lifetime
     * counters in it and hasFreeCountLeft reads them.
     */
    fun getFuncConfigStore(): PrefsStore = PrefsStore(App.instance, "FuncSwitchConfig")

    fun canUseFunc(funcEnum: FuncEnum): Boolean {
        if (!isFuncSwitchOn()) return false
        // Only starts a background request, so its reply cannot change this call's result, which
        // uses the member level already in the session.
        checkUserVip()
        if (UserSession.instance.memberLevel == 2) return true
        val equityList = switchSetData?.memberLevelEquityList
        // 权益列表含排盘时，只看本功能自身的权益
        var needCheckPaiPanFirst = false
        // When the equity list holds the pai-pan key, the result depends only on the function's
        // own equity, with no free-use fallback; for example, a list of pai-pan and X returns
        // false when Y is asked.
        if (equityList != null && equityList.contains(FuncEnum.FUNC_PAI_PAN_COUNT.key)) {
            needCheckPaiPanFirst = true
        }
        // 非排盘类的类别权益的判断
        val hasOwnEquity = equityList != null && equityList.contains(funcEnum.key)
        if (needCheckPaiPanFirst) return hasOwnEquity
        // Without its own equity, the fallback below checks one free use of FUNC_PAI_PAN_COUNT,
        // whatever funcEnum was asked.
        if (hasOwnEquity) return true
        // 再看看免费排盘还有没用完
        return hasFreeCountLeft(FuncEnum.FUNC_PAI_PAN_COUNT, 1)
    }

    /**
     * 判断是否还有免费使用次数
     */
    fun hasFreeCountLeft(fe: FuncEnum, freeUseCount: Int): Boolean {
        // 免费次数小于等于0无需处理
        if (freeUseCount <= 0) return false
        // Null before the configuration loads, which falls to the else branch and denies.
        val freeCountType = switchSetData?.freeCountType
        when (freeCountType) {
            // Type 3 is a lifetime limit on the counter that recordFuncUse increments; with
            // useCount 1 and freeUseCount 1 the result is false.
            3 -> {
                // 判断永久免费次数是否还有剩余
                val useCount = getFuncConfigStore().getInt2("FuncUseCount" + fe.key, 0)
                Log.d("testXX", "----------forever funName:" + fe.key + "   useCount:" + useCount + "     freeUseCount" + freeUseCount + "  ")
                return useCount < freeUseCount
            }
            4 -> {
                // Type 4 is a daily limit read from FuncUsageStore, and an exhausted quota also
                // shows a toast, so this check has a visible side effect.
                var todayCount = FuncUsageStore.getTodayCount(fe)
                Log.d("testXX", "---------- funName:" + fe.key + "  todayCount:" + todayCount + "        freeUseCount" + freeUseCount + " ")
                val res = todayCount < freeUseCount
                // 如果当前权益已经无免费使用次数，则提示
                if (!res) {
                    Toast.makeText(App.instance, "今日免费解读已毕，明日再续新缘。", Toast.LENGTH_SHORT).show()
                }
                return res
            }
            else -> {
                return false
            }
        }
    }

    @JvmStatic
    fun fetchSwitchConfig() {
        // Sends the current user id and member level; failures are only logged, so the previous
        // configuration stays in place.
        HttpClient.postForm("api/switch/getSwitchValueByParamV3")
            .add("userId", UserSession.instance.userId)
            .add("memberLevel", UserSession.instance.memberLevel)
            .asClass(SwitchSetModel::class.java)
            .observeOn(HomeWatcher.mainThread())
            .subscribe({ model ->
                handleSwitchSetResponse(model)
            }, { e ->
                Log.e("FuncSwitchUtils", "fetchSwitchConfig failed", e)
            })
    }

    @JvmStatic
    fun handleSwitchSetResponse(model: SwitchSetModel) {
        // Non-200 responses keep the old cache; on success an event with code 99996 lets
        // subscribers re-read the gates.
        if (model.code == 200) {
            switchSetData = model.data
            EventBusProvider.getDefault().post(EventBusBean(99996))
        }
    }

    /**
     * 获取微信支付方式
     */
    fun getWxPayMethod(): Int = switchSetData?.wxPayMethod ?: 1

    /**
     * 获取支付方式
     */
    fun getPayMethod(): Int = switchSetData?.payMethod ?: 1

    /**
     * 获取支付 Referer
     */
    fun getPayReferer(): String = switchSetData?.payReferer ?: ""

    @JvmStatic
    fun isFuncSwitchOn(): Boolean {
        // False until the configuration is loaded.
        return switchSetData?.is_show_func ?: false
    }

    /**
     * Shared by both dialogs so that only one shows at a time; only a click on the dialog's button
     * clears it.
     */
    private var dialogShowing = false

    @JvmStatic
    fun checkUserVip() {
        val userId = UserSession.instance.userId
        // No request is sent without a user id.
        if (TextUtils.isEmpty(userId)) return
        HttpClient.postForm("api/userIsVip")
            .add("appid", "YOUR_APP_ID")
            .add("userId", userId)
            .asClass(ApiModel::class.java)
            .observeOn(HomeWatcher.mainThread())
            .subscribe({ model ->
                handleUserVipResponse(model)
            }, { e ->
                Log.e("FuncSwitchUtils", "checkUserVip failed", e)
            })
    }

    @JvmStatic
    fun handleUserVipResponse(model: ApiModel) {
        if (model.code == 200) {
            val user = model.obj
            // A logged-in user whom the server reports at level 0 is logged out and told to renew;
            // a level the session rejects is saved instead, and a refresh prompt is shown.
            if (UserSession.instance.isLoggedIn() && user.memberLevel == 0) {
                UserSession.instance.logout()
                showVipExpireDialog()
            } else if (!UserSession.instance.isMemberLevelValid(user.memberLevel)) {
                UserSession.instance.saveUser(user)
                showVipResultTips()
            }
        } else if (model.code == -1) {
            // Code -1 logs out without a dialog.
            UserSession.instance.logout()
        }
    }

    @JvmStatic
    fun showVipResultTips() {
        if (dialogShowing) return
        dialogShowing = true
        // Uses whichever activity is on top when the reply arrives.
        val topActivity = ActivityUtils.getTopActivity()
        val explain = topActivity.getString(R.string.text_vip_result_tips)
        VipExpireDialog(
            topActivity, R.drawable.gantan,
            explain, "刷新结果"
        ) { _, dialog ->
            dialogShowing = false
            dialog.dismiss()
            // Event 99998 follows dismissal so that listeners can reload their state.
            EventBusProvider.getDefault().post(EventBusBean(99998))
        }.show()
    }

    @JvmStatic
    fun showVipExpireDialog() {
        if (dialogShowing) return
        dialogShowing = true
        val topActivity = ActivityUtils.getTopActivity()
        VipExpireDialog(
            topActivity, R.drawable.gantan,
            "您的会员已失效，请重新开通", "开通会员"
        ) { _, _ ->
            dialogShowing = false
            VipCenterActivity.start(topActivity)
        }.show()
    }

    @JvmStatic
    fun checkFuncAllowed(funName: FuncEnum, freeUseCount: Int = 0, checkVipLevel: Boolean = false): Boolean {
        if (!isFuncSwitchOn()) return false
        checkUserVip()
        // With checkVipLevel true, level-2 users also go through the equity list; with the default
        // freeUseCount of 0, the free-use check returns false, so only level or equity allows.
        if (!checkVipLevel && UserSession.instance.memberLevel == 2) return true
        val equityList = switchSetData?.memberLevelEquityList
        val hasEquity = equityList?.contains(funName.key) == true
        if (hasEquity) {
            return true
        }
        return hasFreeCountLeft(funName, freeUseCount)
    }

    @JvmStatic
    fun checkFuncQuota(useCount: Int, freeUseCount: Int): Boolean {
        // Unlike the gates above, a switch that is off or not yet loaded allows use; logged-in
        // users always pass, and others pass only while useCount is below freeUseCount, so 2 of 3
        // passes.
        if (!isFuncSwitchOn()) return true
        checkUserVip()
        if (UserSession.instance.isLoggedIn()) return true
        return useCount < freeUseCount
    }

    /**
     * Whether the user's member level includes this function; [defaultValue] until the switch
     * config has loaded.
     */
    @JvmStatic
    fun isFuncEnabled(fe: FuncEnum, defaultValue: Boolean = false): Boolean {
        val equityList = switchSetData?.memberLevelEquityList ?: return defaultValue
        return equityList.contains(fe.key)
    }

    /**
     * Whether the function may be used now: through the member level, else one free use.
     */
    @JvmStatic
    fun checkFuncQuota(fe: FuncEnum, showTip: Boolean = false): Boolean {
        // Allows use when the switch is off; otherwise equity decides first, then one free use by
        // the configured count type, with an optional toast naming fe.value.
        if (!isFuncSwitchOn()) return true
        if (isFuncEnabled(fe)) return true
        val allowed = hasFreeCountLeft(fe, 1)
        if (!allowed && showTip) {
            Toast.makeText(App.instance, "开通会员后可使用" + fe.value, Toast.LENGTH_SHORT).show()
        }
        return allowed
    }

    @JvmStatic
    fun recordFuncUse(funName: FuncEnum) {
        val store = getFuncConfigStore()
        val id = "FuncUseCount" + funName.key
        val useCount = store.getInt2(id, 0)
        // Read-then-write increment of the lifetime counter that type-3 checks compare against.
        store.putInt2(id, useCount + 1)
    }

    fun getEquityDescription(): String {
        val memberEquities = VipConfigProvider.getVipConfig()?.getBsEquities()
        if (memberEquities == null || memberEquities.isEmpty()) return ""
        // Blank names are dropped, so the names A, empty and B give "A，B。".
        val sb = memberEquities.map { it.equityName }.filter { it.isNotEmpty() }
        if (sb.isEmpty()) return ""
        return sb.joinToString("，", postfix = "。")
    }
}
