/*
 * Stores through LitePal a row pairing a feature key with the time of its last use and a running
 * count for that day.
 */
package com.cynovik.wxbz.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 功能每日使用次数（LitePal 表）：某功能（funcName 为 FuncEnum.key）最近一次使用的时间与当天次数。
 */
public class ComposingStickCountModel extends LitePalSupport {
    /**
     * LitePal fills this auto-assigned key on save. A row built with the three-argument
     * constructor keeps 0 until then.
     */
    private long id;
    private long time;
    private int todayCount;
    private String funcName = "";

    /**
     * The no-argument constructor lets LitePal create instances when it reads rows back.
     */
    public ComposingStickCountModel() {
    }

    public ComposingStickCountModel(long time, int todayCount, String funcName) {
        this.time = time;
        this.todayCount = todayCount;
        this.funcName = funcName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }
}
