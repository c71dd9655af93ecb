/*
 * Carries a reply for classic-book text: the status code, the message, and the list of
 * BookChapterModel chapters in obj.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 古籍（穷通宝鉴等）: {code, msg, obj: [BookChapterModel]}.
 */
public class QiongTongBaoJianResp {
    private int code;
    private String msg = "";
    /**
     * Starts as an empty list, so callers can loop over getObj without a null check until setObj
     * replaces it. The getter hands out the live list, so changes made through it change this
     * object.
     */
    private List<BookChapterModel> obj = new ArrayList<>();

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

    public List<BookChapterModel> getObj() {
        return obj;
    }

    public void setObj(List<BookChapterModel> obj) {
        this.obj = obj;
    }
}
