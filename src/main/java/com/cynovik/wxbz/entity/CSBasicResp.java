/*
 * Wraps a response's int code and msg around one CSBasicModel. obj starts as an empty model, so
 * getObj() is non-null until something stores null.
 */
package com.cynovik.wxbz.entity;

/**
 * 排盘数据: {code, msg, obj: CSBasicModel}.
 */
public class CSBasicResp {
    private int code;
    private String msg = "";
    private CSBasicModel obj = new CSBasicModel();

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

    public CSBasicModel getObj() {
        return obj;
    }

    public void setObj(CSBasicModel obj) {
        this.obj = obj;
    }
}
