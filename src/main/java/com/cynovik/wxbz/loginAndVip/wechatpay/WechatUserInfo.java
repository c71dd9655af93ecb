/*
 * Holds the errcode, openid and nickname fields of the reply, each with a plain getter and setter.
 * Every field starts as an empty string.
 */
package com.cynovik.wxbz.loginAndVip.wechatpay;

/**
 * 微信 userinfo 接口的回复；errcode 非空表示失败。
 */
public class WechatUserInfo {
    /**
     * This stays empty unless the reply sets an error code.
     */
    private String errcode = "";
    private String openid = "";
    private String nickname = "";

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
