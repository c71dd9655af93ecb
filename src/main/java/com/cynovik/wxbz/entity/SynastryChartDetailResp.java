/*
 * Wraps a response made of a status code, a message and one SynastryChartDetailModel, with nothing
 * but plain getters and setters.
 */
package com.cynovik.wxbz.entity;

/**
 * 合盘详情: {code, msg, obj: SynastryChartDetailModel}.
 */
public class SynastryChartDetailResp {
    private int code;
    private String msg = "";
    /**
     * Starts as an empty model, so getObj on a response whose setter never ran returns an object,
     * not null.
     */
    private SynastryChartDetailModel obj = new SynastryChartDetailModel();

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

    public SynastryChartDetailModel getObj() {
        return obj;
    }

    public void setObj(SynastryChartDetailModel obj) {
        this.obj = obj;
    }
}
