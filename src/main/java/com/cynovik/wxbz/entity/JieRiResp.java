/*
 * Wraps the festival listing as a code, a msg and a list of JieRiData groups. obj starts as an
 * empty list, so iterating it before any set call simply visits nothing.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 节假日: {code, msg, obj: [JieRiData]}.
 */
public class JieRiResp {
    private int code;
    private String msg = "";
    private List<JieRiData> obj = new ArrayList<>();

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

    public List<JieRiData> getObj() {
        return obj;
    }

    public void setObj(List<JieRiData> obj) {
        this.obj = obj;
    }
}
