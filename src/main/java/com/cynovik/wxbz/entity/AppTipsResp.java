/*
 * Parsed home-page notice: a status code, a message and a nested AppTip whose content holds the
 * notice text.
 */
package com.cynovik.wxbz.entity;

/**
 * 首页通告: {code, msg, object: {content}} (the server names it "object").
 */
public class AppTipsResp {
    private int code;
    /**
     * msg and object start as "" and a fresh AppTip, so getObject().getContent() returns "" rather
     * than failing while no setter has replaced them.
     */
    private String msg = "";
    private AppTipsResp.AppTip object = new AppTip();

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

    public AppTipsResp.AppTip getObject() {
        return object;
    }

    public void setObject(AppTipsResp.AppTip object) {
        this.object = object;
    }

    public static class AppTip {
        private String content = "";

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
