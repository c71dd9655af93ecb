/*
 * Wraps the shensha settings reply: the status code, the message, and a RulesSwitchShenShaData
 * payload in obj.
 */
package com.cynovik.wxbz.entity;

/**
 * 神煞设置: {code, msg, obj: RulesSwitchShenShaData}.
 */
public class RulesSwitchShenShaResp {
    private int code;
    private String msg = "";
    /**
     * obj starts as a fresh RulesSwitchShenShaData, so getObj returns a non-null object unless
     * setObj is given null.
     */
    private RulesSwitchShenShaData obj = new RulesSwitchShenShaData();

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

    public RulesSwitchShenShaData getObj() {
        return obj;
    }

    public void setObj(RulesSwitchShenShaData obj) {
        this.obj = obj;
    }
}
