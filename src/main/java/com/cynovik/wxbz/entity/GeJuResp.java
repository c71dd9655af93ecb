/*
 * Wraps one GeJuModel in the code and msg envelope. obj starts as an empty GeJuModel, so getObj()
 * is non-null until setObj(null) is called.
 */
package com.cynovik.wxbz.entity;

/**
 * 格局: {code, msg, obj: GeJuModel}.
 */
public class GeJuResp {
    private int code;
    private String msg = "";
    private GeJuModel obj = new GeJuModel();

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

    public GeJuModel getObj() {
        return obj;
    }

    public void setObj(GeJuModel obj) {
        this.obj = obj;
    }
}
