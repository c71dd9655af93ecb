/*
 * Reply to a true solar time request: the status code, the message, and the resulting time as a
 * string in data.
 */
package com.cynovik.wxbz.entity;

/**
 * 真太阳时: {code, msg, data: "yyyy-MM-dd HH:mm"}.
 */
public class SolarTimeResp {
    private int code;
    private String msg = "";
    /**
     * data stays an unparsed string and is empty until set.
     */
    private String data = "";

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
