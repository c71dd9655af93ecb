/*
 * Wraps a response of a status code, a message and a list of TypeModel groups held in data.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表: {code, msg, data: [TypeModel]}.
 */
public class TypeResp {
    private int code;
    private String msg = "";
    /**
     * Starts empty and is returned as-is by getData, so edits made through that list change this
     * response.
     */
    private List<TypeModel> data = new ArrayList<>();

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

    public List<TypeModel> getData() {
        return data;
    }

    public void setData(List<TypeModel> data) {
        this.data = data;
    }
}
