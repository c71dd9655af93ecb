/*
 * Holds one table row as title, stem and branch strings plus the chongCaiKu flag. The class is
 * Serializable with a fixed version id, and all strings start empty.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 论财“大财”表的一柱；chongCaiKu 表示该柱地支冲开财库。
 */
public class LunCaiGanZhiModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = "";
    private String tianGan = "";
    private String diZhi = "";
    /**
     * Defaults to false, so a row is marked only when data sets this to true.
     */
    private boolean chongCaiKu;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTianGan() {
        return tianGan;
    }

    public void setTianGan(String tianGan) {
        this.tianGan = tianGan;
    }

    public String getDiZhi() {
        return diZhi;
    }

    public void setDiZhi(String diZhi) {
        this.diZhi = diZhi;
    }

    public boolean getChongCaiKu() {
        return chongCaiKu;
    }

    public void setChongCaiKu(boolean chongCaiKu) {
        this.chongCaiKu = chongCaiKu;
    }
}
