/*
 * Reply of the plan request. The pay page uses data only when code is 200 and data holds at least
 * one plan; otherwise it reports a load failure.
 */
package com.cynovik.wxbz.loginAndVip.model;

/**
 * 会员配置: {code, msg, data: VipConfigModel}.
 */
public class VipConfigResp {
    private int code;
    private String msg = "";
    private VipConfigModel data = new VipConfigModel();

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

    public VipConfigModel getData() {
        return data;
    }

    public void setData(VipConfigModel data) {
        this.data = data;
    }
}
