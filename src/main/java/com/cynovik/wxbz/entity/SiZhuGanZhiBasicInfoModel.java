/*
 * Holds one text cell for each of the four pillars (year, month, day and hour) for a single row of
 * the chart.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 四柱（年、月、日、时）各一格文字。
 */
public class SiZhuGanZhiBasicInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String year = "";
    private String month = "";
    private String day = "";
    private String hour = "";

    /**
     * The no-argument constructor leaves all four cells as empty strings.
     */
    public SiZhuGanZhiBasicInfoModel() {
    }

    /**
     * Arguments go in pillar order: year, month, day, hour. All four are plain strings, so a
     * swapped pair still compiles and only shows up as text in the wrong column.
     */
    public SiZhuGanZhiBasicInfoModel(String year, String month, String day, String hour) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }
}
