/*
 * Account and membership record for the signed-in user. The cashier result check reads it twice:
 * once from the session before paying, and once from the server reply afterwards. Membership is
 * spread over several fields (isVip, vipType, memberLevel and vipDay), and the pay check relies on
 * memberLevel and vipDay.
 */
package com.cynovik.wxbz.loginAndVip.model;

import java.io.Serializable;

/**
 * 登录用户（本地以 JSON 保存）。loginType "1" 是账号登录；isVip 1 是会员；vipType "0" 是永久会员；vipDay 为剩余天数（负数表示永久）。
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String username = "";
    private String nickName = "";
    private String loginType = "";
    private String password = "";
    private String mobilePhoneNumber = "";
    private String orderNo = "";
    public String vipTimes = "";
    private int isVip;
    private String vipType = "";
    /**
     * The pay result check counts a user as a member only when this is 2.
     */
    private int memberLevel;
    /**
     * The pay result check compares this as text before and after the cashier. For a user who was
     * already a member, a changed vipDay is what marks the purchase as paid, and equal text means
     * not paid. For a user who was not a member, this field is not consulted.
     */
    private String vipDay = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getVipTimes() {
        return vipTimes;
    }

    public void setVipTimes(String vipTimes) {
        this.vipTimes = vipTimes;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }
}
