/*
 * Wraps the date-selection result as code, msg and a list of PerpetualCalendarModel days. Before
 * setObj the list is empty, not null, so an empty result and an unset obj read the same.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 择日结果: {code, msg, obj: [PerpetualCalendarModel]}（符合所选事项的日子）。
 */
public class LuckyDayListResp {
    private int code;
    private String msg = "";
    private List<PerpetualCalendarModel> obj = new ArrayList<>();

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

    public List<PerpetualCalendarModel> getObj() {
        return obj;
    }

    public void setObj(List<PerpetualCalendarModel> obj) {
        this.obj = obj;
    }
}
