/*
 * Holder for a login check reply. The phone number sits one level down in a nested static class,
 * so callers read it as getData().getPhone().
 */
package com.cynovik.wxbz.loginAndVip.model;

/**
 * 一键登录校验的回复: {code, msg, data: {phone}}。
 */
public class MobileLoginCheckModel {
    private int code;
    private String msg = "";
    /**
     * Starts as an empty PhoneData, so getData() returns non-null unless setData is given null.
     */
    private MobileLoginCheckModel.PhoneData data = new PhoneData();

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

    public MobileLoginCheckModel.PhoneData getData() {
        return data;
    }

    public void setData(MobileLoginCheckModel.PhoneData data) {
        this.data = data;
    }

    public static class PhoneData {
        private String phone = "";

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
