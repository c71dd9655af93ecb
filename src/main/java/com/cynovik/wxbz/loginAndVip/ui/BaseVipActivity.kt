/*
 * Keeps the coupons a VIP activity offers, one per VIP type, in step with rows stored through
 * LitePal, and picks the coupon that applies to the chosen VIP product. initData reads the stored
 * rows, deletes them unless isCouponDataSaved is set, then requests the activity config. A
 * successful response fills couponList, copies stored start times onto it and reselects the
 * coupon. couponList and dbCoupons are shared state: activation stamps start times into them,
 * while reset and expiry write zero into them. Subclasses draw the result through showCoupon.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.text.TextUtils
import rxhttp.wrapper.param.RxHttp as HttpClient
import com.cynovik.wxbz.loginAndVip.model.ActivityConfigModel
import com.cynovik.wxbz.loginAndVip.model.CouponModel
import com.cynovik.wxbz.loginAndVip.model.VipActivityModel
import org.litepal.LitePal
import io.reactivex.rxjava3.functions.Consumer as ResponseCallback
import common.rx.lifecycle.AutoDispose
import core.framework.base.user.UserSession
import appcore.feature.module.common.DeviceUtils

abstract class BaseVipActivity : BasePayActivity() {

    /**
     * Coupons from the latest successful response with code 200. It stays null until then, and may
     * be null if the response has no list.
     */
    @JvmField
    var couponList: ArrayList<CouponModel>? = null
    /**
     * Snapshot of stored rows. It is reloaded after bulk writes, and single edits go back with
     * saveOrUpdate on the viptype column.
     */
    @JvmField
    var dbCoupons: List<CouponModel>? = null
    /**
     * Set only by onSelectedVipChanged.
     */
    @JvmField
    var selectedCoupon: CouponModel? = null
    @JvmField
    var activityKey = "YOUR_ACTIVITY_KEY"
    @JvmField
    var vipActivityModel = VipActivityModel()
    @JvmField
    var activityConfig = ActivityConfigModel()

    override fun initData() {
        // Coupons are enabled if the stored flag is true or the device is a Huawei.
        setUseCoupon(getSpUtils().getBoolean("key_is_has_coupon", false) || DeviceUtils.isHuawei())
        // The snapshot is read before the optional delete, so it still holds the old rows.
        dbCoupons = LitePal.findAll(CouponModel::class.java)
        if (!isCouponDataSaved) {
            LitePal.deleteAll(CouponModel::class.java)
        }
        requestActivityConfig()
    }

    override fun getSelectedCoupon(): CouponModel? = selectedCoupon

    /**
     * A fresh store restarts every coupon from now; a saved store stamps only coupons not yet
     * started.
     */
    fun activateCoupons() {
        getSpUtils().putBoolean("key_is_has_coupon", true)
        if (!isCouponDataSaved) {
            startCouponsNow()
        } else {
            startUnstartedCoupons()
        }
        setUseCoupon(true)
        // Selection is refreshed only when a VIP product is chosen.
        if (getSelectedVipGoods() != null) onSelectedVipChanged()
    }

    override fun getCurrentCoupon(): CouponModel? {
        // Returns the first coupon whose vipType matches the selected productKey and whose start
        // time is not negative, so zero counts. The return inside the inline lambda exits the
        // method. TextUtils.equals treats two nulls as equal.
        val list = couponList ?: return null
        list.forEachIndexed { _, coupon ->
            if (TextUtils.equals(getSelectedVipGoods()?.productKey, coupon.vipType) && coupon.couponStartTime >= 0) {
                return coupon
            }
        }
        return super.getCurrentCoupon()
    }

    fun startCouponsNow() {
        couponList?.let { list ->
            list.forEach {
                it.couponStartTime = System.currentTimeMillis()
                // saveOrUpdate updates the row with this vipType, or inserts one if none exists.
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        dbCoupons = LitePal.findAll(CouponModel::class.java)
    }

    // Starts the countdown only for coupons that have no start time yet
    fun startUnstartedCoupons() {
        couponList?.let { list ->
            list.forEach {
                // Anything below 1000 counts as not started. For example, a coupon reset to 0 gets
                // the current time, while one stamped earlier keeps its running countdown.
                if (it.couponStartTime < 1000) {
                    it.couponStartTime = System.currentTimeMillis()
                    it.saveOrUpdate("viptype=?", it.vipType)
                }
            }
        }
        dbCoupons?.let { list ->
            list.forEach {
                if (it.couponStartTime < 1000) {
                    it.couponStartTime = System.currentTimeMillis()
                    it.saveOrUpdate("viptype=?", it.vipType)
                }
            }
        }
    }

    override fun onSelectedVipChanged() {
        super.onSelectedVipChanged()
        selectedCoupon = getCurrentCoupon()
        showCoupon(selectedCoupon)
    }

    fun resetCoupons() {
        // Fetched coupons are zeroed in memory only; stored rows are zeroed and persisted.
        couponList?.let { list ->
            list.forEachIndexed { _, coupon -> coupon.couponStartTime = 0 }
        }
        dbCoupons?.let { list ->
            list.forEach {
                it.couponStartTime = 0
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        setUseCoupon(false)
        getSpUtils().putBoolean("key_is_has_coupon", false)
        // selectedCoupon is not recomputed here, so the same object is shown with its zeroed time.
        showCoupon(selectedCoupon)
    }

    override fun onTimeExpired() {
        super.onTimeExpired()
        // Only coupons for the currently selected product are zeroed.
        couponList?.let { list ->
            list.forEachIndexed { _, coupon ->
                if (TextUtils.equals(getSelectedVipGoods()?.productKey, coupon.vipType)) {
                    coupon.couponStartTime = 0
                }
            }
        }
        dbCoupons?.let { list ->
            list.forEach {
                if (TextUtils.equals(getSelectedVipGoods()?.productKey, it.vipType)) {
                    it.couponStartTime = 0
                    it.saveOrUpdate("viptype=?", it.vipType)
                }
            }
        }
        showCoupon(selectedCoupon)
    }

    abstract fun showCoupon(selectedCoupon: CouponModel?)

    fun requestActivityConfig() {
        val request = HttpClient.postForm("api/vip/queryActivityConfig")
        request.add("key", activityKey)
        request.add("userId", UserSession.getInstance().userId)
        request.add("isNewOld", 1)
        // The subscription is disposed on destroy, so neither callback runs after the activity
        // ends.
        request.asClass(VipActivityModel::class.java)
            .to(AutoDispose.autoDisposeOnDestroy(this))
            .subscribe(ResponseCallback { model -> onVipActivityLoaded(model) }, ResponseCallback { err -> onVipActivityError(err) })
    }

    // Carries stored start times over to the fetched coupons and drops stored coupons that are no longer offered
    fun syncCouponsWithDb() {
        // For example, fetched A and B with stored A and C: A takes the stored start time, A and B
        // are saved, and C is deleted. If several stored rows match, the last one wins.
        if (isCouponDataSaved) {
            couponList?.let { list ->
                list.forEach {
                    dbCoupons?.let { dbList ->
                        dbList.forEach { dbCoupon ->
                            if (TextUtils.equals(dbCoupon.vipType, it.vipType)) {
                                it.couponStartTime = dbCoupon.couponStartTime
                            }
                        }
                    }
                    it.saveOrUpdate("viptype=?", it.vipType)
                }
            }
            dbCoupons?.let { list ->
                list.forEachIndexed { _, dbCoupon ->
                    var exists = false
                    couponList?.let { vipList ->
                        vipList.forEachIndexed { _, coupon ->
                            if (TextUtils.equals(dbCoupon.vipType, coupon.vipType)) exists = true
                        }
                    }
                    if (!exists) dbCoupon.delete()
                }
            }
            dbCoupons = LitePal.findAll(CouponModel::class.java)
        }
    }

    private fun onVipActivityLoaded(resp: VipActivityModel) {
        if (resp.code == 200) {
            vipActivityModel = resp
            couponList = resp.couponList as ArrayList<CouponModel>?
            activityConfig = resp.obj ?: ActivityConfigModel()
            // Coupon handling runs only for a non-empty list. On Huawei, activation happens before
            // the stored times are copied over.
            if ((couponList?.size ?: 0) > 0) {
                if (DeviceUtils.isHuawei()) activateCoupons()
                syncCouponsWithDb()
                onSelectedVipChanged()
            }
            // Records the activity start once, when no time is saved and the config asks for it.
            if (getSavedStartTime() <= 0 && activityConfig.isNeedSaveStartTime) {
                saveTimestamp("key_activity_start_time")
            }
            showErrorPage(10001)
        }
    }

    private fun onVipActivityError(throwable: Throwable?) {
        // Every request failure maps to the same state code.
        showErrorState(10001)
    }

    /**
     * Refreshes the activity config and the price config together.
     */
    fun refreshActivity() {
        requestActivityConfig()
        getVipPriceConfig(false)
    }

    fun getVipActivityModel(): VipActivityModel = vipActivityModel

    fun getSelectedCouponOrNull(): CouponModel? = selectedCoupon

    fun getActivityConfig(): ActivityConfigModel = activityConfig
}
