/*
 * Holds a reply made of an int status code, a message string and one YunQiModel payload.
 */
package com.cynovik.wxbz.entity;

/**
 * 五运六气: {code, msg, obj: YunQiModel}.
 */
public class YunQiResp {
    private int code;
    private String msg = "";
    /**
     * Starts as an empty YunQiModel, so getObj() returns non-null until a setter passes null.
     */
    private YunQiModel obj = new YunQiModel();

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

    public YunQiModel getObj() {
        return obj;
    }

    public void setObj(YunQiModel obj) {
        this.obj = obj;
    }
}
