/*
 * Describes one palace of a chart as eleven String fields: its name, its 干支, the daXian, xinYun,
 * shenGong, liuNian and xiaoXian values, and four star groups. Every field defaults to empty, so a
 * palace lacking some value renders blank text rather than null. The star groups stay as single
 * space-separated strings; splitting them is left to the code that displays them.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 紫微十二宫的一宫。zhuXing/fuXing/zaXing 是星曜（以空格分隔），zaYao 是杂曜。
 */
public class ZiWeiMingGongModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name = "";
    private String ganZhi = "";
    private String daXian = "";
    private String xinYun = "";
    private String zaYao = "";
    /**
     * shenGong is text like every other field here, not a flag; the empty string is the only
     * absent state this class knows.
     */
    private String shenGong = "";
    private String liuNian = "";
    private String xiaoXian = "";
    /**
     * zhuXing, fuXing, zaXing and zaYao each pack several names into one string, so a value
     * holding two names separated by one space yields two entries when split on spaces.
     */
    private String zhuXing = "";
    private String fuXing = "";
    private String zaXing = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGanZhi() {
        return ganZhi;
    }

    public void setGanZhi(String ganZhi) {
        this.ganZhi = ganZhi;
    }

    public String getDaXian() {
        return daXian;
    }

    public void setDaXian(String daXian) {
        this.daXian = daXian;
    }

    public String getXinYun() {
        return xinYun;
    }

    public void setXinYun(String xinYun) {
        this.xinYun = xinYun;
    }

    public String getZaYao() {
        return zaYao;
    }

    public void setZaYao(String zaYao) {
        this.zaYao = zaYao;
    }

    public String getShenGong() {
        return shenGong;
    }

    public void setShenGong(String shenGong) {
        this.shenGong = shenGong;
    }

    public String getLiuNian() {
        return liuNian;
    }

    public void setLiuNian(String liuNian) {
        this.liuNian = liuNian;
    }

    public String getXiaoXian() {
        return xiaoXian;
    }

    public void setXiaoXian(String xiaoXian) {
        this.xiaoXian = xiaoXian;
    }

    public String getZhuXing() {
        return zhuXing;
    }

    public void setZhuXing(String zhuXing) {
        this.zhuXing = zhuXing;
    }

    public String getFuXing() {
        return fuXing;
    }

    public void setFuXing(String fuXing) {
        this.fuXing = fuXing;
    }

    public String getZaXing() {
        return zaXing;
    }

    public void setZaXing(String zaXing) {
        this.zaXing = zaXing;
    }
}
