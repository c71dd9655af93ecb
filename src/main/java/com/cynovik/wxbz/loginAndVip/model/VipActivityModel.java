/*
 * Reply holder for a membership activity: a status code and message, the activity settings in obj,
 * and the coupons it offers. Each field starts non-null.
 */
package com.cynovik.wxbz.loginAndVip.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员活动: {code, msg, obj: ActivityConfigModel, couponList: [CouponModel]}.
 */
public class VipActivityModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String msg = "";
    private ActivityConfigModel obj = new ActivityConfigModel();
    /**
     * Starts as an empty list, so an activity with no coupons can be iterated without a null check
     * unless setCouponList is given null.
     */
    private List<CouponModel> couponList = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ActivityConfigModel getObj() {
        return obj;
    }

    public void setObj(ActivityConfigModel obj) {
        this.obj = obj;
    }

    public List<CouponModel> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponModel> couponList) {
        this.couponList = couponList;
    }
}
