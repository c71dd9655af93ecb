/*
 * Wraps a response of a status code, a message and a list of TypeModel groups held in the field
 * object.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分组: {code, msg, object: [TypeModel]} (the server names the list "object").
 */
public class TypeAllResp {
    private int code;
    private String msg = "";
    /**
     * Initialized to an empty ArrayList, so reading it before a setter runs yields zero groups
     * rather than null.
     */
    private List<TypeModel> object = new ArrayList<>();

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

    public List<TypeModel> getObject() {
        return object;
    }

    public void setObject(List<TypeModel> object) {
        this.object = object;
    }
}
