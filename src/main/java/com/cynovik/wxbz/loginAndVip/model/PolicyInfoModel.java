/*
 * Holder for the reply that names the policy page. The path is nested and read as
 * getObj().getPageUrl(), beside a status code and message.
 */
package com.cynovik.wxbz.loginAndVip.model;

/**
 * 隐私政策地址: {code, msg, obj: {pageUrl}}（pageUrl 是接在服务器地址后的路径）。
 */
public class PolicyInfoModel {
    private int code;
    private String msg = "";
    /**
     * Starts as an empty PageInfo, so getObj() returns non-null unless setObj is given null.
     */
    private PolicyInfoModel.PageInfo obj = new PageInfo();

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

    public PolicyInfoModel.PageInfo getObj() {
        return obj;
    }

    public void setObj(PolicyInfoModel.PageInfo obj) {
        this.obj = obj;
    }

    public static class PageInfo {
        private String pageUrl = "";

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }
    }
}
