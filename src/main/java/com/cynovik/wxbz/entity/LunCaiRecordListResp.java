/*
 * Carries one page of 论财 records with the response code, message and two paging totals; getters
 * hand back the stored values and setters replace them.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 论财记录分页列表: {code, msg, data: [LunCaiRecordListModel], count, pageCount}.
 */
public class LunCaiRecordListResp {
    private int code;
    private String msg = "";
    /**
     * Starts as an empty list, so getData() never returns null unless setData(null) is called;
     * callers that add to the returned list change this object.
     */
    private List<LunCaiRecordListModel> data = new ArrayList<>();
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

    public List<LunCaiRecordListModel> getData() {
        return data;
    }

    public void setData(List<LunCaiRecordListModel> data) {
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
