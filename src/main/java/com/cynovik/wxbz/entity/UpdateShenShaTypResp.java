/*
 * Wraps a response of a status code, a message and a list whose entries reuse
 * RulesSwitchShenShaModel.ResultData, so changes to that nested type change what this response
 * carries.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改神煞取法: {code, msg, data: [RulesSwitchShenShaModel.ResultData]} (the new value list).
 */
public class UpdateShenShaTypResp {
    private int code;
    private String msg = "";
    /**
     * Empty until set, so a fresh instance never returns null here.
     */
    private List<RulesSwitchShenShaModel.ResultData> data = new ArrayList<>();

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

    public List<RulesSwitchShenShaModel.ResultData> getData() {
        return data;
    }

    public void setData(List<RulesSwitchShenShaModel.ResultData> data) {
        this.data = data;
    }
}
