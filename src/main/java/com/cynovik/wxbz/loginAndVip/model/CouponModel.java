/*
 * Coupon row that LitePal can store and that is also Serializable. The pay page reads its start
 * time, duration, price and vipType. From these it decides whether the coupon applies to the
 * selected plan and how much it takes off the order price.
 */
package com.cynovik.wxbz.loginAndVip.model;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * 会员优惠券（LitePal 保存开始时间）。vipType 对应价格方案的 productKey；couponStartTime 为开始计时的时间（0 表示未开始）；downTimeMills 是有效时长。
 */
public class CouponModel extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = 1L;

    private String vipType = "";
    /**
     * A start of 0 or below makes the pay page treat the coupon as invalid. Otherwise the time
     * left is downTimeMills minus the time since start, floored at 0. For example, a 3600000 ms
     * duration started 1000000 ms ago leaves 2600000.
     */
    private long couponStartTime;
    private long downTimeMills;
    /**
     * Parsed as a number and subtracted from the plan price, with the result floored at 0. Text
     * that is not a number takes nothing off.
     */
    private String price = "";
    private String retContent = "";
    private String vipValueByValue = "";

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(long couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public long getDownTimeMills() {
        return downTimeMills;
    }

    public void setDownTimeMills(long downTimeMills) {
        this.downTimeMills = downTimeMills;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRetContent() {
        return retContent;
    }

    public void setRetContent(String retContent) {
        this.retContent = retContent;
    }

    public String getVipValueByValue() {
        return vipValueByValue;
    }

    public void setVipValueByValue(String vipValueByValue) {
        this.vipValueByValue = vipValueByValue;
    }
}
