/*
 * Holds one qimen chart reply: the server's status code and message, plus a single QimenModel in
 * obj.
 */
package com.cynovik.wxbz.entity;

/**
 * 奇门遁甲: {code, msg, obj: QimenModel}.
 */
public class QimenResp {
    private int code;
    private String msg = "";
    /**
     * Unlike msg, obj has no initial value, so getObj returns null until setObj is called.
     */
    private QimenModel obj;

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

    public QimenModel getObj() {
        return obj;
    }

    public void setObj(QimenModel obj) {
        this.obj = obj;
    }
}
