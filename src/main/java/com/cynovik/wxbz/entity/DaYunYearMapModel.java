/*
 * Holds one luck step: its year text, the stem and branch of the step, and the pillar data behind
 * it.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 一步大运（isXiaoYun 为 1 时是小运）。
 */
public class DaYunYearMapModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String daYunYear = "";
    /**
     * Any value other than 1, including the default 0, marks an ordinary step.
     */
    private int isXiaoYun;
    private String yunTianGan = "";
    private String yunDiZhi = "";
    /**
     * Starts as an empty pillar model, so reading its fields needs no null check unless a setter
     * stored null.
     */
    private BaZiListOnSiZhuModel yunPaiPanData = new BaZiListOnSiZhuModel();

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

    public BaZiListOnSiZhuModel getYunPaiPanData() {
        return yunPaiPanData;
    }

    public void setYunPaiPanData(BaZiListOnSiZhuModel yunPaiPanData) {
        this.yunPaiPanData = yunPaiPanData;
    }
}
