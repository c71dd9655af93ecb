/*
 * Wraps a response of a status code, a message and one UseCountModel held in object.
 */
package com.cynovik.wxbz.entity;

/**
 * 解析次数: {code, msg, object: UseCountModel} (the server names it "object").
 */
public class UseCountResp {
    private int code;
    private String msg = "";
    /**
     * Starts as a new UseCountModel, so getObject on an unfilled response reads two zero counters,
     * not null.
     */
    private UseCountModel object = new UseCountModel();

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

    public UseCountModel getObject() {
        return object;
    }

    public void setObject(UseCountModel object) {
        this.object = object;
    }
}
