/*
 * Holds one palace of a qi men chart, as server strings plus its palace number.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 奇门九宫的一宫（gongId 1-9）：宫名、天盘干、地盘干、九星、八门、八神，details 是宫位解说。
 */
public class DunjiaVosModel implements Serializable {
    /**
     * A fixed stream id keeps serialized palaces readable across edits that stay compatible with
     * the field list.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, outside the 1-9 range, so an unset palace can be told apart from a real one.
     */
    private int gongId;
    private String gongName = "";
    /**
     * tianPanGan and diPanGan are separate fields with no link between them; each holds the stem
     * text as it was set.
     */
    private String tianPanGan = "";
    private String diPanGan = "";
    private String jiuXing = "";
    private String baMen = "";
    private String baShen = "";
    private String details = "";

    public int getGongId() {
        return gongId;
    }

    public void setGongId(int gongId) {
        this.gongId = gongId;
    }

    public String getGongName() {
        return gongName;
    }

    public void setGongName(String gongName) {
        this.gongName = gongName;
    }

    public String getTianPanGan() {
        return tianPanGan;
    }

    public void setTianPanGan(String tianPanGan) {
        this.tianPanGan = tianPanGan;
    }

    public String getDiPanGan() {
        return diPanGan;
    }

    public void setDiPanGan(String diPanGan) {
        this.diPanGan = diPanGan;
    }

    public String getJiuXing() {
        return jiuXing;
    }

    public void setJiuXing(String jiuXing) {
        this.jiuXing = jiuXing;
    }

    public String getBaMen() {
        return baMen;
    }

    public void setBaMen(String baMen) {
        this.baMen = baMen;
    }

    public String getBaShen() {
        return baShen;
    }

    public void setBaShen(String baShen) {
        this.baShen = baShen;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
