/*
 * Wraps a response's int code and msg around one ChineseAlmanacModel. obj starts as an empty
 * model, so getObj() is non-null until a null is stored.
 */
package com.cynovik.wxbz.entity;

/**
 * 黄历: {code, msg, obj: ChineseAlmanacModel}.
 */
public class ChineseAlmanacResp {
    private int code;
    private String msg = "";
    private ChineseAlmanacModel obj = new ChineseAlmanacModel();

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

    public ChineseAlmanacModel getObj() {
        return obj;
    }

    public void setObj(ChineseAlmanacModel obj) {
        this.obj = obj;
    }
}
