/*
 * Wraps a chart detail reply: an int status code, a message and a ZiWeiDouShuDetailModel payload,
 * each starting at zero, empty text or a new model, so an unfilled reply reads without nulls.
 */
package com.cynovik.wxbz.entity;

/**
 * 紫微斗数详情: {code, msg, obj: ZiWeiDouShuDetailModel}.
 */
public class ZiWeiDouShuDetailResp {
    private int code;
    private String msg = "";
    private ZiWeiDouShuDetailModel obj = new ZiWeiDouShuDetailModel();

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

    public ZiWeiDouShuDetailModel getObj() {
        return obj;
    }

    public void setObj(ZiWeiDouShuDetailModel obj) {
        this.obj = obj;
    }
}
