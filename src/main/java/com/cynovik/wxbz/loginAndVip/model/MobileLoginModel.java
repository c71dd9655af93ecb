/*
 * Plain holder for the outcome of a number prefetch. The text fields default to empty strings and
 * the success flag defaults to false.
 */
package com.cynovik.wxbz.loginAndVip.model;

/**
 * 一键登录预取号的结果：token、手机号掩码、失败信息，prefetchResult 表示预取成功。
 */
public class MobileLoginModel {
    private String msg = "";
    private String token = "";
    private String mobile = "";
    /**
     * False by default, so a model whose flag was never set reads as a failed prefetch.
     */
    private boolean prefetchResult;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isPrefetchResult() {
        return prefetchResult;
    }

    public void setPrefetchResult(boolean prefetchResult) {
        this.prefetchResult = prefetchResult;
    }
}
