/*
 * Wraps a response of a status code, a message and one WuYunLiuQiModel held in obj.
 */
package com.cynovik.wxbz.entity;

/**
 * 五运六气: {code, msg, obj: WuYunLiuQiModel}.
 */
public class WuYunLiuQiResp {
    private int code;
    private String msg = "";
    /**
     * Starts as a new model, so an unfilled response reads empty strings instead of null.
     */
    private WuYunLiuQiModel obj = new WuYunLiuQiModel();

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

    public WuYunLiuQiModel getObj() {
        return obj;
    }

    public void setObj(WuYunLiuQiModel obj) {
        this.obj = obj;
    }
}
