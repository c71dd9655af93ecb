/*
 * Wraps one day's almanac entry as code, msg and a single PerpetualCalendarModel. That model
 * starts as a fresh instance, so getObj() is non-null until null is set.
 */
package com.cynovik.wxbz.entity;

/**
 * 某日黄历: {code, msg, obj: PerpetualCalendarModel}.
 */
public class LuckyDayResp {
    private int code;
    private String msg = "";
    private PerpetualCalendarModel obj = new PerpetualCalendarModel();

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

    public PerpetualCalendarModel getObj() {
        return obj;
    }

    public void setObj(PerpetualCalendarModel obj) {
        this.obj = obj;
    }
}
