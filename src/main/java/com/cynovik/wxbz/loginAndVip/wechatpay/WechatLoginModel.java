/*
 * Holds the openid and access_token fields of the reply. Both start as empty strings, so the
 * getters return an empty string rather than null until a value is set.
 */
package com.cynovik.wxbz.loginAndVip.wechatpay;

/**
 * 微信 access_token 接口的回复。
 */
public class WechatLoginModel {
    private String openid = "";
    private String access_token = "";

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
