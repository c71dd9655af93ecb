/*
 * Wraps a tool list response of a status code, a message and the ToolModel entries held in data.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 其它工具: {code, msg, data: [ToolModel]}.
 */
public class ToolResp {
    private int code;
    private String msg = "";
    /**
     * Starts as an empty list and getData hands back this same list, so an unfilled response
     * iterates zero tools instead of failing on null.
     */
    private List<ToolModel> data = new ArrayList<>();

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

    public List<ToolModel> getData() {
        return data;
    }

    public void setData(List<ToolModel> data) {
        this.data = data;
    }
}
