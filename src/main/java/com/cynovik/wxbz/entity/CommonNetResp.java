package com.cynovik.wxbz.entity;

/**
 * Reply of the setting and record updates: {code, msg, obj}; only code and msg are read.
 */
public class CommonNetResp {
    private int code;
    private String msg = "";
    private Object obj;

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

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
