/*
 * Holds one cell of a year, month, day or hour grid: its date parts, lunar text, prompt and a
 * selection flag, plus three nested pillar models. The nested models start as empty instances, so
 * a cell can be read without null checks unless a setter stored null. Serializing a cell also
 * writes all three nested models, so BaZiListOnSiZhuModel has to be Serializable.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 流年/流月/流日/流时中的一格。
 */
public class DaYunDataModel implements Serializable {
    /**
     * A fixed stream id keeps serialized cells readable across edits that stay compatible with the
     * field list.
     */
    private static final long serialVersionUID = 1L;

    private String year = "";
    private String month = "";
    private String day = "";
    private String lunarCalendarTime = "";
    private String daYunYear = "";
    private String yearValue = "";
    private String prompt = "";
    /**
     * A plain flag held on the cell; it starts false and only setSelect changes it.
     */
    private boolean select;
    /**
     * Each cell allocates three BaZiListOnSiZhuModel objects up front, so a grid of n cells builds
     * 3n extra objects. Any of them can later be replaced with null through its setter.
     */
    private BaZiListOnSiZhuModel baZiShenShaVo = new BaZiListOnSiZhuModel();
    private BaZiListOnSiZhuModel xiaoYunPaiPanData = new BaZiListOnSiZhuModel();
    private BaZiListOnSiZhuModel xiaoYunBaZiShenShaVo = new BaZiListOnSiZhuModel();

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

    public String getLunarCalendarTime() {
        return lunarCalendarTime;
    }

    public void setLunarCalendarTime(String lunarCalendarTime) {
        this.lunarCalendarTime = lunarCalendarTime;
    }

    public String getDaYunYear() {
        return daYunYear;
    }

    public void setDaYunYear(String daYunYear) {
        this.daYunYear = daYunYear;
    }

    public String getYearValue() {
        return yearValue;
    }

    public void setYearValue(String yearValue) {
        this.yearValue = yearValue;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public BaZiListOnSiZhuModel getBaZiShenShaVo() {
        return baZiShenShaVo;
    }

    public void setBaZiShenShaVo(BaZiListOnSiZhuModel baZiShenShaVo) {
        this.baZiShenShaVo = baZiShenShaVo;
    }

    public BaZiListOnSiZhuModel getXiaoYunPaiPanData() {
        return xiaoYunPaiPanData;
    }

    public void setXiaoYunPaiPanData(BaZiListOnSiZhuModel xiaoYunPaiPanData) {
        this.xiaoYunPaiPanData = xiaoYunPaiPanData;
    }

    public BaZiListOnSiZhuModel getXiaoYunBaZiShenShaVo() {
        return xiaoYunBaZiShenShaVo;
    }

    public void setXiaoYunBaZiShenShaVo(BaZiListOnSiZhuModel xiaoYunBaZiShenShaVo) {
        this.xiaoYunBaZiShenShaVo = xiaoYunBaZiShenShaVo;
    }

    // 流时的时辰时间（LiuShiAdapter、CSSeniorInfoFragment.showContent）
    private String liuHourTime = "";

    public String getLiuHourTime() {
        return liuHourTime;
    }

    public void setLiuHourTime(String liuHourTime) {
        this.liuHourTime = liuHourTime;
    }
}
