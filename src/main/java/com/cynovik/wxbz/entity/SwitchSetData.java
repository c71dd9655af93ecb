/*
 * Holds the server's feature switches: the member equity keys, the free-count type, the payment
 * method settings, and whether feature entries are shown.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能开关: 会员权益（FuncEnum.key 列表）、免费次数类型（3 永久，4 每天）、支付方式与是否展示功能入口。
 */
public class SwitchSetData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so before data arrives the list contains no equity key at all.
     */
    private List<String> memberLevelEquityList = new ArrayList<>();
    /**
     * freeCountType reads 0 until set, which matches neither of the two values, 3 and 4, listed in
     * the class comment.
     */
    private int freeCountType;
    /**
     * Both pay method fields default to 1 rather than 0, so an object that never has them set
     * reports 1.
     */
    private int wxPayMethod = 1;
    private int payMethod = 1;
    private String payReferer = "";
    /**
     * The underscore name is kept in the field and in getIs_show_func and setIs_show_func. The
     * value starts false.
     */
    private boolean is_show_func;

    public List<String> getMemberLevelEquityList() {
        return memberLevelEquityList;
    }

    public void setMemberLevelEquityList(List<String> memberLevelEquityList) {
        this.memberLevelEquityList = memberLevelEquityList;
    }

    public int getFreeCountType() {
        return freeCountType;
    }

    public void setFreeCountType(int freeCountType) {
        this.freeCountType = freeCountType;
    }

    public int getWxPayMethod() {
        return wxPayMethod;
    }

    public void setWxPayMethod(int wxPayMethod) {
        this.wxPayMethod = wxPayMethod;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayReferer() {
        return payReferer;
    }

    public void setPayReferer(String payReferer) {
        this.payReferer = payReferer;
    }

    public boolean getIs_show_func() {
        return is_show_func;
    }

    public void setIs_show_func(boolean is_show_func) {
        this.is_show_func = is_show_func;
    }
}
