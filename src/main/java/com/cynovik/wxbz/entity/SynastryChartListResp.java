/*
 * Wraps a paged list response: a status code, a message, the row list in data, and two integer
 * counters named count and pageCount.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 合盘分页列表: {code, msg, data: [SynastryChartListModel], count, pageCount}.
 */
public class SynastryChartListResp {
    private int code;
    private String msg = "";
    /**
     * Starts as an empty ArrayList, and getData returns that stored list itself, so a caller that
     * adds rows through it changes this response.
     */
    private List<SynastryChartListModel> data = new ArrayList<>();
    /**
     * Both counters stay 0 until set; nothing here keeps them in step with the size of data.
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

    public List<SynastryChartListModel> getData() {
        return data;
    }

    public void setData(List<SynastryChartListModel> data) {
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
