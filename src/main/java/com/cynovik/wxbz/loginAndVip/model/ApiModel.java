/*
 * Wraps a user reply as an int code, a message and a User payload; the payload starts as a new
 * User, so getObj() returns non-null until a setter passes null.
 */
package com.cynovik.wxbz.loginAndVip.model;

/**
 * 登录、注册与会员查询的回复: {code, msg, obj: User}。code -1 表示会员已失效。
 */
public class ApiModel {
    private int code;
    private String msg = "";
    private User obj = new User();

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

    public User getObj() {
        return obj;
    }

    public void setObj(User obj) {
        this.obj = obj;
    }
}
