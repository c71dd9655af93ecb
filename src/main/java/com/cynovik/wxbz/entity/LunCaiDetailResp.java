/*
 * Wraps one LunCaiDetailModel in the code and msg envelope. Because obj starts as a fresh model,
 * its baZiWealth12 is null by default while every other section is empty.
 */
package com.cynovik.wxbz.entity;

/**
 * 论财: {code, msg, obj: LunCaiDetailModel}.
 */
public class LunCaiDetailResp {
    private int code;
    private String msg = "";
    private LunCaiDetailModel obj = new LunCaiDetailModel();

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

    public LunCaiDetailModel getObj() {
        return obj;
    }

    public void setObj(LunCaiDetailModel obj) {
        this.obj = obj;
    }
}
