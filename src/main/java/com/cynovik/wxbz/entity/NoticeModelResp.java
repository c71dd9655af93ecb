/*
 * Wraps a single reminder with the response code and message; data starts as an empty
 * NoticeListModel, so getData() returns an object even when nothing was set.
 */
package com.cynovik.wxbz.entity;

/**
 * 一条提醒: {code, msg, data: NoticeListModel}.
 */
public class NoticeModelResp {
    private int code;
    private String msg = "";
    private NoticeListModel data = new NoticeListModel();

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

    public NoticeListModel getData() {
        return data;
    }

    public void setData(NoticeListModel data) {
        this.data = data;
    }
}
