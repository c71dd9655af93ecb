/*
 * Describes the flow for one pillar: its stem and branch, its main and side star, and the
 * generating or controlling relation between stem and branch, held in liuTong.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 一柱的流通数据：天干、地支、主星、副星，以及干支之间的生克关系（liuTong，取自 SiZhuLiuTongRelationsUtils.getRestrictiveRelation）。
 */
public class SiZhuLiuTongModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tianGan = "";
    private String diZhi = "";
    private String zhuXin = "";
    private String fuXin = "";
    private String liuTong = "";

    /**
     * The empty constructor keeps every field as an empty string.
     */
    public SiZhuLiuTongModel() {
    }

    /**
     * Arguments go in this order: stem, branch, main star, side star, relation. All five are
     * strings, so a swapped pair compiles and is only noticed on screen. liuTong is expected to
     * hold the text produced by the relation helper named in the class comment.
     */
    public SiZhuLiuTongModel(String tianGan, String diZhi, String zhuXin, String fuXin, String liuTong) {
        this.tianGan = tianGan;
        this.diZhi = diZhi;
        this.zhuXin = zhuXin;
        this.fuXin = fuXin;
        this.liuTong = liuTong;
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

    public String getZhuXin() {
        return zhuXin;
    }

    public void setZhuXin(String zhuXin) {
        this.zhuXin = zhuXin;
    }

    public String getFuXin() {
        return fuXin;
    }

    public void setFuXin(String fuXin) {
        this.fuXin = fuXin;
    }

    public String getLiuTong() {
        return liuTong;
    }

    public void setLiuTong(String liuTong) {
        this.liuTong = liuTong;
    }
}
