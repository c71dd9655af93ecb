/*
 * Holds the chart summary as ten Strings: the wuXingju, mingZhu and shenZhu values, the solar and
 * lunar birth texts, the four pillars and siHua. All default to empty, so missing parts read as
 * blank text instead of null. Nothing here checks the pillars' length or the dates' format; each
 * value is stored exactly as set.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 紫微命盘中宫：五行局、命主、身主、公历、农历、四柱（两字干支），siHua 以空格分隔。
 */
public class ZiWeiMingZhuModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String wuXingju = "";
    private String mingZhu = "";
    private String shenZhu = "";
    /**
     * solarCalendar and nongLi are display text, not date objects; no parsing or calendar
     * conversion happens in this class.
     */
    private String solarCalendar = "";
    private String nongLi = "";
    private String zhuYear = "";
    private String zhuMonth = "";
    private String zhuDay = "";
    private String zhuHour = "";
    /**
     * siHua holds several entries in one string, split on spaces by whatever reads it.
     */
    private String siHua = "";

    public String getWuXingju() {
        return wuXingju;
    }

    public void setWuXingju(String wuXingju) {
        this.wuXingju = wuXingju;
    }

    public String getMingZhu() {
        return mingZhu;
    }

    public void setMingZhu(String mingZhu) {
        this.mingZhu = mingZhu;
    }

    public String getShenZhu() {
        return shenZhu;
    }

    public void setShenZhu(String shenZhu) {
        this.shenZhu = shenZhu;
    }

    public String getSolarCalendar() {
        return solarCalendar;
    }

    public void setSolarCalendar(String solarCalendar) {
        this.solarCalendar = solarCalendar;
    }

    public String getNongLi() {
        return nongLi;
    }

    public void setNongLi(String nongLi) {
        this.nongLi = nongLi;
    }

    public String getZhuYear() {
        return zhuYear;
    }

    public void setZhuYear(String zhuYear) {
        this.zhuYear = zhuYear;
    }

    public String getZhuMonth() {
        return zhuMonth;
    }

    public void setZhuMonth(String zhuMonth) {
        this.zhuMonth = zhuMonth;
    }

    public String getZhuDay() {
        return zhuDay;
    }

    public void setZhuDay(String zhuDay) {
        this.zhuDay = zhuDay;
    }

    public String getZhuHour() {
        return zhuHour;
    }

    public void setZhuHour(String zhuHour) {
        this.zhuHour = zhuHour;
    }

    public String getSiHua() {
        return siHua;
    }

    public void setSiHua(String siHua) {
        this.siHua = siHua;
    }
}
