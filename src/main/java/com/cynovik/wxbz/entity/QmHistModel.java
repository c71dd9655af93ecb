/*
 * Wraps one page of saved qimen records: the status code and message, this page's rows in data,
 * and the totals count and pageCount used for paging.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 奇门记录分页列表: {code, msg, data: [QmHistModelItem], count, pageCount}.
 */
public class QmHistModel {
    private int code;
    private String msg = "";
    /**
     * Empty by default, so an unfilled page reads as zero rows rather than null.
     */
    private List<QmHistModelItem> data = new ArrayList<>();
    /**
     * count and pageCount are plain ints that read 0 until set, and nothing here checks that they
     * agree with data.size().
     */
    private int count;
    private int pageCount;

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

    public List<QmHistModelItem> getData() {
        return data;
    }

    public void setData(List<QmHistModelItem> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
