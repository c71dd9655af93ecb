/*
 * Wraps the feature switch reply: the status code, the message, and a SwitchSetData payload in
 * data.
 */
package com.cynovik.wxbz.entity;

/**
 * 功能开关: {code, msg, data: SwitchSetData}.
 */
public class SwitchSetModel {
    private int code;
    private String msg = "";
    /**
     * data starts as a fresh SwitchSetData, so its defaults apply until setData replaces it.
     */
    private SwitchSetData data = new SwitchSetData();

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

    public SwitchSetData getData() {
        return data;
    }

    public void setData(SwitchSetData data) {
        this.data = data;
    }
}
