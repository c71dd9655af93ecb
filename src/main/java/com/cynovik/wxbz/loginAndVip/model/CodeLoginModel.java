/*
 * Plain holder with getters and setters for a status reply. Each text field starts as an empty
 * string and code as 0, so a field that is never set reads as empty rather than null.
 */
package com.cynovik.wxbz.loginAndVip.model;

/**
 * 发送短信验证码的回复: {code, msg, desc, obj: 验证码}。
 */
public class CodeLoginModel {
    private int code;
    private String msg = "";
    private String desc = "";
    private String obj = "";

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
