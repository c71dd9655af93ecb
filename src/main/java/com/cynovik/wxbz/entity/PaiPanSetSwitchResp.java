/*
 * Wraps the settings under the key obj rather than data, alongside the response code and message;
 * obj starts as an empty PaiPanSetSwitchData, so getObj() returns an object even before anything
 * is set.
 */
package com.cynovik.wxbz.entity;

/**
 * 用户排盘设置: {code, msg, obj: PaiPanSetSwitchData}.
 */
public class PaiPanSetSwitchResp {
    private int code;
    private String msg = "";
    private PaiPanSetSwitchData obj = new PaiPanSetSwitchData();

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

    public PaiPanSetSwitchData getObj() {
        return obj;
    }

    public void setObj(PaiPanSetSwitchData obj) {
        this.obj = obj;
    }
}
