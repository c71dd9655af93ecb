/*
 * One luck period in a synastry chart, kept as display text: the starting year, the period's stem
 * and branch, and the age span, plus an int flag isXiaoYun.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 合盘里的一步大运：起运年份、大运干支与所在年龄段。
 */
public class SCDaYunYearMapModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The year and the age are strings, not numbers, so they are shown as given and no arithmetic
     * is done on them here.
     */
    private String daYunYear = "";
    /**
     * isXiaoYun is an int that reads 0 until set.
     */
    private int isXiaoYun;
    private String yunTianGan = "";
    private String yunDiZhi = "";
    private String age = "";

    public String getDaYunYear() {
        return daYunYear;
    }

    public void setDaYunYear(String daYunYear) {
        this.daYunYear = daYunYear;
    }

    public int getIsXiaoYun() {
        return isXiaoYun;
    }

    public void setIsXiaoYun(int isXiaoYun) {
        this.isXiaoYun = isXiaoYun;
    }

    public String getYunTianGan() {
        return yunTianGan;
    }

    public void setYunTianGan(String yunTianGan) {
        this.yunTianGan = yunTianGan;
    }

    public String getYunDiZhi() {
        return yunDiZhi;
    }

    public void setYunDiZhi(String yunDiZhi) {
        this.yunDiZhi = yunDiZhi;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
