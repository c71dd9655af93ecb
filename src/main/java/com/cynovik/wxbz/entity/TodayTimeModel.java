/*
 * Holds one time period as three strings, its ganZhi label and its start and end times, with Java
 * serialization support.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 当天一个时辰：干支与起止时间。
 */
public class TodayTimeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ganZhi = "";
    /**
     * Times are kept as text with no parsing, so ordering or comparing periods needs the caller to
     * convert them first.
     */
    private String startTime = "";
    private String endTime = "";

    public String getGanZhi() {
        return ganZhi;
    }

    public void setGanZhi(String ganZhi) {
        this.ganZhi = ganZhi;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
