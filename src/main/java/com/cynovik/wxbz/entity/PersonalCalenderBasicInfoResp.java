/*
 * Wraps the personal calendar under obj with the response code and message; obj starts as an empty
 * PersonalCalenderBasicInfoModel, so getObj() is non-null until setObj(null) is called.
 */
package com.cynovik.wxbz.entity;

/**
 * 个人日历: {code, msg, obj: PersonalCalenderBasicInfoModel}.
 */
public class PersonalCalenderBasicInfoResp {
    private int code;
    private String msg = "";
    private PersonalCalenderBasicInfoModel obj = new PersonalCalenderBasicInfoModel();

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

    public PersonalCalenderBasicInfoModel getObj() {
        return obj;
    }

    public void setObj(PersonalCalenderBasicInfoModel obj) {
        this.obj = obj;
    }
}
